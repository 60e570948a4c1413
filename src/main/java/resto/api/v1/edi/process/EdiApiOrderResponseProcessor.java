/*
 * Applies a supplier's EDI order response to a stored EDI order, updating its confirmed delivery
 * date, item confirmation fields and EDI status. processOrderResponse checks that the order was
 * sent through EDI and that the buyer matches, then branches on the order's current status; only
 * TO_SEND and SENT orders reach processOrderResponseInternal. That method discards the order on
 * rejection, or on acceptance either copies every ordered value into the confirmed fields or
 * passes the response lines to processConfirmedItems. Response lines without a line number are
 * matched to products by GTIN, buyer code or the seller's price list, and become a new order item
 * or an additional item. After all lines are handled, the order status is derived from the item
 * statuses and from whether any additional items exist.
 */
package resto.api.v1.edi.process;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.api.DisplayableApiException;
import resto.api.v1.edi.assemble.EdiApiDtoAssembleHelper;
import resto.api.v1.edi.assemble.EdiApiOrderAssembler;
import resto.api.v1.edi.dto.ContractorDto;
import resto.api.v1.edi.dto.OrderResponseDto;
import resto.api.v1.edi.dto.OrderResponseItemDto;
import resto.api.v1.edi.dto.OrderResponseStatusDto;
import resto.api.v1.edi.dto.QuantityDto;
import resto.back.store.AbstractProductDocumentItem;
import resto.back.store.Container;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.Product;
import resto.back.store.SystemMeasureUnit;
import resto.back.store.dao.LoadedProductsDao;
import resto.back.store.pricelist.SupplierPriceList;
import resto.back.store.pricelist.SupplierPriceListItem;
import resto.back.store.pricelist.SupplierPriceListTable;
import resto.core.RestoServiceLocator;
import resto.db.Transactional;
import resto.edi.documents.EdiAdditionalItem;
import resto.edi.documents.EdiDocumentEventsHelper;
import resto.edi.documents.EdiDocumentIdentifier;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.edi.documents.EdiOrderItemStatus;
import resto.edi.documents.EdiOrderStatus;
import resto.front.User;
import resto.utils.DecimalUtils;
import resto.utils.Pair;
import resto.utils.log4j.RestoLogger;

/**
 * Stateless holder of static methods; the only field is the logger, so calls share no state beyond
 * the order passed in.
 */
public class EdiApiOrderResponseProcessor {
    private final static RestoLogger LOG = RestoLogger.getLogger();

