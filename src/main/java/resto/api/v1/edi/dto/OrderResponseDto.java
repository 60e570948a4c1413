package resto.api.v1.edi.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseDto", propOrder = {
        "originOrder",
        "seller",
        "buyer",
        "invoicee",
        "deliveryInfo",
        "lineItems"
})
public class OrderResponseDto {

    // Points back to the order being answered; it is the only required child element.
    @XmlElement(required = true)
    protected DocumentIdentifierDto originOrder;
    // Here the parties, deliveryInfo and lineItems are all optional, whereas in OrderDto most of
    // them are required.
    protected ContractorDto seller;
    protected ContractorDto buyer;
    protected ContractorDto invoicee;
    protected OrderResponseDto.DeliveryInfo deliveryInfo;
    protected OrderResponseDto.LineItems lineItems;
    // Number, date and status are required attributes for the schema. They still default to null
    // in Java and must be set before sending.
    @XmlAttribute(name = "number", required = true)
    protected String number;
    // Day precision via Adapter2, the same as the order date.
    @XmlAttribute(name = "date", required = true)
    @XmlJavaTypeAdapter(Adapter2 .class)
    @XmlSchemaType(name = "date")
    protected Date date;
    // The XML tokens are capitalised, "Accepted" and "Rejected", unlike the upper-case item status
    // names.
    @XmlAttribute(name = "status", required = true)
    protected OrderResponseStatusDto status;

    /**
     * Gets the value of the originOrder property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentIdentifierDto }
     *     
     */
    public DocumentIdentifierDto getOriginOrder() {
        return originOrder;
    }

    /**
     * Sets the value of the originOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentIdentifierDto }
     *     
     */
    public void setOriginOrder(DocumentIdentifierDto value) {
        this.originOrder = value;
    }

    /**
     * Gets the value of the seller property.
     * 
     * @return
     *     possible object is
     *     {@link ContractorDto }
     *     
     */
    public ContractorDto getSeller() {
        return seller;
    }

    /**
     * Sets the value of the seller property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContractorDto }
     *     
     */
    public void setSeller(ContractorDto value) {
        this.seller = value;
    }

    /**
     * Gets the value of the buyer property.
     * 
     * @return
     *     possible object is
     *     {@link ContractorDto }
     *     
     */
    public ContractorDto getBuyer() {
        return buyer;
    }

    /**
     * Sets the value of the buyer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContractorDto }
     *     
     */
    public void setBuyer(ContractorDto value) {
        this.buyer = value;
    }

    /**
     * Gets the value of the invoicee property.
     * 
     * @return
     *     possible object is
     *     {@link ContractorDto }
     *     
     */
    public ContractorDto getInvoicee() {
        return invoicee;
    }

    /**
     * Sets the value of the invoicee property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContractorDto }
     *     
     */
    public void setInvoicee(ContractorDto value) {
        this.invoicee = value;
    }

    /**
     * Gets the value of the deliveryInfo property.
     * 
     * @return
     *     possible object is
     *     {@link OrderResponseDto.DeliveryInfo }
     *     
     */
    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    /**
     * Sets the value of the deliveryInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderResponseDto.DeliveryInfo }
     *     
     */
    public void setDeliveryInfo(DeliveryInfo value) {
        this.deliveryInfo = value;
    }

    /**
     * Gets the value of the lineItems property.
     * 
     * @return
     *     possible object is
     *     {@link OrderResponseDto.LineItems }
     *     
     */
    public LineItems getLineItems() {
        return lineItems;
    }

    /**
     * Sets the value of the lineItems property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderResponseDto.LineItems }
     *     
     */
    public void setLineItems(LineItems value) {
        this.lineItems = value;
    }

    /**
     * Gets the value of the number property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setDate(Date value) {
        this.date = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link OrderResponseStatusDto }
     *     
     */
    public OrderResponseStatusDto getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderResponseStatusDto }
     *     
     */
    public void setStatus(OrderResponseStatusDto value) {
        this.status = value;
    }
    // Adds an estimated time next to the requested one; both are optional.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "requestedDeliveryDateTime",
            "estimatedDeliveryDateTime"
    })
    public static class DeliveryInfo {

        // Both dates are written as xs:dateTime strings through Adapter1 and may be null.
        @XmlElement(type = String.class)
        @XmlJavaTypeAdapter(Adapter1 .class)
        @XmlSchemaType(name = "dateTime")
        protected Date requestedDeliveryDateTime;
        @XmlElement(type = String.class)
        @XmlJavaTypeAdapter(Adapter1 .class)
        @XmlSchemaType(name = "dateTime")
        protected Date estimatedDeliveryDateTime;

        /**
         * Gets the value of the requestedDeliveryDateTime property.
         * 
         * @return
         *     possible object is
         *     {@link Date }
         *     
         */
        public Date getRequestedDeliveryDateTime() {
            return requestedDeliveryDateTime;
        }

        /**
         * Sets the value of the requestedDeliveryDateTime property.
         * 
         * @param value
         *     allowed object is
         *     {@link Date }
         *     
         */
        public void setRequestedDeliveryDateTime(Date value) {
            this.requestedDeliveryDateTime = value;
        }

        /**
         * Gets the value of the estimatedDeliveryDateTime property.
         * 
         * @return
         *     possible object is
         *     {@link Date }
         *     
         */
        public Date getEstimatedDeliveryDateTime() {
            return estimatedDeliveryDateTime;
        }

        /**
         * Sets the value of the estimatedDeliveryDateTime property.
         * 
         * @param value
         *     allowed object is
         *     {@link Date }
         *     
         */
        public void setEstimatedDeliveryDateTime(Date value) {
            this.estimatedDeliveryDateTime = value;
        }

    }

    // The totals use different element names from OrderDto.LineItems (totalSumExcludingTaxes,
    // totalVATSum, totalSum), so the two cannot be copied field by field through XML.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "lineItem",
            "totalSumExcludingTaxes",
            "totalVATSum",
            "totalSum"
    })
    public static class LineItems {

        // Not required. An absent list reads as null and is replaced by an empty list on first
        // access.
        protected List<OrderResponseItemDto> lineItem;
        protected BigDecimal totalSumExcludingTaxes;
        protected BigDecimal totalVATSum;
        protected BigDecimal totalSum;

        /**
         * Gets the value of the lineItem property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the lineItem property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getLineItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link OrderResponseItemDto }
         * 
         * 
         */
        public List<OrderResponseItemDto> getLineItem() {
            // Lazy creation gives callers a live, never-null list; adding to it changes this
            // object directly.
            if (lineItem == null) {
                lineItem = new ArrayList<OrderResponseItemDto>();
            }
            return this.lineItem;
        }

        /**
         * Gets the value of the totalSumExcludingTaxes property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalSumExcludingTaxes() {
            return totalSumExcludingTaxes;
        }

        /**
         * Sets the value of the totalSumExcludingTaxes property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalSumExcludingTaxes(BigDecimal value) {
            this.totalSumExcludingTaxes = value;
        }

        /**
         * Gets the value of the totalVATSum property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalVATSum() {
            return totalVATSum;
        }

        /**
         * Sets the value of the totalVATSum property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalVATSum(BigDecimal value) {
            this.totalVATSum = value;
        }

        /**
         * Gets the value of the totalSum property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalSum() {
            return totalSum;
        }

        /**
         * Sets the value of the totalSum property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalSum(BigDecimal value) {
            this.totalSum = value;
        }

    }

}
