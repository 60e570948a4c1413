/*
 * Holds one outgoing invoice line for XML exchange, built either by JAXB through the no-arg
 * constructor or from an OutgoingInvoiceItem entity. The entity constructor turns the product,
 * store and container references into ids and codes. It copies prices, quantity, sums and VAT
 * values, renaming the entity's Nds terms to vat.
 */
package resto.api.v1.document.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.back.store.OutgoingInvoiceItem;
import resto.db.Guid;

/**
 * Only annotated fields are bound, so the getters take no part in XML mapping.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class OutgoingInvoiceItemDto {

    @XmlElement
    private UUID productId;// Id продукта
    @XmlElement
    private String productArticle;// Артикул продукта
    @XmlElement
    private UUID storeId;// Id склада
    @XmlElement
    private String storeCode;// Код склада
    @XmlElement
    private UUID containerId;// Id контейнера/упаковки
    @XmlElement
    private String containerCode;// Код контейнера/упаковки
    @XmlElement
    private BigDecimal price;// Цена с НДС
    @XmlElement
    private BigDecimal priceWithoutVat;// Цена без НДС
    @XmlElement
    private BigDecimal amount;// Количество
    @XmlElement
    private BigDecimal sum;// Сумма
    @XmlElement
    private BigDecimal discountSum;// Сумма скидки
    @XmlElement
    private BigDecimal vatPercent;// НДС, %
    @XmlElement
    private BigDecimal vatSum;// Сумма НДС

    public OutgoingInvoiceItemDto() {
    }

    /**
     * The item's product must be set, since its id is read without a null check and converted with
     * Guid.toUUID rather than the nullable variant; store and container are optional.
     */
    public OutgoingInvoiceItemDto(@NotNull OutgoingInvoiceItem item) {
        this.productId = Guid.toUUID(item.getProduct().getId());
        this.productArticle = item.getProduct().getNum() == null ? null : item.getProduct().getNum();
        this.storeId = Guid.toUuidNullable(item.getStore());
        // The store code is read only when a store is present, so a line without a store yields
        // null for both store fields.
        this.storeCode = item.getStore() == null ? null : item.getStore().getCode();
        this.containerId = Guid.toUuidNullable(item.getContainer());
        // The container code field is filled from the container's getNum, not from a getCode call.
        this.containerCode = item.getContainer() == null ? null : item.getContainer().getNum();
        this.price = item.getPrice();
        // Maps the entity's price without NDS under the vat naming used throughout this DTO.
        this.priceWithoutVat = item.getPriceWithoutNds();
        this.amount = item.getAmount();
        this.sum = item.getSum();
        this.discountSum = item.getDiscountSum();
        this.vatPercent = item.getNdsPercent();
        this.vatSum = item.getSumNds();
    }

    public UUID getProductId()
    {
        return productId;
    }
    
    public String getProductArticle()
    {
        return productArticle;
    }
    
    public UUID getStoreId()
    {
        return storeId;
    }
    
    public String getStoreCode()
    {
        return storeCode;
    }
    
    public UUID getContainerId()
    {
        return containerId;
    }

    public String getContainerCode()
    {
        return containerCode;
    }

    public BigDecimal getPrice()
    {
        return price;
    }

    public BigDecimal getAmount() 
    {
        return amount;
    }

    public BigDecimal getSum()
    {
        return sum;
    }

    public BigDecimal getDiscountSum()
    {
        return discountSum;
    }

    public BigDecimal getVatPercent()
    {
        return vatPercent;
    }

    public BigDecimal getVatSum()
    {
        return vatSum;
    }

}
