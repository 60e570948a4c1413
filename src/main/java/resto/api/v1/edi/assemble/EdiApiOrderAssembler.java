/*
 * Converts a stored EDI order document into the API's OrderDto, and optionally wraps it in an
 * EdiMessageDto addressed from the store to the seller. assembleOrder fills the header and maps
 * the order status. For orders that are not canceled, assembleOrderItems builds each line:
 * quantities come from assembleQuantityDto and getActualAmount, and prices from getActualPrice.
 * Quantities are expressed in the product's main unit, plus a container count when the item names
 * a container. Prices on Kontur-system items may be rescaled by the place amount and the unit's
 * weight or capacity. All methods are static, and the only shared state is the three measure units
 * resolved when the class initializes.
 */
package resto.api.v1.edi.assemble;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.ContainerDto;
import resto.api.v1.edi.dto.EdiMessageDto;
import resto.api.v1.edi.dto.OrderDto;
import resto.api.v1.edi.dto.OrderItemConfirmationDetailsDto;
import resto.api.v1.edi.dto.OrderItemDto;
import resto.api.v1.edi.dto.OrderProcessingStatusDto;
import resto.api.v1.edi.dto.OrderStatusDto;
import resto.api.v1.edi.dto.QuantityDto;
import resto.api.v1.edi.process.EdiApiDtoParsersHelper;
import resto.back.store.Container;
import resto.back.store.MeasureUnit;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.Product;
import resto.back.store.SystemMeasureUnit;
import resto.chain.corporation.JurPerson;
import resto.db.Guid;
import resto.edi.documents.EdiDocumentIdentifier;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.edi.documents.EdiOrderItemStatus;
import resto.edi.documents.EdiOrderStatus;
import resto.edi.systems.EdiSystemType;
import resto.utils.DecimalUtils;

/**
 * Thread-safe
 */
public class EdiApiOrderAssembler {

