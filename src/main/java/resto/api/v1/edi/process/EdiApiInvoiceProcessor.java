/*
 * Takes an incoming EDI invoice for an order and checks that the order is an EDI document with an
 * id. It then dispatches on the order's EDI status: every status from TO_SEND through DESPATCHED
 * leads to the same processing, while EXECUTED and all other statuses are rejected with a
 * DisplayableApiException. Processing first fills the confirmed fields of the order items. When
 * the invoice has no lines, they are copied from the ordered values; otherwise they are taken from
 * each invoice line, matched by order line number. The order is then marked EXECUTED, and only
 * after that is an incoming invoice built from it through ManualInvoiceProcessing and saved as
 * NEW.
 */
package resto.api.v1.edi.process;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.InvoiceDto;
import resto.api.v1.edi.dto.InvoiceItemDto;
import resto.api.v1.edi.dto.QuantityDto;
import resto.back.documents.DocumentStatus;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.SystemMeasureUnit;
import resto.db.Transactional;
import resto.edi.documents.EdiDocumentIdentifier;
import resto.edi.documents.EdiIncomingInvoice;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.edi.documents.EdiOrderItemStatus;
import resto.edi.documents.EdiOrderStatus;
import resto.edi.service.ManualInvoiceProcessing;
import resto.utils.log4j.RestoLogger;

/**
 * Обработчик входящей накладной от EDI провайдера
 */
//todo так много bumpRevision...
public class EdiApiInvoiceProcessor {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    //todo подумать, куда кинуть этот  bumpRevision

    /**
     * Подтвержденные данные из {@link InvoiceDto#lineItems} подставляются
     * в {@link EdiOrderItem}'ы в {@link #processInvoiceItems(EdiOrderDocument, List)}, а они уже используются для
     * создания {@link EdiIncomingInvoice} в {@link #processInvoiceInternal(EdiOrderDocument, InvoiceDto)}
     */
    @Transactional
    public static void processInvoice(@NotNull EdiOrderDocument order, @NotNull InvoiceDto invoiceDto) {
        // The order must both have an EDI id and be flagged as an EDI document; the id is also
        // needed for the user-facing messages of the EXECUTED and default branches below.
        final EdiDocumentIdentifier ediDocumentId = order.getEdiId();
        if (ediDocumentId == null ||
                !order.isEdiDocument()) {
            throw new DisplayableApiException(String.format("ediId must by specified and isEdiDocument must be true: %s", order));
        }
        // The accepted statuses differ only in log level and text, so an invoice is processed even
        // if it arrives before the order was acknowledged or confirmed.
        switch (order.getEdiStatus()) {
            // не подтвержден - подтверждается
            case TO_SEND:
                LOG.warn.format("Invoice got for non-acknowledged order: %s", order);
                processInvoiceInternal(order, invoiceDto);
                break;
            case SENT:
                LOG.warn.format("Invoice got for non-confirmed order: %s", order);
                processInvoiceInternal(order, invoiceDto);
                break;
            // CONFIRMED_WITH_CHANGES falls through to CONFIRMED and is logged at info level as the
            // expected case.
            case CONFIRMED_WITH_CHANGES:
            case CONFIRMED:
                LOG.info(String.format("Invoice got for confirmed order: %s", order));
                processInvoiceInternal(order, invoiceDto);
                break;
            case DESPATCHED:
                LOG.warn.format("Invoice got for despatched order: %s", order);
                processInvoiceInternal(order, invoiceDto);
                break;
            case EXECUTED:
                // A repeated invoice for an executed order is refused instead of creating a second
                // incoming invoice; the first message shows only the EDI id, the second carries
                // the whole order.
                throw new DisplayableApiException(
                        String.format("Order %s already executed", ediDocumentId.format()),
                        RestoException.format("Repeated invoice got for executed order: %s", order));
            default:
                // Any other status, such as CANCELED, is rejected with the order id and its
                // current status.
                throw new DisplayableApiException(
                        String.format("Cannot process invoice for order %s in status %s",
                                ediDocumentId.format(), order.getEdiStatus())
                );
        }
    }

