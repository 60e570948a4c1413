/*
 * Turns an incoming EDI order DTO into an EdiOrderDocument by resolving the EDI system, the seller
 * user and exactly one buyer store, then filling the document header and building one EdiOrderItem
 * per line item. Each line item is first checked by preValidateItemDto and
 * validateItemDtoSumAndAmounts. It is then matched to a product, by GTIN and then by buyer article
 * code, and optionally to a supplier product. Missing sums and prices are derived from the values
 * that are present. Recoverable inconsistencies are appended to the caller's WarningsDto, while
 * missing key data throws DisplayableApiException, which abandons the whole document. Items that
 * have a supplier product are also checked against the supplier price list for the order date.
 */
package resto.api.v1.edi.assemble;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.OrderDto;
import resto.api.v1.edi.dto.OrderItemDto;
import resto.api.v1.edi.dto.WarningCodesDto;
import resto.api.v1.edi.dto.WarningDto;
import resto.api.v1.edi.dto.WarningsDto;
import resto.api.v1.edi.process.EdiApiDtoParsersHelper;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.back.store.dao.LoadedProductsDao;
import resto.back.store.pricelist.SupplierPriceListTable;
import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderItem;
import resto.edi.documents.EdiOrderItemStatus;
import resto.edi.systems.EdiSystem;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Основная логика преобразования IN-заказа в настоящий документ, который будет учитываться в учете.
 */
