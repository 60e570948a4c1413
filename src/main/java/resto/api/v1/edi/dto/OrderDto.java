package resto.api.v1.edi.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Serialized by field, not by getter, so any logic added to a getter or setter is skipped when
 * reading or writing XML. The child elements appear in the propOrder sequence, and number, date,
 * status and processingStatus are written as attributes of the root order element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderDto", propOrder = {
        "seller",
        "buyer",
        "invoicee",
        "deliveryInfo",
        "comment",
        "lineItems"
})
@XmlRootElement(name = "order")
public class OrderDto {

    // Seller, buyer, deliveryInfo and lineItems are marked required for the schema only; JAXB does
    // not reject a null here when marshalling, so callers must set them.
    @XmlElement(required = true)
    protected ContractorDto seller;
    @XmlElement(required = true)
    protected ContractorDto buyer;
    // Optional party; left null, no invoicee element is written.
    protected ContractorDto invoicee;
    @XmlElement(required = true)
    protected OrderDto.DeliveryInfo deliveryInfo;
    // Optional free text; a null value omits the element.
    protected String comment;
    @XmlElement(required = true)
    protected OrderDto.LineItems lineItems;
    // The order header values are XML attributes, not elements; none of them is marked required,
    // so each may be absent and read back as null.
    @XmlAttribute(name = "number")
    protected String number;
    // Written as an xs:date through Adapter2, so only the day part is kept in the XML form.
    @XmlAttribute(name = "date")
    @XmlJavaTypeAdapter(Adapter2 .class)
    @XmlSchemaType(name = "date")
    protected Date date;
    // Each enum is written as its XML enum value; an unknown value in incoming XML does not map to
    // a constant.
    @XmlAttribute(name = "status")
    protected OrderStatusDto status;
    // Uses the lower-case XML names declared in OrderProcessingStatusDto, such as "readyToSend",
    // not the Java constant names.
    @XmlAttribute(name = "processingStatus")
    protected OrderProcessingStatusDto processingStatus;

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
     *     {@link OrderDto.DeliveryInfo }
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
     *     {@link OrderDto.DeliveryInfo }
     *     
     */
    public void setDeliveryInfo(DeliveryInfo value) {
        this.deliveryInfo = value;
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
     * Gets the value of the lineItems property.
     * 
     * @return
     *     possible object is
     *     {@link OrderDto.LineItems }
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
     *     {@link OrderDto.LineItems }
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
     *     {@link OrderStatusDto }
     *     
     */
    public OrderStatusDto getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderStatusDto }
     *     
     */
    public void setStatus(OrderStatusDto value) {
        this.status = value;
    }

    /**
     * Gets the value of the processingStatus property.
     * 
     * @return
     *     possible object is
     *     {@link OrderProcessingStatusDto }
     *     
     */
    public OrderProcessingStatusDto getProcessingStatus() {
        return processingStatus;
    }

    /**
     * Sets the value of the processingStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderProcessingStatusDto }
     *     
     */
    public void setProcessingStatus(OrderProcessingStatusDto value) {
        this.processingStatus = value;
    }
    // Anonymous XML type nested inside the order element. It shares its simple name with
    // OrderResponseDto.DeliveryInfo, so outside this class refer to it by its qualified name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "requestedDeliveryDateTime"
    })
    public static class DeliveryInfo {

        // Held as a Date but exposed to the schema as a string through Adapter1, written as
        // xs:dateTime. It is not required and may be null.
        @XmlElement(type = String.class)
        @XmlJavaTypeAdapter(Adapter1 .class)
        @XmlSchemaType(name = "dateTime")
        protected Date requestedDeliveryDateTime;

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

    }

    // Anonymous wrapper that holds the repeated lineItem elements followed by the three order
    // totals, in that order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "lineItem",
            "totalSumWithoutVat",
            "totalVat",
            "totalSumWithVat"
    })
    public static class LineItems {

        // Required in the schema, but an order built in code with no items still marshals an empty
        // wrapper.
        @XmlElement(required = true)
        protected List<OrderItemDto > lineItem;
        // The totals are optional and are never computed from the items here; whoever fills this
        // object must keep them consistent with the line sums.
        protected BigDecimal totalSumWithoutVat;
        protected BigDecimal totalVat;
        protected BigDecimal totalSumWithVat;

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
         * {@link OrderItemDto }
         * 
         * 
         */
        public List<OrderItemDto> getLineItem() {
            // Lazily creates the list so callers never get null and can add to it directly. This
            // also means reading an empty order allocates an empty list.
            if (lineItem == null) {
                lineItem = new ArrayList<OrderItemDto>();
            }
            return this.lineItem;
        }

        /**
         * Gets the value of the totalSumWithoutVat property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalSumWithoutVat() {
            return totalSumWithoutVat;
        }

        /**
         * Sets the value of the totalSumWithoutVat property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalSumWithoutVat(BigDecimal value) {
            this.totalSumWithoutVat = value;
        }

        /**
         * Gets the value of the totalVat property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalVat() {
            return totalVat;
        }

        /**
         * Sets the value of the totalVat property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalVat(BigDecimal value) {
            this.totalVat = value;
        }

        /**
         * Gets the value of the totalSumWithVat property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getTotalSumWithVat() {
            return totalSumWithVat;
        }

        /**
         * Sets the value of the totalSumWithVat property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setTotalSumWithVat(BigDecimal value) {
            this.totalSumWithVat = value;
        }

    }

}
