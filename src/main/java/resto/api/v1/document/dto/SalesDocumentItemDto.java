/*
 * A read-only line of a sales document: the product by id or article, the store by id or code, the
 * amount, sums, discount and VAT. JAXB binds all of these from the fields, and there are no
 * setters.
 */
package resto.api.v1.document.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Line of a sales document, bound only inside the parent's items wrapper.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class SalesDocumentItemDto {

    /**
     * The id and the article are two ways to name the product; either may be null, and nothing
     * here checks that one of them is set.
     */
    @XmlElement
    private UUID productId;// product id
    @XmlElement
    private String productArticle;// product article
    /**
     * The store is named the same way, by id or code, and neither is required here.
     */
    @XmlElement
    private UUID storeId;// store id
    @XmlElement
    private String storeCode;// store code
    /**
     * BigDecimal keeps quantities and money exact, and an unset value stays null.
     */
    @XmlElement
    private BigDecimal amount;// amount
    @XmlElement
    private BigDecimal sum;// sum
    @XmlElement
    private BigDecimal discountSum;// discount
    @XmlElement
    private BigDecimal vatPercent;// VAT, %
    @XmlElement
    private BigDecimal vatSum;// VAT sum

    public UUID getProductId() {
        return productId;
    }

    public String getProductArticle() {
        return productArticle;
    }

    public UUID getStoreId() {
        return storeId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getSum() {
        return sum;
    }

    public BigDecimal getDiscountSum() {
        return discountSum;
    }

    public BigDecimal getVatPercent() {
        return vatPercent;
    }

    public BigDecimal getVatSum() {
        return vatSum;
    }
}