public class EdiOrderDocumentAssembler {
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Builds the document in line-item order and only appends to warningsDto, never clearing it,
     * so warnings from earlier calls stay in it. Any item that cannot be resolved throws, and the
     * caller then gets no partial document.
     */
    public static EdiOrderDocument assembleEdiOrderDocument(@NotNull OrderDto order, @NotNull Guid ediSystemId, @NotNull WarningsDto warningsDto) {
        var manager = RestoServiceLocator.get(EntityManager.class);

        EdiSystem ediSystem = EntityResolverHelper.resolveEdiSystem(ediSystemId);

        var sellerUser = EdiApiDtoParsersHelper.toUser("seller", order.getSeller());
        var supplierPriceListTable = RestoServiceLocator.get(SupplierPriceListTable.class);

        // The buyer must carry a GLN or a GUID, because exactly one of them drives the store
        // filter below; blank strings count as missing here.
        if (StringUtils.isBlank(order.getBuyer().getGln()) && StringUtils.isBlank(order.getBuyer().getGuid())) {
            throw new DisplayableApiException(String.format("The GLN code or ID has to be specified in order to identify the order's buyer. Buyer: %s (%s), order: %s %s",
                    order.getBuyer().getName(), order.getBuyer().getInternalCode(), order.getNumber(), order.getDate()));
        }
        // A null buyerGuid makes the store filter compare GLNs; otherwise only the store id is
        // compared and the GLN is ignored, so a GUID takes precedence when both are sent.
        var buyerGuid = Guid.parseUUID(order.getBuyer().getGuid());

        // The predicate is chosen once, before streaming, and is applied to every non-deleted
        // store.
        var stores = manager.getAllNotDeletedCopy(Store.class).stream()
                .filter(buyerGuid == null ? store -> order.getBuyer().getGln().equals(store.getGln()) : store -> buyerGuid.equals(store.getId()))
                .collect(Collectors.toList());
        // Both zero matches and several matches are rejected. For example, two stores sharing a
        // GLN give "Found 2 stores", and the message suggests sending the store id instead.
        if (stores.size() != 1) {
            var message = buyerGuid == null ?
                    String.format("Found %d stores with GLN %s while exactly one was expected. Try to specifiy store id.", stores.size(), order.getBuyer().getGln()) :
                    String.format("Found %d stores with GUID %s while exactly one was expected.", stores.size(), buyerGuid);
            throw new DisplayableApiException(message);
        }

        // Заполняем шапку документа.
        var documentNumber = order.getNumber() == null ? "" : order.getNumber();
        // A missing order date falls back to the start of the operational day. The same
        // dateIncoming is later used for the supplier price list lookup.
        var dateIncoming = order.getDate() == null ? DateUtils.toStartOfTheDay(TerminalSessionImpl.getOpDate()) : order.getDate();
        var orderDocument = new EdiOrderDocument(
                ediSystem,
                sellerUser,
                stores.get(0),
                documentNumber,
                dateIncoming);
        orderDocument.setComment(order.getComment());
        // The delivery date is set only when the DTO provides one, so otherwise the document keeps
        // whatever the constructor set.
        if (order.getDeliveryInfo().getRequestedDeliveryDateTime() != null) {
            orderDocument.setDeliveryDate(order.getDeliveryInfo().getRequestedDeliveryDateTime());
        }

        var productsDao = RestoServiceLocator.get(LoadedProductsDao.class);

        // Ensures the missing price list warning is emitted once per order rather than once per
        // supplier item, since every lookup uses the same seller and date.
        var priceListNotFoundWarningAdded = false;

        // Заполняем позиции.
        for (OrderItemDto itemDto : order.getLineItems().getLineItem()) {
            // Must run first: it guarantees requestedQuantity is non-null, which
            // validateItemDtoSumAndAmounts and everything below dereference without checking.
            preValidateItemDto(order, itemDto);
            var itemWarnings = validateItemDtoSumAndAmounts(order, itemDto);
            warningsDto.getWarning().addAll(itemWarnings);

            // Определяем товар по GTIN.
            Product product = null;
            if (itemDto.getGtin() != null) {
                product = productsDao.getProductByGtin(itemDto.getGtin());
            }

            // Если не удалось найти по GTIN, то по InternalBuyerCode.
            if (product == null && StringUtils.isNotEmpty(itemDto.getInternalBuyerCode())) {
                product = productsDao.getProductByArticleNum(itemDto.getInternalBuyerCode(), false);
            }

            if (product == null) {
                throw new DisplayableApiException(String.format("Unable to identify product for item %d", itemDto.getLineNumber()));
            }

            // Пробуем определить товар поставщика.
            Product supplierProduct = null;
            // The supplier product is optional. When its code is given but not found, only a
            // warning is raised, the item keeps a null supplier product, and the price list check
            // at the end of the loop is skipped.
            if (StringUtils.isNotEmpty(itemDto.getInternalSupplierCode())) {
                supplierProduct = productsDao.getProductByArticleNum(itemDto.getInternalSupplierCode(), true);

                if (supplierProduct == null) {
                    var warningDto = new WarningDto();
                    warningDto.setCode(WarningCodesDto.SUPPLIER_PRODUCT_NOT_FOUND);
                    warningDto.setValue(String.format("Supplier product with code %s not found", itemDto.getInternalSupplierCode()));
                    warningsDto.getWarning().add(warningDto);
                }
            }

            // Инициализируем позицию.
            var item = new EdiOrderItem(
                    orderDocument,
                    EdiOrderItemStatus.NOT_CONFIRMED,
                    itemDto.getLineNumber(),
                    product,
                    itemDto.getRequestedQuantity().getQuantity());
            // The primary-unit amount is always the raw requested quantity, whether or not a
            // container is used; it is checked for null only after the constructor has received
            // it.
            item.setAmountInPrimaryUnits(itemDto.getRequestedQuantity().getQuantity());
            if (item.getAmountInPrimaryUnits() == null) {
                throw new DisplayableApiException(String.format("requestedQuantity/quantity is not specified in item #%d", itemDto.getLineNumber()));
            }

            var containerDto = itemDto.getRequestedQuantity().getContainer();
            Container container = null;
            // Without a container the amount equals the quantity, each place holds one unit and
            // the container id is Guid.EMPTY. For example, 5 kg gives amount 5 and onePlaceAmount
            // 1, with the unit taken from the DTO.
            if (containerDto == null) {
                // Если контейнер не задан, то считаем, что кол-во контейнеров на 1 место равно единице.
                item.setAmount(itemDto.getRequestedQuantity().getQuantity());
                item.setOnePlaceAmount(BigDecimal.ONE);
                item.setContainerId(Guid.EMPTY);
                item.setEdiAmountUnit(EdiApiDtoParsersHelper.toMeasureUnit(itemDto.getRequestedQuantity().getMeasureUnit()));
            } else {
                // The container is looked up on the resolved product by its internal code. The
                // amount becomes the container count and onePlaceAmount the container's quantity.
                // For example, quantity 24 with containerQuantity 2 and container quantity 12
                // gives amount 2, onePlaceAmount 12 and 24 in primary units, counted in pieces.
                container = product.getContainerByNum(containerDto.getInternalCode());

                if (container == null) {
                    throw new DisplayableApiException(String.format("Container %s %s not found for product %s", containerDto.getInternalCode(), containerDto.getName(), product));
                }
                item.setEdiAmountUnit(EdiApiDtoParsersHelper.PIECES_MEASURE_UNIT);
                item.setContainerId(container.getId());
                item.setOnePlaceAmount(containerDto.getQuantity());

                // Валидация выше не сработала?
                if (itemDto.getRequestedQuantity().getContainerQuantity() == null) {
                    throw new DisplayableApiException("The containerQuantity field must be specified if the container is also set in the item.");
                }

                item.setAmount(itemDto.getRequestedQuantity().getContainerQuantity());
            }

            item.setSupplierProduct(supplierProduct);

            if (itemDto.getSumWithVat() == null) {
                throw new DisplayableApiException(String.format("Sum with VAT is a required field however it is not specified in item #%d", itemDto.getLineNumber()));
            }

            // Паттерн: если можем извлечь какое-то ключевое значение, то в сообщении выведем его как предупреждение,
            // а если не можем, то выбрасываем ошибку.

            item.setSumWithVAT(itemDto.getSumWithVat());
            // The DTO's sumWithoutVat is stored first, and the null check below fills it in only
            // when the DTO left it out.
            item.setSum(itemDto.getSumWithoutVat());

            if (item.getSum() == null) {
                // Derived as sumWithVat minus sumVat, or equal to sumWithVat when no VAT sum is
                // sent. For example, 118 with VAT 18 gives 100, while 118 with no VAT gives 118.
                // The sum must be settled here because the price derivation below divides it.
                var sumWithoutVat = itemDto.getSumVat() != null ? item.getSumWithVAT().subtract(itemDto.getSumVat()) : item.getSumWithVAT();
                var warning = new WarningDto();
                warning.setValue(String.format("The sumWithoutVat field is not specified in item #%d. Therefore setting it to a calculated value %s", itemDto.getLineNumber(), sumWithoutVat));
                warning.setCode(WarningCodesDto.ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED);
                warningsDto.getWarning().add(warning);

                item.setSum(sumWithoutVat);
            }

            item.setPrice(itemDto.getPriceWithoutVat());

            if (item.getPrice() == null) {
                // The price without VAT is the sum divided by the amount from
                // EdiApiOrderAssembler.getActualAmount under the money rounding strategy; for
                // example, a sum of 100 over 4 gives 25.
                var actualAmount = EdiApiOrderAssembler.getActualAmount(item);
                var priceWithoutVat = DecimalUtils.MATH_MONEY_STRATEGY.divide(item.getSum(), actualAmount);
                var warning = new WarningDto();
                warning.setCode(WarningCodesDto.ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED);
                warning.setValue(String.format("The priceWithoutVat field is not specified in item #%d. Therefore setting it to a calculated value %s", itemDto.getLineNumber(), priceWithoutVat));
                warningsDto.getWarning().add(warning);

                item.setPrice(priceWithoutVat);
            }

            item.setPriceWithVAT(itemDto.getPriceWithVat());

            if (item.getPriceWithVAT() == null) {
                BigDecimal priceWithVat;

                // When the sums with and without VAT are equal, the already settled price is
                // reused instead of dividing again. Otherwise the sum with VAT is divided by the
                // amount; for example, 118 over 4 gives 29.5.
                if (DecimalUtils.areEqual(item.getSumWithVAT(), item.getSum())) {
                    priceWithVat = item.getPrice();
                } else {
                    var actualAmount = EdiApiOrderAssembler.getActualAmount(item);
                    priceWithVat = DecimalUtils.MATH_MONEY_STRATEGY.divide(item.getSumWithVAT(), actualAmount);
                }

                var warning = new WarningDto();
                warning.setCode(WarningCodesDto.ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED);
                warning.setValue(String.format("The priceWithVat field is not specified in item #%d. Therefore setting it to a calculated value %s", itemDto.getLineNumber(), priceWithVat));
                warningsDto.getWarning().add(warning);

                item.setPriceWithVAT(priceWithVat);
            }

            // The item is attached only after all its amounts, sums and prices are settled.
            orderDocument.addItem(item);

            if (supplierProduct != null) {
                var priceList = supplierPriceListTable.getByDate(sellerUser, dateIncoming);

                if (priceList == null && !priceListNotFoundWarningAdded) {
                    var warningDto = new WarningDto();
                    warningDto.setCode(WarningCodesDto.SUPPLIER_PRICELIST_NOT_FOUND);
                    warningDto.setValue(String.format("There is no supplier's price list on date %s", dateIncoming));
                    warningsDto.getWarning().add(warningDto);

                    priceListNotFoundWarningAdded = true;
                }

                var nativeProduct = product;
                var suppProduct = supplierProduct;
                // Items without a container match only price list entries whose container id is
                // Guid.EMPTY, which is the same value stored on the item for that case.
                var containerId = container == null ? Guid.EMPTY : container.getId();
                // The mismatch warning is raised only when a price list exists and none of its
                // entries pairs this native product and supplier product with the same container;
                // a missing price list yields only the once-per-order warning above.
                if (priceList != null && priceList.getItems().stream().noneMatch(pci ->
                        Objects.equals(pci.getNativeProduct(), nativeProduct) &&
                                Objects.equals(pci.getSupplierProduct(), suppProduct) &&
                                containerId.equals(pci.getContainerId()))) {

                    var warningDto = new WarningDto();
                    warningDto.setCode(WarningCodesDto.PRODUCT_AND_SUPPLIER_PRODUCT_DO_NOT_MATCH);
                    warningDto.setValue(String.format("Native product %s %sand supplier's product %s do not match in the supplier's price list on %s",
                            nativeProduct, container == null ? "" : String.format("with container %s ", container), suppProduct, dateIncoming));
                    warningsDto.getWarning().add(warningDto);
                }
            }
        }

        return orderDocument;
    }