    @Transactional
    public static void processOrderResponse(@NotNull EdiOrderDocument order,
                                            @NotNull OrderResponseDto orderResponseDto) {
        EdiDocumentIdentifier ediDocumentId = order.getEdiId();
        // Both conditions are required: an EDI id alone, without the EDI flag, is still refused.
        if (ediDocumentId == null || !order.isEdiDocument()) {
            throw new DisplayableApiException(String.format("Cannot process response to order which wasn't sent to EDI " +
                    "(order ediId must be not null and isEdiDocument must be true): %s", order));
        }

        // Ok, order with given EDI id found
        // Compare buyer from order response with actual buyer of order
        ContractorDto orderBuyer = EdiApiDtoAssembleHelper.toContractorDtoForStore(order.getStore());
        ContractorDto confirmedBuyer = orderResponseDto.getBuyer();
        // The buyer is rebuilt from the order's store and compared with the buyer in the response.
        // A mismatch carries a user-facing text and an internal RestoException that names the
        // whole order.
        if (!EdiApiDtoAssembleHelper.areContractorsMatch(orderBuyer, confirmedBuyer)) {
            throw new DisplayableApiException(String.format("Confirmed buyer does not match order buyer. " +
                            "Confirmed: %s, order buyer: %s",
                    EdiApiDtoAssembleHelper.toStringContractorDto(confirmedBuyer),
                    EdiApiDtoAssembleHelper.toStringContractorDto(orderBuyer)),
                    RestoException.format("Confirmed buyer not matches order buyer for order: %s", order));
        }

        switch (order.getEdiStatus()) {
            // No sending acknowledgment was recorded, but the supplier's answer is still applied,
            // with a warning logged.
            case TO_SEND:
                LOG.warn.format("Ordersp got for non-acknowledged order: %s", order);
                // Anyway accept original data from supplier
                processOrderResponseInternal(order, orderResponseDto);
                break;
            case SENT:
                LOG.info(String.format("Ordersp got for order: %s", order));
                processOrderResponseInternal(order, orderResponseDto);
                break;
            // Only a REJECTED response is tolerated here: the order stays CANCELED and a discard
            // event fires. An accepted or missing response status throws instead.
            case CANCELED:
                LOG.info(String.format("Ordersp got for canceled order: %s", order));
                if (orderResponseDto.getStatus() == OrderResponseStatusDto.REJECTED) {
                    // Keep canceled state, only notify that the order was discarded
                    LOG.info(String.format("Canceled (by user) order %s discarded by supplier. " +
                            "Keep its canceled state", order));
                    EdiDocumentEventsHelper.fireEdiDocumentDiscarded(order);
                } else {
                    throw new DisplayableApiException(String.format("Order %s canceled by user. " +
                            "Failed to accept it", ediDocumentId.format()));
                }
                break;
            // Both confirmed statuses fall through to the same refusal, so a second response can
            // never overwrite earlier confirmed values.
            case CONFIRMED:
            case CONFIRMED_WITH_CHANGES:
                // Already confirmed, cannot be confirmed again
                throw new DisplayableApiException(
                        String.format("Cannot confirm already confirmed order %s", ediDocumentId.format()),
                        RestoException.format("Cannot confirm order in status '%s': %s", order.getEdiStatus(), order)
                );

            // Any other status, including ones added to the enum later, is refused with the status
            // in both messages.
            default:
                throw new DisplayableApiException(
                        String.format("Cannot confirm order %s in status '%s'", ediDocumentId.format(),
                                order.getEdiStatus()),
                        RestoException.format("Cannot confirm order in status '%s': %s", order.getEdiStatus(), order)
                );
        }
    }

    /**
     * The delivery date is set before the status is read. A rejected response therefore still
     * updates it, and a missing status fails only after it has been written.
     */
    private static void processOrderResponseInternal(@NotNull EdiOrderDocument order,
                                                     @NotNull OrderResponseDto orderResponseDto) {
        if (orderResponseDto.getDeliveryInfo() != null &&
                orderResponseDto.getDeliveryInfo().getEstimatedDeliveryDateTime() != null) {
            order.setConfirmedDeliveryDate(orderResponseDto.getDeliveryInfo().getEstimatedDeliveryDateTime());
        }
        OrderResponseStatusDto orderResponseStatus =
                EdiApiDtoParsersHelper.checkNotNull("ordersp@status", orderResponseDto.getStatus());
        switch (orderResponseStatus) {
            case REJECTED:
                LOG.info(String.format("Order rejected by supplier: %s", order));
                // Rejection changes only the order status; item statuses and confirmed fields keep
                // their previous values.
                order.setEdiStatus(EdiOrderStatus.DISCARDED);
                break;
            case ACCEPTED:
                LOG.info(String.format("Order accepted by supplier: %s", order));
                // Lines present means partial or detailed confirmation. After processing, a single
                // additional item, or any item whose status is not ACCEPTED, gives
                // CONFIRMED_WITH_CHANGES. Example: three items ACCEPTED, ACCEPTED, CHANGED gives
                // CONFIRMED_WITH_CHANGES; three ACCEPTED with no additional items gives CONFIRMED.
                // Items the response does not mention keep their earlier status and count too.
                if (orderResponseDto.getLineItems() != null && orderResponseDto.getLineItems().getLineItem() != null) {
                    processConfirmedItems(order, orderResponseDto.getLineItems().getLineItem());
                    if (
                            // При наличии доп. позиций статус всегда будет подтверждён с изменениями
                            (order.getAdditionalItems() != null && !order.getAdditionalItems().isEmpty()) ||
                            // При наличии хотя бы одной позиции в статусе, отличном от ACCEPTED, статус заказа будет
                            // подтверждён с изменениями
                                    !order.getItems().stream()
                                    .map(EdiOrderItem::getStatus)
                                    .allMatch(s -> s == EdiOrderItemStatus.ACCEPTED)
                    ) {
                        LOG.info(String.format("Order confirmed with changes: %s", order));
                        order.setEdiStatus(EdiOrderStatus.CONFIRMED_WITH_CHANGES);
                    } else {
                        LOG.info(String.format("Order confirmed without changes: %s", order));
                        order.setEdiStatus(EdiOrderStatus.CONFIRMED);
                    }

                } else {
                    // An accepted response without lines is treated as full execution. Every
                    // confirmed field is copied from its ordered counterpart, each item becomes
                    // ACCEPTED and the order becomes CONFIRMED. The copying sits between
                    // order.updating() and order.update().
                    LOG.info(String.format("Order fully executed by supplier: %s", order));
                    order.updating();
                    for (EdiOrderItem item : order.getItems()) {
                        item.setConfirmedSum(item.getSum());
                        item.setConfirmedAmount(item.getAmount());
                        item.setConfirmedAmountInPrimaryUnits(item.getAmountInPrimaryUnits());
                        item.setConfirmedSumVAT(item.getSumWithVAT());
                        item.setConfirmedComment(item.getComment());
                        item.setConfirmedPrice(item.getPrice());
                        item.setConfirmedPriceVAT(item.getPriceWithVAT());
                        item.setConfirmedEdiAmountUnit(item.getEdiAmountUnit());
                        item.setConfirmedOnePlaceAmount(item.getOnePlaceAmount());
                        item.setStatus(EdiOrderItemStatus.ACCEPTED);
                    }
                    order.update();
                    order.setEdiStatus(EdiOrderStatus.CONFIRMED);
                }
                break;
            // Only REJECTED and ACCEPTED are handled; any other response status throws
            // RestoException.
            default:
                throw RestoException.format("Response mode not implemented: %s", orderResponseStatus);
        }
    }