    /**
     * System units are resolved once at class initialization and then compared to item units with
     * Objects.equals, so each comparison needs no lookup.
     */
    private static final MeasureUnit MEASURE_UNIT_PIECES = MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.PIECES);
    private static final MeasureUnit MEASURE_UNIT_KG = MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.KG);
    private static final MeasureUnit MEASURE_UNIT_LT = MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.LT);

    public static EdiMessageDto assembleOrderMessage(@NotNull EdiOrderDocument order) {
        // Both conditions are required because the message header needs the EDI identity;
        // assembleOrder alone would fall back to the internal document number.
        if (order.getEdiId() != null && order.isEdiDocument()) {
            OrderDto orderDto = assembleOrder(order);
            // The store is the buyer and the seller user is the supplier, the same roles
            // assembleOrder gives them inside the DTO body.
            return EdiApiMessageAssembler.assembleEdiMessage(orderDto, EdiApiDtoAssembleHelper.toContractorDtoForStore(order.getStore()),
                    EdiApiDtoAssembleHelper.toContractorDtoForUser(order.getSeller()));
        } else {
            throw new DisplayableApiException(String.format("Order.ediId must by specified and isEdiDocument must be true to assemble order : %s", order));
        }
    }

    public static @NotNull OrderDto assembleOrder(@NotNull EdiOrderDocument order) throws DisplayableApiException {
        OrderDto dto = new OrderDto();
        EdiDocumentIdentifier ediId = order.getEdiId();
        // Without an EDI identity, the internal document number and business day stand in for the
        // number and date.
        if (ediId != null && order.isEdiDocument()) {
            dto.setNumber(ediId.getNumber());
            dto.setDate(ediId.getDate());
        } else {
            dto.setNumber(order.getDocumentNumber());
            dto.setDate(order.getBizDay().toDate());
        }
        // Only CANCELED marks the document itself as canceled; CANCELED_REQ still produces an
        // ORIGINAL document whose processing status is CANCELED.
        if (order.getEdiStatus() == EdiOrderStatus.CANCELED) {
            dto.setStatus(OrderStatusDto.CANCELED);
        } else {
            dto.setStatus(OrderStatusDto.ORIGINAL);
        }
        OrderProcessingStatusDto processingStatus;
        // Switching on a null status throws NullPointerException, and any status not listed here
        // reaches the default and throws IllegalStateException.
        switch (order.getEdiStatus()) {
            case CREATED:
                processingStatus = OrderProcessingStatusDto.DRAFT;
                break;
            case PROCESSED:
                processingStatus = OrderProcessingStatusDto.REGISTERED;
                break;
            case TO_SEND:
            case TO_SEND_REQ:
                processingStatus = OrderProcessingStatusDto.READY_TO_SEND;
                break;
            case SENT:
                processingStatus = OrderProcessingStatusDto.SENT;
                break;
            case CONFIRMED:
                processingStatus = OrderProcessingStatusDto.CONFIRMED;
                break;
            case CONFIRMED_WITH_CHANGES:
                processingStatus = OrderProcessingStatusDto.CORRECTED;
                break;
            case DESPATCHED:
                processingStatus = OrderProcessingStatusDto.DESPATCHED;
                break;
            case EXECUTED:
                processingStatus = OrderProcessingStatusDto.EXECUTED;
                break;
            case DISCARDED:
                processingStatus = OrderProcessingStatusDto.DISCARDED;
                break;
            case CANCELED:
            case CANCELED_REQ:
                processingStatus = OrderProcessingStatusDto.CANCELED;
                break;
            default:
                throw new IllegalStateException(String.format("Unknown status %s in order %s", order.getEdiStatus(), order));
        }
        dto.setProcessingStatus(processingStatus);
        dto.setSeller(EdiApiDtoAssembleHelper.toContractorDtoForUser(order.getSeller()));
        dto.setBuyer(EdiApiDtoAssembleHelper.toContractorDtoForStore(order.getStore()));
        if (order.getComment() != null) {
            dto.setComment(order.getComment());
        }
        // A canceled order carries only its header, seller, buyer and comment; invoicee, delivery
        // info and line items are left unset.
        if (order.getEdiStatus() == EdiOrderStatus.CANCELED) {
            return dto;
        }

        JurPerson payerJurPerson = order.getPayer();
        if (payerJurPerson != null)
            dto.setInvoicee(EdiApiDtoAssembleHelper.toContractorDtoForJurPerson(payerJurPerson));
        // Delivery info is set for every non-canceled order, even when it has no payer.
        dto.setDeliveryInfo(EdiApiDtoAssembleHelper.toDeliveryInfo(order.getDeliveryDate()));
        dto.setLineItems(assembleOrderItems(order));
        return dto;
    }

    private static OrderDto.LineItems assembleOrderItems(@NotNull EdiOrderDocument ediOrder) {
        OrderDto.LineItems itemsDto = new OrderDto.LineItems();
        // Accumulates the with-VAT line sums for the LineItems total, e.g. lines of 100 and 50.5
        // give a total of 150.5.
        BigDecimal totalSumWithVat = BigDecimal.ZERO;
        for (EdiOrderItem item : ediOrder.getItems()) {
            OrderItemDto itemDto = new OrderItemDto();

            Product product = item.getProduct();
            Product supplierProduct = item.getSupplierProduct();
            // Line numbers come from the item's own num, not from the iteration order.
            itemDto.setLineNumber(BigInteger.valueOf(item.getNum()));
            if (product.getGtin() != null)
                itemDto.setGtin(product.getGtin());
            // The buyer code is always the store product's num, while the supplier code and the
            // name come from the supplier product when one is linked.
            itemDto.setInternalBuyerCode(product.getNum());
            if (supplierProduct != null)
                itemDto.setInternalSupplierCode(supplierProduct.getNum());
            if (supplierProduct != null)
                itemDto.setName(supplierProduct.getName());
            else
                itemDto.setName(product.getName());
            itemDto.setComment(item.getComment());
            // The requested quantity uses amountInPrimaryUnits, while fillConfirmationDetails
            // builds the confirmed quantity from confirmedAmountInPrimaryUnits.
            itemDto.setRequestedQuantity(assembleQuantityDto(item));

            // Each price is sent only when the stored raw price exists, and is then passed through
            // getActualPrice, which may rescale it for Kontur items.
            if (item.getPriceWithVAT() != null) {
                itemDto.setPriceWithVat(getActualPriceWithVat(item));
            }
            if (item.getPrice() != null) {
                itemDto.setPriceWithoutVat(getActualPriceWithoutVat(item));
            }

            BigDecimal sumWithVat = item.getSumWithVAT();
            // A missing with-VAT sum is tolerated only when the sum without VAT is exactly zero,
            // which becomes a zero line. A null or nonzero sum without VAT aborts the whole order
            // with a displayable error.
            if (sumWithVat == null) {
                if (item.getSum() != null && item.getSum().signum() == 0) {
                    sumWithVat = BigDecimal.ZERO;
                } else {
                    throw new DisplayableApiException(String.format("sumWithVat must be specified for item: %d of order %s", item.getNum(), ediOrder.getDocumentNumber()));
                }
            }
            itemDto.setSumWithVat(sumWithVat);
            totalSumWithVat = totalSumWithVat.add(sumWithVat);
            // The sum without VAT is copied as stored and may be null, unlike sumWithVat.
            itemDto.setSumWithoutVat(item.getSum());

            fillConfirmationDetails(itemDto, item);

            itemsDto.getLineItem().add(itemDto);
        }
        itemsDto.setTotalSumWithVat(totalSumWithVat);

        return itemsDto;
    }

    private static void fillConfirmationDetails(@NotNull OrderItemDto orderItemDto, @NotNull EdiOrderItem ediOrderItem) {
        // NOT_CONFIRMED items get no confirmation block at all; every other item status gets one,
        // even if its confirmed fields are null.
        if (ediOrderItem.getStatus() == EdiOrderItemStatus.NOT_CONFIRMED) {
            return;
        }

        OrderItemConfirmationDetailsDto confirmationDetails = new OrderItemConfirmationDetailsDto();
        // Uses the same unit and container logic as the requested quantity, so a confirmed 12
        // pieces with a container of 6 reports a container quantity of 2.
        confirmationDetails.setConfirmedQuantity(assembleQuantityDto(ediOrderItem.getEdiOrder(), ediOrderItem.getProduct(), ediOrderItem.getContainerId(),
                ediOrderItem.getConfirmedAmountInPrimaryUnits(), "resto.edi.documents.EdiOrderItem.confirmedAmountInPrimaryUnits"));
        confirmationDetails.setConfirmedSumWithoutVat(ediOrderItem.getConfirmedSum());
        confirmationDetails.setConfirmedSumWithVat(ediOrderItem.getConfirmedSumVAT());
        confirmationDetails.setConfirmedPriceWithoutVat(ediOrderItem.getConfirmedPrice());
        confirmationDetails.setConfirmedPriceWithVat(ediOrderItem.getConfirmedPriceVAT());
        confirmationDetails.setConfirmationComment(ediOrderItem.getConfirmedComment());
        orderItemDto.setConfirmationDetails(confirmationDetails);
    }

    /**
     * Для заказов не из kontur всегда true.
     * Для заказов из kontur - true, если заказанная единица в заказе - штуки, а единица измерения товара килограмм или литр.
     */
    private static boolean isAmountEqualToAmountInPacking(@NotNull EdiOrderItem item) {
        // For non-Kontur items, returning true means getActualPrice leaves the price unchanged.
        if (!isKonturOrderItem(item)) {
            return true;
        }
        MeasureUnit amountUnit = item.getEdiAmountUnit();
        // Kontur example: the EDI unit is pieces and the product's main unit is kg, so the result
        // is true and the price stays as ordered. An EDI unit of kg gives false, and the price is
        // rescaled.
        return Objects.equals(amountUnit, MEASURE_UNIT_PIECES) &&
                (Objects.equals(item.getProduct().getMainUnit(), MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.KG)) ||
                        Objects.equals(item.getProduct().getMainUnit(), MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.LT)));
    }

    /**
     * @param item позиция заказа
     * @return вес единицы товара для килограммов, объём единицы товара для литров, иначе 1
     */
    private static BigDecimal getUnitFactor(@NotNull EdiOrderItem item) {
        Product product = item.getProduct();
        MeasureUnit measureUnit = item.getEdiAmountUnit();
        // The factor depends on the EDI amount unit, not on the product's main unit.
        if (Objects.equals(measureUnit, MEASURE_UNIT_KG)) {
            return product.getUnitWeight();
        } else if (Objects.equals(measureUnit, MEASURE_UNIT_LT)) {
            return product.getUnitCapacity();
        } else {
            return BigDecimal.ONE;
        }
    }

    private static boolean isKonturOrderItem(@NotNull EdiOrderItem item) {
        return item.getEdiOrder().getEdiSystem().getSystemType() == EdiSystemType.KONTUR_EDI_SYSTEM;
    }

    /**
     * Requested-quantity variant; the field description string appears in the errors raised by the
     * amount check.
     */
    private static QuantityDto assembleQuantityDto(@NotNull EdiOrderItem ediOrderItem) {
        return assembleQuantityDto(ediOrderItem.getEdiOrder(), ediOrderItem.getProduct(), ediOrderItem.getContainerId(), ediOrderItem.getAmountInPrimaryUnits(),
                "resto.edi.documents.EdiOrderItem.amountInPrimaryUnits");
    }

    /**
     * Формирует {@link QuantityDto} для некоторого количества товара из предоставленных аргументов.
     * В зависимости от наличия и значения аргумента containerGuid. QuantityDto заполняется по-разному.
     * То есть, в штуках или в фасовках.
     *
     * @param ediOrderDocument                  заказ
     * @param product                           товар
     * @param containerGuid                     идентификатор фасовки. Может быть null, тогда QuantityDto будет заполнен в штуках исходя из значения amountInPrimaryUnits.
     * @param amountInPrimaryUnits              количество в штуках
     * @param amountInPrimaryUnitsFieldDescription описание поля amountInPrimaryUnits используемое в exception-ах
     * @return QuantityDto заполненный количеством в штуках для containerGuid = null или в контейнерах для contariner != null.
     */
    private static QuantityDto assembleQuantityDto(@NotNull EdiOrderDocument ediOrderDocument, Product product, @Nullable Guid containerGuid, @Nullable BigDecimal amountInPrimaryUnits,
                                                   String amountInPrimaryUnitsFieldDescription) {
        QuantityDto requestedQuantity = new QuantityDto();

        // The unit is always the product's main unit, whatever unit the order was placed in.
        MeasureUnit amountUnit = product.getMainUnit();
        requestedQuantity.setMeasureUnit(EdiApiDtoAssembleHelper.toMeasureUnitDto(amountUnit));
        if (amountInPrimaryUnits != null) {
            requestedQuantity.setQuantity(amountInPrimaryUnits);
        }

        Container productContainer = null;
        // Guid.EMPTY is treated the same as null, meaning no container.
        if (containerGuid != null && !Objects.equals(Guid.EMPTY, containerGuid)) {
            productContainer = product.getContainerById(containerGuid);
        }
        // An id that does not resolve to a container of this product leaves the quantity in
        // primary units only, without a container block.
        if (productContainer != null) {
            ContainerDto containerDto = new ContainerDto();
            containerDto.setInternalCode(productContainer.getNum());
            containerDto.setName(productContainer.getName());
            containerDto.setQuantity(productContainer.getCount());
            requestedQuantity.setContainer(containerDto);

            // getActualAmount resolves the container again from the same guid and divides the
            // primary amount by its count, e.g. 24 pieces with a count of 6 gives 4.
            BigDecimal actualAmount = getActualAmount(ediOrderDocument, product, containerGuid, amountInPrimaryUnits, amountInPrimaryUnitsFieldDescription);
            requestedQuantity.setContainerQuantity(actualAmount);
        }

        return requestedQuantity;
    }

    private boolean isKontur(EdiOrderDocument ediOrderDocument) {
        return ediOrderDocument.getEdiSystem().getSystemType() == EdiSystemType.KONTUR_EDI_SYSTEM;
    }

    /*
     * получить конкретное количество товара из предоставленных аргументов.
     * В зависимости от наличия и значения аргумента containerGuid. результат вычисляется по-разному.
     * То есть, в штуках или в фасовках.
     *
     * @param ediOrderDocument                  заказ
     * @param product                           товар
     * @param containerGuid                     идентификатор фасовки. Может быть null, тогда результат будет в штуках исходя из значения amountInPrimaryUnits.
     * @param amountInPrimaryUnits              количество в штуках
     * @param amountInPrimaryUnitsFieldDescription описание поля amountInPrimaryUnits используемое в exception-ах
     * */
    public static BigDecimal getActualAmount(@NotNull EdiOrderDocument ediOrderDocument, Product product, @Nullable Guid containerGuid, @Nullable BigDecimal amountInPrimaryUnits,
                                             String amountInPrimaryUnitsFieldDescription) {
        Container productContainer = null;
        // The container is resolved by the same rule as in assembleQuantityDto, so both methods
        // agree on whether an amount is per container.
        if (containerGuid != null && !Objects.equals(Guid.EMPTY, containerGuid)) {
            productContainer = product.getContainerById(containerGuid);
        }

        if (productContainer == null) {
            // Without a container, the primary amount is returned as is after the null check,
            // which here is also given the order document.
            return EdiApiDtoParsersHelper.checkNotNull(amountInPrimaryUnitsFieldDescription, amountInPrimaryUnits, ediOrderDocument);
        } else {
            // Division follows MATH_AMOUNT_STRATEGY, so its precision and rounding apply; e.g. 10
            // pieces in containers of 3 is not an exact quotient.
            return DecimalUtils.MATH_AMOUNT_STRATEGY.divide(EdiApiDtoParsersHelper.checkNotNull(amountInPrimaryUnitsFieldDescription, amountInPrimaryUnits),
                    productContainer.getCount());
        }
    }

    /**
     * Convenience form for an item's requested amount, using the same field description as
     * assembleQuantityDto.
     */
    public static BigDecimal getActualAmount(EdiOrderItem orderItem) {
        return getActualAmount(orderItem.getEdiOrder(), orderItem.getProduct(), orderItem.getContainerId(),
                orderItem.getAmountInPrimaryUnits(), "resto.edi.documents.EdiOrderItem.amountInPrimaryUnits");
    }

    /**
     * @return цена с НДС, рассчитанная относительно количества товара в заказе.
     */
    public static @Nullable BigDecimal getActualPriceWithVat(@NotNull EdiOrderItem item) {
        // A null price with VAT is passed through as null, since getActualPrice returns a null
        // price unchanged.
        return getActualPrice(item, item.getPriceWithVAT());
    }


    /**
     * Позволяет получить цену за единицу основной единицы товара
     *
     * @return цена без НДС, рассчитанная относительно количества товара в заказе.
     */
    public static @NotNull BigDecimal getActualPriceWithoutVat(@NotNull EdiOrderItem item) {
        // The price without VAT goes through checkNotNull first, which backs the @NotNull return.
        return getActualPrice(item, EdiApiDtoParsersHelper.checkNotNull("resto.edi.documents.EdiOrderItem.price", item.getPrice()));
    }

    /**
     * Пересчитывает цену из заказа с учетом количества в одном месте и коэффициента единицы измерения.
     * Если цена null или пересчет не нужен, возвращает цену без изменений.
     */
    @Contract("_, !null -> !null;")
    private static @Nullable BigDecimal getActualPrice(@NotNull EdiOrderItem item, @Nullable BigDecimal priceForSupplierUnit) {
        // Example: a Kontur item ordered in kg at 200 per kg, with a one-place amount of 5 and a
        // unit weight of 0.5, gives 200 × (5 × 0.5) = 500. The inner product uses the amount
        // strategy and the final multiply uses the money strategy.
        return priceForSupplierUnit == null || isAmountEqualToAmountInPacking(item) ?
                priceForSupplierUnit :
                DecimalUtils.MATH_MONEY_STRATEGY.multiply(priceForSupplierUnit,
                        DecimalUtils.MATH_AMOUNT_STRATEGY.multiply(getActualOnePlaceAmount(item), getUnitFactor(item)));
    }


    /**
     * @param item конкретный заказа для расчета количества единиц в единице заказа
     * @return количество единиц в одной штуке/килограмме/литрах в заказе
     */
    private static BigDecimal getActualOnePlaceAmount(EdiOrderItem item) {
        BigDecimal result;
        // Kontur items take the place amount stored on the item; other items use the container's
        // count.
        if (isKonturOrderItem(item)) {
            result = item.getOnePlaceAmount();
        } else {
            Container container = getContainer(item);
            result = container == null ? BigDecimal.ONE : container.getCount();
        }
        // A null or zero result becomes 1, so the multiplier in getActualPrice never zeroes the
        // price.
        return result != null && !DecimalUtils.areEqual(result, BigDecimal.ZERO) ? result : BigDecimal.ONE;
    }

    private static @Nullable Container getContainer(EdiOrderItem item) {
        Guid containerId = item.getContainerId();
        // An id that is null or Guid.EMPTY yields no container; any other id is looked up among
        // the product's containers.
        return containerId == null || Guid.EMPTY.equals(containerId) ? null : item.getProduct().getContainerById(containerId);
    }
}