    /**
     * Rejects an item that has neither identifier, or that has no requestedQuantity. Only null is
     * checked here, so empty strings pass.
     */
    private static void preValidateItemDto(@NotNull OrderDto orderDto, @NotNull OrderItemDto itemDto) {
        if (itemDto.getGtin() == null && itemDto.getInternalBuyerCode() == null) {
            throw new DisplayableApiException(String.format("Both the gtin and internalBuyerCode fields are not specified in item #%d of order %s %s",
                    itemDto.getLineNumber(), orderDto.getNumber(), orderDto.getDate()));
        }

        if (itemDto.getRequestedQuantity() == null) {
            throw new DisplayableApiException(String.format("The requestedQuantity field is not specified in item #%d of order %s %s",
                    itemDto.getLineNumber(), orderDto.getNumber(), orderDto.getDate()));
        }
    }

    /**
     * Проверяет согласованность контейнера, количества, цен и сумм позиции заказа.
     * Грубые ошибки приводят к исключению, возможные несоответствия возвращаются как предупреждения.
     */
    @NotNull
    private static List<WarningDto> validateItemDtoSumAndAmounts(@NotNull OrderDto orderDto, @NotNull OrderItemDto itemDto) {
        // The sum with VAT is the one figure that every later price and sum check compares
        // against, so its absence is fatal.
        if (itemDto.getSumWithVat() == null) {
            throw new DisplayableApiException(String.format("Sum with VAT is a required field however it is not specified in item #%d", itemDto.getLineNumber()));
        }

        var requestedQuantity = itemDto.getRequestedQuantity();

        // Контейнер и количество контейнеров должны задаваться вместе.
        if (requestedQuantity.getContainer() == null && requestedQuantity.getContainerQuantity() != null
                        && !DecimalUtils.areEqual(requestedQuantity.getContainerQuantity(), requestedQuantity.getQuantity())
            || requestedQuantity.getContainer() != null && requestedQuantity.getContainerQuantity() == null) {
            throw new DisplayableApiException(String.format("If a container is specified in an order item, then the containerQuantity also has to be filled in and vice versa, which is violated in item #%d of order %s %s",
                    itemDto.getLineNumber(), orderDto.getNumber(), orderDto.getDate()));
        }

        // Prices are multiplied by the container count when a container is set, and by the plain
        // quantity otherwise. This means a price on a container item is checked as a price per
        // container.
        var actualQuantity = requestedQuantity.getContainer() == null ? requestedQuantity.getQuantity() : requestedQuantity.getContainerQuantity();
        if (actualQuantity == null) {
            throw new DisplayableApiException(String.format("Quantity is not actually specified in item #%d of order %s %s", itemDto.getLineNumber(), orderDto.getNumber(), orderDto.getDate()));
        }

        var warnings = new ArrayList<WarningDto>();

        // The else-if keeps this to at most one zero-quantity warning per item; a zero plain
        // quantity takes priority over a zero container count.
        if (DecimalUtils.areEqual(requestedQuantity.getQuantity(), BigDecimal.ZERO)) {
            var warning = new WarningDto();
            warning.setCode(WarningCodesDto.ORDER_ITEM_IS_POSSIBLY_INCORRECT);
            warning.setValue(String.format("The requestedQuantity.quantity field is equal to zero (which does not make sense) in item #%d", itemDto.getLineNumber()));
            warnings.add(warning);
        }
        else if (requestedQuantity.getContainer() != null && DecimalUtils.areEqual(requestedQuantity.getContainerQuantity(), BigDecimal.ZERO)) {
            var warning = new WarningDto();
            warning.setCode(WarningCodesDto.ORDER_ITEM_IS_POSSIBLY_INCORRECT);
            warning.setValue(String.format("The requestedQuantity.containerQuantity field is equal to zero while requestedQuantity.quantity is equal to %s in item #%d",
                    requestedQuantity.getQuantity(), itemDto.getLineNumber()));
            warnings.add(warning);
        }

        // Проверяем, что цена, умноженная на количество, равна сумме.
        var roundedSumWithVat = DecimalUtils.MATH_MONEY_STRATEGY.round(itemDto.getSumWithVat());

        if (itemDto.getPriceWithVat() != null) {
            // For example, priceWithVat 12.5 times quantity 4 gives 50; against a sumWithVat of
            // 49.99 this warns "12.5 * 4 = 50 != 49.99", but the item is still accepted.
            var calculatedSumWithVat = DecimalUtils.MATH_MONEY_STRATEGY.multiply(itemDto.getPriceWithVat(), actualQuantity);

            if (!DecimalUtils.areEqual(calculatedSumWithVat, roundedSumWithVat)) {
                var warning = new WarningDto();
                warning.setCode(WarningCodesDto.ORDER_ITEM_IS_POSSIBLY_INCORRECT);
                warning.setValue(String.format("The priceWithVat value does not match with the sumWithVat value in #%d item: %s * %s = %s != %s",
                        itemDto.getLineNumber(), itemDto.getPriceWithVat(), actualQuantity, calculatedSumWithVat, roundedSumWithVat));
                warnings.add(warning);
            }
        }

        // The check runs only when both values are present. If either is missing, the assembler
        // derives it later without any consistency check.
        if (itemDto.getPriceWithoutVat() != null && itemDto.getSumWithoutVat() != null) {
            var roundedSumWithoutVat = DecimalUtils.MATH_MONEY_STRATEGY.round(itemDto.getSumWithoutVat());
            var calculatedSumWithoutVat = DecimalUtils.MATH_MONEY_STRATEGY.multiply(itemDto.getPriceWithoutVat(), actualQuantity);

            if (!DecimalUtils.areEqual(calculatedSumWithoutVat, roundedSumWithoutVat)) {
                var warning = new WarningDto();
                warning.setCode(WarningCodesDto.ORDER_ITEM_IS_POSSIBLY_INCORRECT);
                warning.setValue(String.format("The priceWithoutVat value does not match with the sumWithoutVat value in #%d item: %s * %s = %s != %s",
                        itemDto.getLineNumber(), itemDto.getPriceWithoutVat(), actualQuantity, calculatedSumWithoutVat, roundedSumWithoutVat));
                warnings.add(warning);
            }
        }

        // The list may be empty. The caller appends it to the order's warnings before resolving
        // the product.
        return warnings;
    }
}
