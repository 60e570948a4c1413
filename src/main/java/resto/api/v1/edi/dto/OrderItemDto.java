package resto.api.v1.edi.dto;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A single order line. Elements are written in propOrder, with confirmationDetails last. Amounts
 * use BigDecimal so decimal values keep their exact scale.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderItemDto", propOrder = {
        "lineNumber",
        "gtin",
        "internalBuyerCode",
        "internalSupplierCode",
        "name",
        "comment",
        "requestedQuantity",
        "priceWithoutVat",
        "priceWithVat",
        "sumWithoutVat",
        "vatRate",
        "sumVat",
        "sumWithVat",
        "confirmationDetails"
})
public class OrderItemDto {

    // BigInteger matches an unbounded xs:integer. Uniqueness and order of line numbers within an
    // order are not enforced here.
    @XmlElement(required = true)
    protected BigInteger lineNumber;
    // Required as an element, but the content is not validated, so any string passes.
    @XmlElement(required = true)
    protected String gtin;
    // Both internal codes are optional and independent of the GTIN.
    protected String internalBuyerCode;
    protected String internalSupplierCode;
    protected String name;
    protected String comment;
    // Quantity and sumWithVat are the only amount data the schema requires for a line. Prices, the
    // rate and the other sums may be null.
    @XmlElement(required = true)
    protected QuantityDto requestedQuantity;
    protected BigDecimal priceWithoutVat;
    protected BigDecimal priceWithVat;
    protected BigDecimal sumWithoutVat;
    // The rate is stored as given. Its scale, whether a percentage or a fraction, is not fixed by
    // this class.
    protected BigDecimal vatRate;
    // Not derived from sumWithoutVat and vatRate; each value is carried as supplied.
    protected BigDecimal sumVat;
    @XmlElement(required = true)
    protected BigDecimal sumWithVat;
    // Null until a supplier answer is attached; a null value omits the element.
    protected OrderItemConfirmationDetailsDto confirmationDetails;

    /**
     * Gets the value of the lineNumber property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLineNumber() {
        return lineNumber;
    }

    /**
     * Sets the value of the lineNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLineNumber(BigInteger value) {
        this.lineNumber = value;
    }

    /**
     * Gets the value of the gtin property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGtin() {
        return gtin;
    }

    /**
     * Sets the value of the gtin property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGtin(String value) {
        this.gtin = value;
    }

    /**
     * Gets the value of the internalBuyerCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInternalBuyerCode() {
        return internalBuyerCode;
    }

    /**
     * Sets the value of the internalBuyerCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInternalBuyerCode(String value) {
        this.internalBuyerCode = value;
    }

    /**
     * Gets the value of the internalSupplierCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInternalSupplierCode() {
        return internalSupplierCode;
    }

    /**
     * Sets the value of the internalSupplierCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInternalSupplierCode(String value) {
        this.internalSupplierCode = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the requestedQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link QuantityDto }
     *     
     */
    public QuantityDto getRequestedQuantity() {
        return requestedQuantity;
    }

    /**
     * Sets the value of the requestedQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QuantityDto }
     *     
     */
    public void setRequestedQuantity(QuantityDto value) {
        this.requestedQuantity = value;
    }

    /**
     * Gets the value of the priceWithoutVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPriceWithoutVat() {
        return priceWithoutVat;
    }

    /**
     * Sets the value of the priceWithoutVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPriceWithoutVat(BigDecimal value) {
        this.priceWithoutVat = value;
    }

    /**
     * Gets the value of the priceWithVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPriceWithVat() {
        return priceWithVat;
    }

    /**
     * Sets the value of the priceWithVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPriceWithVat(BigDecimal value) {
        this.priceWithVat = value;
    }

    /**
     * Gets the value of the sumWithoutVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getSumWithoutVat() {
        return sumWithoutVat;
    }

    /**
     * Sets the value of the sumWithoutVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setSumWithoutVat(BigDecimal value) {
        this.sumWithoutVat = value;
    }

    /**
     * Gets the value of the vatRate property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatRate() {
        return vatRate;
    }

    /**
     * Sets the value of the vatRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatRate(BigDecimal value) {
        this.vatRate = value;
    }

    /**
     * Gets the value of the sumVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getSumVat() {
        return sumVat;
    }

    /**
     * Sets the value of the sumVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setSumVat(BigDecimal value) {
        this.sumVat = value;
    }

    /**
     * Gets the value of the sumWithVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getSumWithVat() {
        return sumWithVat;
    }

    /**
     * Sets the value of the sumWithVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setSumWithVat(BigDecimal value) {
        this.sumWithVat = value;
    }

    /**
     * Gets the value of the confirmationDetails property.
     * 
     * @return
     *     possible object is
     *     {@link OrderItemConfirmationDetailsDto }
     *     
     */
    public OrderItemConfirmationDetailsDto getConfirmationDetails() {
        return confirmationDetails;
    }

    /**
     * Sets the value of the confirmationDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderItemConfirmationDetailsDto }
     *     
     */
    public void setConfirmationDetails(OrderItemConfirmationDetailsDto value) {
        this.confirmationDetails = value;
    }

}