    /**
     * Handles the response lines in order. Lines added here change the line numbers that later
     * unnumbered lines receive, because getNextEdiOrderItemLineNumber reads the current items each
     * time.
     */
    private static void processConfirmedItems(@NotNull EdiOrderDocument order,
                                              @NotNull List<OrderResponseItemDto> orderResponseItemsDto) {
        for (OrderResponseItemDto orderResponseItemDto : orderResponseItemsDto) {
            BigInteger orderLineNumber = orderResponseItemDto.getOrderLineNumber();
            EdiOrderItem orderItem;
            if (orderLineNumber == null) {
                LOG.info(
                        String.format("Unable to find orderItem by orderLineNumber: no order line num in order item. " +
                                "Trying to create orderItem by internalBuyerCode/internalSupplierCode for order %s", order)
                );
                // В случае, если поставщик не вернул номер позиции - типо поместить его в конец и создать позицию
                Pair<Product, Product> nativeAndSupplierProducts =
                        findNativeAndSupplierProduct(orderResponseItemDto, order);
                // No product could be resolved, so the line is stored as an additional item and
                // the confirmed quantity, price and status steps below are skipped.
                if (nativeAndSupplierProducts == null) {
                    EdiAdditionalItem additionalItem = createEdiAdditionalItem(orderResponseItemDto, order);
                    order.addAdditionalItem(additionalItem);
                    continue;
                }
                Product nativeProduct = nativeAndSupplierProducts.getFirstStrict();
                Product supplierProduct = nativeAndSupplierProducts.getSecond();
                // A matched product gets a new placeholder item appended to the order, and the
                // line then takes the same confirmation path as numbered lines.
                orderItem = createEmptyEdiOrderItem(orderResponseItemDto, order, nativeProduct, supplierProduct);
                order.addItem(orderItem);
            } else {
                // A numbered line must match an existing item's num; an unknown number aborts the
                // whole response.
                orderItem = order.getItemByNum(orderLineNumber.intValue());
                if (orderItem == null) {
                    throw new DisplayableApiException(
                            String.format("No order item with orderLineNumber=%d", orderLineNumber.intValue())
                    );
                }
            }
            // A missing comment leaves any earlier confirmed comment in place.
            if (orderResponseItemDto.getComment() != null) {
                orderItem.setConfirmedComment(orderResponseItemDto.getComment());
            }
            QuantityDto confirmedQuantity = EdiApiDtoParsersHelper.checkNotNull(
                    "invoice.items.item.confirmedQuantity", orderResponseItemDto.getConfirmedQuantity());

            orderItem.setConfirmedAmountInPrimaryUnits(EdiApiDtoParsersHelper.checkNotNull(
                    "invoice.items.item.confirmedQuantity.quantity", confirmedQuantity.getQuantity()));
            // With both container and container count present, the amount is counted in pieces of
            // containers. Example: quantity 24, container quantity 12, container count 2 gives
            // primary amount 24, confirmed amount 2, one place amount 12. Otherwise the amount is
            // the quantity in the product's main unit, with one place amount 1.
            if (confirmedQuantity.getContainer() != null && confirmedQuantity.getContainerQuantity() != null) {
                orderItem.setConfirmedAmount(confirmedQuantity.getContainerQuantity());
                orderItem.setConfirmedOnePlaceAmount(confirmedQuantity.getContainer().getQuantity());
                orderItem.setConfirmedEdiAmountUnit(
                        MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.PIECES));
            } else {
                orderItem.setConfirmedAmount(confirmedQuantity.getQuantity());
                orderItem.setConfirmedOnePlaceAmount(BigDecimal.ONE);
                orderItem.setConfirmedEdiAmountUnit(orderItem.getProduct().getMainUnit());
            }

            // Если по какой-либо позиции признак полного отклонения, все поля зануляем и ставим статус Отказано
            if (DecimalUtils.isZero(confirmedQuantity.getQuantity())
                    && !DecimalUtils.isNullOrZero(orderItem.getAmountInPrimaryUnits())) {
                orderItem.setStatus(EdiOrderItemStatus.REJECTED);
                orderItem.setConfirmedSum(BigDecimal.ZERO);
                orderItem.setConfirmedAmount(BigDecimal.ZERO);
                orderItem.setConfirmedAmountInPrimaryUnits(BigDecimal.ZERO);
                orderItem.setConfirmedPrice(BigDecimal.ZERO);
                orderItem.setConfirmedPriceVAT(BigDecimal.ZERO);
                orderItem.setConfirmedOnePlaceAmount(BigDecimal.ZERO);
                orderItem.setConfirmedSumVAT(BigDecimal.ZERO);
                continue;
            }

            // Prices are set only when sent. If only the VAT price arrives and no net price is set
            // yet, the VAT price also fills the net confirmed price.
            if (orderResponseItemDto.getPriceWithoutVat() != null) {
                orderItem.setConfirmedPrice(orderResponseItemDto.getPriceWithoutVat());
            }
            if (orderResponseItemDto.getPriceWithVat() != null) {
                orderItem.setConfirmedPriceVAT(orderResponseItemDto.getPriceWithVat());
                if (orderItem.getConfirmedPrice() == null) {
                    orderItem.setConfirmedPrice(orderItem.getConfirmedPriceVAT());
                }
            }
            if (orderResponseItemDto.getSumWithoutVat() != null) {
                orderItem.setConfirmedSum(orderResponseItemDto.getSumWithoutVat());
            }
            // The sum with VAT is mandatory; when no net sum was sent and none is set, the VAT sum
            // is used as the confirmed net sum as well.
            BigDecimal sumWithVat = EdiApiDtoParsersHelper.checkNotNull("invoice.items.item.sumWithVat",
                    orderResponseItemDto.getSumWithVat());
            orderItem.setConfirmedSumVAT(sumWithVat);
            if (orderItem.getConfirmedSum() == null) {
                orderItem.setConfirmedSum(sumWithVat);
            }
            // ACCEPTED requires four matches between ordered and confirmed values: price with VAT,
            // sum with VAT, amount and primary amount. Example: ordered 10 at 5.00, sum 50,
            // confirmed 8 at 5.00, sum 40 gives CHANGED. Placeholder items have an ordered sum of
            // zero, so a non-zero confirmed sum always makes them CHANGED.
            if (
                // check confirmed price with vat and actual price with vat, for edi products, actual price without vat
                // must be null (getPrice should return null), so check price with vat instead
                DecimalUtils.areEqual(
                        DecimalUtils.guardNulls(EdiApiOrderAssembler.getActualPriceWithVat(orderItem)),
                        DecimalUtils.guardNulls(orderItem.getConfirmedPriceVAT())) &&
                        // actual sum with vat is orderItem.getSumWithVAT(), and it's existence is guaranteed
                        // (item cannot be inserted into order if sum is null)
                        DecimalUtils.areEqual(
                                DecimalUtils.guardNulls(orderItem.getSumWithVAT()),
                                DecimalUtils.guardNulls(orderItem.getConfirmedSumVAT())) &&
                        DecimalUtils.areEqual(
                                EdiApiOrderAssembler.getActualAmount(orderItem),
                                DecimalUtils.guardNulls(orderItem.getConfirmedAmount())
                        ) &&
                        DecimalUtils.areEqual(
                                DecimalUtils.guardNulls(orderItem.getAmountInPrimaryUnits()),
                                DecimalUtils.guardNulls(orderItem.getConfirmedAmountInPrimaryUnits())
                        )
            ) {
                orderItem.setStatus(EdiOrderItemStatus.ACCEPTED);
            } else {
                orderItem.setStatus(EdiOrderItemStatus.CHANGED);
            }
        }
    }

    /**
     * Builds the placeholder item for an unnumbered line, with status NOT_CONFIRMED and the next
     * free line number. Zero prices and sums plus primary amount 1 mark it as having no ordered
     * values of its own.
     */
    @NotNull
    private static EdiOrderItem createEmptyEdiOrderItem(@NotNull OrderResponseItemDto orderResponseItemDto,
                                                        @NotNull EdiOrderDocument order,
                                                        @NotNull Product nativeProduct,
                                                        @Nullable Product supplierProduct) {
        EdiOrderItem orderItem = new EdiOrderItem(
                order,
                EdiOrderItemStatus.NOT_CONFIRMED,
                getNextEdiOrderItemLineNumber(order),
                nativeProduct,
                BigDecimal.ZERO
        );
        // The container has to be set before updateEdiAmountUnitByContainer is called, since that
        // call depends on the container id and capacity set here.
        Container container = EdiApiOrderProcessorHelper.resolveContainer(orderResponseItemDto, nativeProduct);
        if (container != null) {
            orderItem.setContainerId(container.getId());
            orderItem.setOnePlaceAmount(container.getCount());    // Вместимость контейнера
        }
        orderItem.updateEdiAmountUnitByContainer();
        orderItem.setSupplierProduct(supplierProduct);
        // Нам сумма не важна, пришла - считаем её ноль, в формате вернём то, что прислал поставщик
        orderItem.setSumWithVAT(BigDecimal.ZERO);
        orderItem.setAmountInPrimaryUnits(BigDecimal.ONE); // EDI умножает на цену, а цена нулевая
        orderItem.setPrice(BigDecimal.ZERO);
        orderItem.setPriceWithVAT(BigDecimal.ZERO);
        return orderItem;
    }

    /**
     * Copies the response line as is into an additional item with the next free line number. Unit
     * and quantity are set only when a confirmed quantity exists; price, sums and comment may stay
     * null.
     */
    @NotNull
    private static EdiAdditionalItem createEdiAdditionalItem(@NotNull OrderResponseItemDto itemDTO,
                                                             @NotNull EdiOrderDocument order) {
        EdiAdditionalItem additionalItem = new EdiAdditionalItem();
        additionalItem.setGtin(itemDTO.getGtin());
        additionalItem.setNum(getNextEdiOrderItemLineNumber(order));
        additionalItem.setInternalCode(itemDTO.getInternalBuyerCode());
        additionalItem.setSupplierCode(itemDTO.getInternalSupplierCode());
        additionalItem.setDescription(itemDTO.getName());
        if (itemDTO.getConfirmedQuantity() != null) {
            additionalItem.setEdiAmountUnit(
                    EdiApiDtoParsersHelper.toMeasureUnit(itemDTO.getConfirmedQuantity().getMeasureUnit())
            );
            additionalItem.setAmountInEdiAmountUnits(itemDTO.getConfirmedQuantity().getQuantity());
        }
        additionalItem.setPrice(itemDTO.getPriceWithoutVat());
        additionalItem.setSum(itemDTO.getSumWithoutVat());
        additionalItem.setSumWithVAT(itemDTO.getSumWithVat());
        additionalItem.setComment(itemDTO.getComment());
        return additionalItem;
    }

    /**
     * Returns one more than the highest num among both items and additional items. An empty or
     * null list counts as 1, so the first number handed out is never below 2. Example: items 1 to
     * 3 and additional item 5 give 6.
     */
    private static int getNextEdiOrderItemLineNumber(EdiOrderDocument order) {
        int maxItemNumber = order.getItems().stream()
                .map(AbstractProductDocumentItem::getNum)
                .max(Comparator.naturalOrder())
                .orElse(1);
        int maxAdditionalItemNumber = order.getAdditionalItems() == null
                ? 1
                : order.getAdditionalItems().stream().map(EdiAdditionalItem::getNum)
                .max(Comparator.naturalOrder()).orElse(1);
        int maxNumber = Math.max(maxItemNumber, maxAdditionalItemNumber);
        maxNumber++;
        return maxNumber;
    }

    /**
     * The native product comes from the GTIN, or from the buyer code only when the GTIN is absent;
     * a GTIN with no match does not fall back to the buyer code. The price list supplies the
     * supplier product whenever it matches, and the native product only if none was found before.
     * Returns null when no native product is known.
     */
    @Nullable
    private static Pair<Product, Product> findNativeAndSupplierProduct(@NotNull OrderResponseItemDto orderResponseItemDto,
                                                                      @NotNull EdiOrderDocument order) {
        LoadedProductsDao productsDao = RestoServiceLocator.get(LoadedProductsDao.class);
        String gtin = orderResponseItemDto.getGtin();
        String internalBuyerCode = orderResponseItemDto.getInternalBuyerCode();
        String internalSupplierCode = orderResponseItemDto.getInternalSupplierCode();
        Product supplierProduct = null;

        Product nativeProduct = null;
        if (gtin != null) {
            nativeProduct = productsDao.getProductByGtin(gtin);
        } else if (internalBuyerCode != null) {
            nativeProduct = productsDao.getProductByArticleNum(internalBuyerCode, false);
        }
        Pair<Product, Product> nativeProductAndSupplierProductByPriceList =
                findSupplierProduct(internalSupplierCode, order);
        if (nativeProductAndSupplierProductByPriceList != null) {
            if (nativeProduct == null) {
                nativeProduct = nativeProductAndSupplierProductByPriceList.getFirst();
            }
            supplierProduct = nativeProductAndSupplierProductByPriceList.getSecond();
        }

        if (nativeProduct == null) {
            return null;
        }

        return Pair.create(nativeProduct, supplierProduct);
    }

    /**
     * Uses the seller's price list valid at the order's incoming date. A null supplier code
     * matches no entry, since only entries with a non-null supplier product number are compared.
     */
    @Nullable
    private static Pair<Product, Product> findSupplierProduct(@Nullable String internalSupplierCode,
                                                              @NotNull EdiOrderDocument order) {
        User supplier = order.getSeller();
        SupplierPriceList priceList =
                RestoServiceLocator.get(SupplierPriceListTable.class).getByDate(supplier, order.getDateIncoming());
        if (priceList == null) {
            return null;
        }
        List<SupplierPriceListItem> productsBySupplierCode = priceList.getItems()
                .stream()
                .filter(i -> i.getSupplierProduct().getNum() != null &&
                        i.getSupplierProduct().getNum().equals(internalSupplierCode))
                .collect(Collectors.toList());
        // Two price list entries sharing one supplier code make the match ambiguous, so the whole
        // response is refused. No match returns null instead.
        if (productsBySupplierCode.size() > 1) {
            throw new DisplayableApiException(String.format("Found several products with same supplier codes %s",
                    internalSupplierCode));
        }
        if (productsBySupplierCode.isEmpty()) {
            return null;
        }
        SupplierPriceListItem priceItem = productsBySupplierCode.get(0);
        return Pair.create(priceItem.getNativeProduct(), priceItem.getSupplierProduct());
    }
}