    /**
     * Используем данные подтвержденных заказов для создания накладной {@link EdiIncomingInvoice} через {@link ManualInvoiceProcessing#createInvoice}
     * (как если бы это делал оператор вручную)
     */
    private static void processInvoiceInternal(@NotNull EdiOrderDocument order,
                                               @NotNull InvoiceDto invoiceDto) {
        // подтвержденная дата
        final InvoiceDto.DeliveryInfo deliveryInfo = invoiceDto.getDeliveryInfo();
        // The estimated delivery date is taken only when the order has no confirmed delivery date
        // yet, so an existing confirmed date is never overwritten.
        if (deliveryInfo != null &&
                deliveryInfo.getEstimatedDeliveryDateTime() != null &&
                order.getConfirmedDeliveryDate() == null) {
            order.setConfirmedDeliveryDate(deliveryInfo.getEstimatedDeliveryDateTime());
        }
        // закрываем заказы, данные по ним сохранились в накладной
        if (invoiceDto.getLineItems() == null ||
                invoiceDto.getLineItems().getLineItem() == null) {
            order.updating();
            // With no invoice lines, every item is confirmed exactly as ordered and marked
            // ACCEPTED; e.g. an item ordered as 5 at price 10 gets confirmedAmount 5 and
            // confirmedPrice 10.
            for (EdiOrderItem item : order.getItems()) {
                // количество
                item.setConfirmedSum(item.getSum());
                item.setConfirmedAmount(item.getAmount());
                item.setConfirmedAmountInPrimaryUnits(item.getAmountInPrimaryUnits());
                // цена + цена с vat
                item.setConfirmedSumVAT(item.getSumWithVAT());
                item.setConfirmedComment(item.getComment());
                item.setConfirmedPrice(item.getPrice());
                item.setConfirmedPriceVAT(item.getPriceWithVAT());
                item.setConfirmedEdiAmountUnit(item.getEdiAmountUnit());
                item.setConfirmedOnePlaceAmount(item.getOnePlaceAmount());
                // подтвержденные значения = значениям в заказе
                item.setStatus(EdiOrderItemStatus.ACCEPTED);
            }
            order.update();
            LOG.info(String.format("Order fully executed: %s", order));
            order.setEdiStatus(EdiOrderStatus.EXECUTED);
        } else { // данные по заказам есть в процессинге
            // Only items referenced by an invoice line get new confirmed values; other items keep
            // their current confirmed fields and status.
            processInvoiceItems(order, invoiceDto.getLineItems().getLineItem());
            LOG.info(String.format("Order executed: %s", order));
            order.setEdiStatus(EdiOrderStatus.EXECUTED);
        }
        LOG.info(String.format("Creating invoice for order: %s", order));
        // The invoice is built from the order after its items carry confirmed values and the order
        // is EXECUTED; the number and date come from the DTO.
        final EdiIncomingInvoice invoice = ManualInvoiceProcessing.createInvoice(order, invoiceDto.getNumber(), invoiceDto.getDate());
        invoice.saveWithStatus(DocumentStatus.NEW);
        if (order.isInOpenPeriod()) {
            order.bumpRevision();
        }
    }

