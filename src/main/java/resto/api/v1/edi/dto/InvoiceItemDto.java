package resto.api.v1.edi.dto;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceItemDto complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="InvoiceItemDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="gtin" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="internalBuyerCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="internalSupplierCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="orderLineNumber" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="lineNumber" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="requestedQuantity" type="{}QuantityDto" minOccurs="0"/>
 *         &lt;element name="confirmedQuantity" type="{}QuantityDto"/>
 *         &lt;element name="priceWithoutVat" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="priceWithVat" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="sumWithoutVat" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="vatRate" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="sumVat" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="sumWithVat" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceItemDto", propOrder = {
        "gtin",
        "internalBuyerCode",
        "internalSupplierCode",
        "orderLineNumber",
        "lineNumber",
        "name",
        "comment",
        "requestedQuantity",
        "confirmedQuantity",
        "priceWithoutVat",
        "priceWithVat",
        "sumWithoutVat",
        "vatRate",
        "sumVat",
        "sumWithVat"
})
public class InvoiceItemDto {

    // The product codes are all optional, and none of them is required to identify the line.
    protected String gtin;
    protected String internalBuyerCode;
    protected String internalSupplierCode;
    // Required as BigInteger, so values are not limited to the int range and must be converted
    // with care.
    @XmlElement(required = true)
    protected BigInteger orderLineNumber;
    // lineNumber numbers this line within the invoice, while orderLineNumber points back to the
    // line of the origin order.
    @XmlElement(required = true)
    protected BigInteger lineNumber;
    protected String name;
    protected String comment;
    protected QuantityDto requestedQuantity;
    // Only the confirmed quantity is required; the requested quantity may be absent when no order
    // quantity is restated.
    @XmlElement(required = true)
    protected QuantityDto confirmedQuantity;
    // Price, sum and rate fields are independent; none is derived from another in this class.
    protected BigDecimal priceWithoutVat;
    protected BigDecimal priceWithVat;
    protected BigDecimal sumWithoutVat;
    protected BigDecimal vatRate;
    protected BigDecimal sumVat;
    // sumWithVat is the only required money field on the line, so consumers can always total from
    // it.
    @XmlElement(required = true)
    protected BigDecimal sumWithVat;

    /**
     * Gets the value of the gtin property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getGtin() {
        return gtin;
    }

    /**
     * Sets the value of the gtin property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setGtin(String value) {
        this.gtin = value;
    }

    /**
     * Gets the value of the internalBuyerCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInternalBuyerCode() {
        return internalBuyerCode;
    }

    /**
     * Sets the value of the internalBuyerCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInternalBuyerCode(String value) {
        this.internalBuyerCode = value;
    }

    /**
     * Gets the value of the internalSupplierCode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInternalSupplierCode() {
        return internalSupplierCode;
    }

    /**
     * Sets the value of the internalSupplierCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInternalSupplierCode(String value) {
        this.internalSupplierCode = value;
    }

    /**
     * Gets the value of the orderLineNumber property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getOrderLineNumber() {
        return orderLineNumber;
    }

    /**
     * Sets the value of the orderLineNumber property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setOrderLineNumber(BigInteger value) {
        this.orderLineNumber = value;
    }

    /**
     * Gets the value of the lineNumber property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getLineNumber() {
        return lineNumber;
    }

    /**
     * Sets the value of the lineNumber property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setLineNumber(BigInteger value) {
        this.lineNumber = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the comment property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the requestedQuantity property.
     *
     * @return possible object is
     * {@link QuantityDto }
     */
    public QuantityDto getRequestedQuantity() {
        return requestedQuantity;
    }

    /**
     * Sets the value of the requestedQuantity property.
     *
     * @param value allowed object is
     *              {@link QuantityDto }
     */
    public void setRequestedQuantity(QuantityDto value) {
        this.requestedQuantity = value;
    }

    /**
     * Gets the value of the confirmedQuantity property.
     *
     * @return possible object is
     * {@link QuantityDto }
     */
    public QuantityDto getConfirmedQuantity() {
        return confirmedQuantity;
    }

    /**
     * Sets the value of the confirmedQuantity property.
     *
     * @param value allowed object is
     *              {@link QuantityDto }
     */
    public void setConfirmedQuantity(QuantityDto value) {
        this.confirmedQuantity = value;
    }

    /**
     * Gets the value of the priceWithoutVat property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getPriceWithoutVat() {
        return priceWithoutVat;
    }

    /**
     * Sets the value of the priceWithoutVat property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setPriceWithoutVat(BigDecimal value) {
        this.priceWithoutVat = value;
    }

    /**
     * Gets the value of the priceWithVat property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getPriceWithVat() {
        return priceWithVat;
    }

    /**
     * Sets the value of the priceWithVat property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setPriceWithVat(BigDecimal value) {
        this.priceWithVat = value;
    }

    /**
     * Gets the value of the sumWithoutVat property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getSumWithoutVat() {
        return sumWithoutVat;
    }

    /**
     * Sets the value of the sumWithoutVat property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setSumWithoutVat(BigDecimal value) {
        this.sumWithoutVat = value;
    }

    /**
     * Gets the value of the vatRate property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getVatRate() {
        return vatRate;
    }

    /**
     * Sets the value of the vatRate property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setVatRate(BigDecimal value) {
        this.vatRate = value;
    }

    /**
     * Gets the value of the sumVat property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getSumVat() {
        return sumVat;
    }

    /**
     * Sets the value of the sumVat property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setSumVat(BigDecimal value) {
        this.sumVat = value;
    }

    /**
     * Gets the value of the sumWithVat property.
     *
     * @return possible object is
     * {@link BigDecimal }
     */
    public BigDecimal getSumWithVat() {
        return sumWithVat;
    }

    /**
     * Sets the value of the sumWithVat property.
     *
     * @param value allowed object is
     *              {@link BigDecimal }
     */
    public void setSumWithVat(BigDecimal value) {
        this.sumWithVat = value;
    }

}
