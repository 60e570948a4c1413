/*
 * Flattens one supplier price-list item into an XML-bound snapshot. Both the native product and
 * the supplier product are reduced to id, code, number and name, alongside the cost price, the
 * allowable deviation and a container. createFrom is the only place the fields are filled, and the
 * getters expose them without setters. The container is looked up among the native product's
 * containers by the item's container id. When the lookup finds nothing, a placeholder container
 * that carries only the native product's main unit name stands in.
 */
package resto.api.v1.employees.dto.supplier;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.pricelist.SupplierPriceListItem;
import resto.db.Guid;

/**
 * Элемент прайс-листа
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SupplierPriceListItemDto {
    @XmlElement
    private UUID nativeProduct;

    @XmlElement
    private String nativeProductCode;

    @XmlElement
    private String nativeProductNum;

    @XmlElement
    private String nativeProductName;

    @XmlElement
    private UUID supplierProduct;

    @XmlElement
    private String supplierProductCode;

    @XmlElement
    private String supplierProductNum;

    @XmlElement
    private String supplierProductName;

    @XmlElement
    private BigDecimal costPrice;

    @XmlElement
    private BigDecimal allowablePriceDeviation;

    @XmlElement
    private ContainerDto container;

    /**
     * Both products must be non-null, because their ids, names, codes and numbers are read
     * directly. The supplier product's values are read into locals first and then copied into the
     * DTO together with the native product's.
     */
    public static SupplierPriceListItemDto createFrom(SupplierPriceListItem priceListItem) {
        Product nativeProduct = priceListItem.getNativeProduct();
        Product supplierProduct = priceListItem.getSupplierProduct();
        UUID supplierProductId = supplierProduct.getId().toUUID();
        String supplierProductName = supplierProduct.getName();
        String supplierProductCode = supplierProduct.getCode();
        String supplierProductNum = supplierProduct.getNum();
        Guid containerId = priceListItem.getContainerId();
        // The container id is resolved against the native product, not the supplier product, so
        // the id is expected to belong to one of the native product's containers.
        Container container = nativeProduct.getContainerById(containerId);

        SupplierPriceListItemDto dto = new SupplierPriceListItemDto();
        // A found container is copied in full through ContainerDto.createFrom, which also sets
        // backwardRecalculation to false.
        if (container != null) {
            dto.container = ContainerDto.createFrom(container);
        } else {
            // Fallback when no container matches: only the name is set, from the native product's
            // main unit. Id, count, weights and all three flags, backwardRecalculation included,
            // stay null.
            ContainerDto containerDto = new ContainerDto();
            containerDto.setName(nativeProduct.getMainUnit().getName());
            dto.container = containerDto;
        }

        // The product ids are converted from Guid to UUID with toUUID before they are stored.
        dto.nativeProduct = nativeProduct.getId().toUUID();
        dto.nativeProductName = nativeProduct.getName();
        dto.nativeProductNum = nativeProduct.getNum();
        dto.nativeProductCode = nativeProduct.getCode();
        dto.supplierProduct = supplierProductId;
        dto.supplierProductName = supplierProductName;
        dto.supplierProductNum = supplierProductNum;
        dto.supplierProductCode = supplierProductCode;
        // Price and deviation are copied as the item returns them, with no rounding or scaling.
        dto.costPrice = priceListItem.getCostPrice();
        dto.allowablePriceDeviation = priceListItem.getAllowablePriceDeviation();

        return dto;
    }

    /**
     * Получение id продукта ресто
     *
     * @return
     */
    public UUID getNativeProduct() {
        return nativeProduct;
    }

    /**
     * Получение кода продукта ресто
     *
     * @return
     */
    public String getNativeProductCode() {
        return nativeProductCode;
    }

    /**
     * Получение артикула продукта ресто
     *
     * @return
     */
    public String getNativeProductNum() {
        return nativeProductNum;
    }

    /**
     * Получение имени продукта ресто
     *
     * @return
     */
    public String getNativeProductName() {
        return nativeProductName;
    }

    /**
     * Получение id продукта поставщика
     *
     * @return
     */
    public UUID getSupplierProduct() {
        return supplierProduct;
    }

    /**
     * Получение кода продукта поставщика
     *
     * @return
     */
    public String getSupplierProductCode() {
        return supplierProductCode;
    }

    /**
     * Получение артикула продукта поставщика
     *
     * @return
     */
    public String getSupplierProductNum() {
        return supplierProductNum;
    }


    /**
     * Получение имени продукта поставщика
     *
     * @return
     */
    public String getSupplierProductName() {
        return supplierProductName;
    }

    /**
     * Получить цену продукта
     *
     * @return
     */
    public BigDecimal getCostPrice() {
        return costPrice;
    }

    /**
     * Получить допустимое отклонение цены
     *
     * @return
     */
    public BigDecimal getAllowablePriceDeviation() {
        return allowablePriceDeviation;
    }

    /**
     * Контейнер , в котором задана цена
     * @return
     */
    public ContainerDto getContainer() {
        // Not null for a DTO built by createFrom, because both branches there assign a container.
        return container;
    }
}