    /**
     * Обработка транспортной накладной по номерам заказов на позицию
     */
    private static void processInvoiceItems(@NotNull EdiOrderDocument order,
                                            @NotNull List<InvoiceItemDto> invoiceItemsDto) {
        // The same guard as in processInvoice is repeated because ediDocumentId is read here for
        // the error messages.
        final EdiDocumentIdentifier ediDocumentId = order.getEdiId();
        if (ediDocumentId == null ||
                !order.isEdiDocument()) {
            throw new DisplayableApiException(String.format("ediId must by specified and isEdiDocument must be true: %s", order));
        }

        for (InvoiceItemDto invoiceItemDto : invoiceItemsDto) {
            // Each line must name an order line number; null fails through checkNotNull with the
            // given path, and intValue() keeps only the low 32 bits of a larger BigInteger.
            final BigInteger orderLineNumber = EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.order", invoiceItemDto.getOrderLineNumber());
            final EdiOrderItem orderItem = order.getItemByNum(orderLineNumber.intValue());
            // A line naming a number that no order item has stops processing of the whole invoice
            // with an exception.
            if (orderItem == null) {
                throw new DisplayableApiException(
                        String.format("Failed to find order line %d in order %s", orderLineNumber.intValue(), ediDocumentId.format()),
                        RestoException.format("Failed to find order line %d in order: %s", orderLineNumber.intValue(), order)
                );
            }
            // A null comment leaves the item's current confirmed comment as it was.
            if (invoiceItemDto.getComment() != null) {
                orderItem.setConfirmedComment(invoiceItemDto.getComment());
            }
            // The confirmed quantity and its quantity are mandatory; that quantity is stored as
            // the amount in primary units in both branches below.
            final QuantityDto confirmedQuantity = EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.confirmedQuantity", invoiceItemDto.getConfirmedQuantity());
            // работаем с основной единицей => сохраняем в confirmedAmountInPrimaryUnits
            orderItem.setConfirmedAmountInPrimaryUnits(EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.confirmedQuantity.quantity", confirmedQuantity.getQuantity()));
            // если есть контейнер и заказ может быть в контейнере (containerQuantity)
            // то сохраняем в confirmedAmount сколько порций контейнеров заказано
            // а в confirmedOnePlaceAmount сколько продукта в одном контейнере
            if (confirmedQuantity.getContainer() != null && confirmedQuantity.getContainerQuantity() != null) {
                // Both container and containerQuantity must be present: e.g. containerQuantity 3
                // with container quantity 12 gives confirmedAmount 3, confirmedOnePlaceAmount 12
                // and unit PIECES, while the primary-unit amount stays at the line's quantity, say
                // 36.
                orderItem.setConfirmedAmount(confirmedQuantity.getContainerQuantity());
                orderItem.setConfirmedOnePlaceAmount(confirmedQuantity.getContainer().getQuantity());
                orderItem.setConfirmedEdiAmountUnit(MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.PIECES));
            } else {
                // Without a container, one place holds one unit of the product's main unit; e.g.
                // quantity 7 gives confirmedAmount 7 and confirmedOnePlaceAmount 1.
                orderItem.setConfirmedAmount(confirmedQuantity.getQuantity());
                orderItem.setConfirmedOnePlaceAmount(BigDecimal.ONE);
                orderItem.setConfirmedEdiAmountUnit(orderItem.getProduct().getMainUnit());
            }
            // Prices are optional; a null price leaves the item's current confirmed value
            // untouched.
            if (invoiceItemDto.getPriceWithoutVat() != null) {
                // цена за ед. БЕЗ VAT
                orderItem.setConfirmedPrice(invoiceItemDto.getPriceWithoutVat());
            }
            // The price with VAT fills confirmedPrice only if it is still null after the step
            // above, so an explicit price without VAT wins; e.g. with only priceWithVat 118 given
            // to an item with no confirmed price, both prices become 118.
            if (invoiceItemDto.getPriceWithVat() != null) {
                // цена за ед. С VAT
                orderItem.setConfirmedPriceVAT(invoiceItemDto.getPriceWithVat());
                // если цена БЕЗ VAT не указана, то принимаем цену С VAT
                if (orderItem.getConfirmedPrice() == null) {
                    orderItem.setConfirmedPrice(orderItem.getConfirmedPriceVAT());
                }
            }
            if (invoiceItemDto.getSumWithoutVat() != null) {
                // сумма БЕЗ VAT
                orderItem.setConfirmedSum(invoiceItemDto.getSumWithoutVat());
            }
            // The sum with VAT is the only mandatory amount; confirmedSum falls back to it only
            // when no sum without VAT was given and the item had none confirmed. E.g. only
            // sumWithVat 590 sets both sums to 590.
            final BigDecimal sumWithVat = EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.sumWithVat", invoiceItemDto.getSumWithVat());
            orderItem.setConfirmedSumVAT(sumWithVat);
            // если сумма без vat не указана, то принимаем сумму с vat
            if (orderItem.getConfirmedSum() == null) {
                orderItem.setConfirmedSum(sumWithVat);
            }
        }
    }
}
