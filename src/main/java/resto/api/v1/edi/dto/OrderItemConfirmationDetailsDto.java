package resto.api.v1.edi.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Per-line answer to an order. Every element except the comment is marked required for the schema;
 * in Java they are plain nullable fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderItemConfirmationDetailsDto", propOrder = {
        "confirmationStatus",
        "confirmedQuantity",
        "confirmedPriceWithoutVat",
        "confirmedPriceWithVat",
        "confirmedSumWithoutVat",
        "confirmedSumWithVat",
        "confirmationComment"
})
public class OrderItemConfirmationDetailsDto {

    // Written as the constant name, for example ACCEPTED, as a string element.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected OrderItemConfirmationStatusDto confirmationStatus;
    // The confirmed quantity and the four confirmed amounts are kept independently. Nothing here
    // checks that each sum equals the price times the quantity.
    @XmlElement(required = true)
    protected QuantityDto confirmedQuantity;
    @XmlElement(required = true)
    protected BigDecimal confirmedPriceWithoutVat;
    @XmlElement(required = true)
    protected BigDecimal confirmedPriceWithVat;
    @XmlElement(required = true)
    protected BigDecimal confirmedSumWithoutVat;
    @XmlElement(required = true)
    protected BigDecimal confirmedSumWithVat;
    // Optional; null omits the element.
    protected String confirmationComment;

    /**
     * Gets the value of the confirmationStatus property.
     * 
     * @return
     *     possible object is
     *     {@link OrderItemConfirmationStatusDto}
     *     
     */
    public OrderItemConfirmationStatusDto getConfirmationStatus() {
        return confirmationStatus;
    }

    /**
     * Sets the value of the confirmationStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderItemConfirmationStatusDto}
     *     
     */
    public void setConfirmationStatus(OrderItemConfirmationStatusDto value) {
        this.confirmationStatus = value;
    }

    /**
     * Gets the value of the confirmedQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link QuantityDto }
     *     
     */
    public QuantityDto getConfirmedQuantity() {
        return confirmedQuantity;
    }

    /**
     * Sets the value of the confirmedQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QuantityDto }
     *     
     */
    public void setConfirmedQuantity(QuantityDto value) {
        this.confirmedQuantity = value;
    }

    /**
     * Gets the value of the confirmedPriceWithoutVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getConfirmedPriceWithoutVat() {
        return confirmedPriceWithoutVat;
    }

    /**
     * Sets the value of the confirmedPriceWithoutVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setConfirmedPriceWithoutVat(BigDecimal value) {
        this.confirmedPriceWithoutVat = value;
    }

    /**
     * Gets the value of the confirmedPriceWithVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getConfirmedPriceWithVat() {
        return confirmedPriceWithVat;
    }

    /**
     * Sets the value of the confirmedPriceWithVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setConfirmedPriceWithVat(BigDecimal value) {
        this.confirmedPriceWithVat = value;
    }

    /**
     * Gets the value of the confirmedSumWithoutVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getConfirmedSumWithoutVat() {
        return confirmedSumWithoutVat;
    }

    /**
     * Sets the value of the confirmedSumWithoutVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setConfirmedSumWithoutVat(BigDecimal value) {
        this.confirmedSumWithoutVat = value;
    }

    /**
     * Gets the value of the confirmedSumWithVat property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getConfirmedSumWithVat() {
        return confirmedSumWithVat;
    }

    /**
     * Sets the value of the confirmedSumWithVat property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setConfirmedSumWithVat(BigDecimal value) {
        this.confirmedSumWithVat = value;
    }

    /**
     * Gets the value of the confirmationComment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfirmationComment() {
        return confirmationComment;
    }

    /**
     * Sets the value of the confirmationComment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfirmationComment(String value) {
        this.confirmationComment = value;
    }

}
