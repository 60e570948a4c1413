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

/**
 * <p>Java class for InvoiceDto complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="InvoiceDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="originOrder" type="{}DocumentIdentifierDto"/>
 *         &lt;element name="seller" type="{}ContractorDto" minOccurs="0"/>
 *         &lt;element name="buyer" type="{}ContractorDto" minOccurs="0"/>
 *         &lt;element name="invoicee" type="{}ContractorDto" minOccurs="0"/>
 *         &lt;element name="deliveryInfo">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="requestedDeliveryDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *                   &lt;element name="estimatedDeliveryDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="lineItems" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="lineItem" type="{}InvoiceItemDto" maxOccurs="unbounded" minOccurs="0"/>
 *                   &lt;element name="totalSumExcludingTaxes" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                   &lt;element name="totalVATSum" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                   &lt;element name="totalSum" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="number" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="date" use="required" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceDto", propOrder = {
        "originOrder",
        "seller",
        "buyer",
        "invoicee",
        "deliveryInfo",
        "lineItems"
})
public class InvoiceDto {

    // Points back to the order this invoice answers, by number and date.
    @XmlElement(required = true)
    protected DocumentIdentifierDto originOrder;
    protected ContractorDto seller;
    protected ContractorDto buyer;
    protected ContractorDto invoicee;
    // The element is required even though both of its dates are optional, so an empty deliveryInfo
    // element still has to be written.
    @XmlElement(required = true)
    protected DeliveryInfo deliveryInfo;
    // May be null when the invoice carries no lines; getLineItem then still needs a non-null
    // LineItems to call.
    protected LineItems lineItems;
    // Number, date and type are attributes of the invoice element, not child elements.
    @XmlAttribute(name = "number", required = true)
    protected String number;
    // Adapter2 keeps only the calendar day of the invoice date.
    @XmlAttribute(name = "date", required = true)
    @XmlJavaTypeAdapter(Adapter2.class)
    @XmlSchemaType(name="date")
    protected Date date;
    // Free text rather than an enum, so any string is accepted here.
    @XmlAttribute(name = "type", required = true)
    protected String type;

    /**
     * Gets the value of the originOrder property.
     *
     * @return possible object is
     * {@link DocumentIdentifierDto }
     */
    public DocumentIdentifierDto getOriginOrder() {
        return originOrder;
    }

    /**
     * Sets the value of the originOrder property.
     *
     * @param value allowed object is
     *              {@link DocumentIdentifierDto }
     */
    public void setOriginOrder(DocumentIdentifierDto value) {
        this.originOrder = value;
    }

    /**
     * Gets the value of the seller property.
     *
     * @return possible object is
     * {@link ContractorDto }
     */
    public ContractorDto getSeller() {
        return seller;
    }

    /**
     * Sets the value of the seller property.
     *
     * @param value allowed object is
     *              {@link ContractorDto }
     */
    public void setSeller(ContractorDto value) {
        this.seller = value;
    }

    /**
     * Gets the value of the buyer property.
     *
     * @return possible object is
     * {@link ContractorDto }
     */
    public ContractorDto getBuyer() {
        return buyer;
    }

    /**
     * Sets the value of the buyer property.
     *
     * @param value allowed object is
     *              {@link ContractorDto }
     */
    public void setBuyer(ContractorDto value) {
        this.buyer = value;
    }

    /**
     * Gets the value of the invoicee property.
     *
     * @return possible object is
     * {@link ContractorDto }
     */
    public ContractorDto getInvoicee() {
        return invoicee;
    }

    /**
     * Sets the value of the invoicee property.
     *
     * @param value allowed object is
     *              {@link ContractorDto }
     */
    public void setInvoicee(ContractorDto value) {
        this.invoicee = value;
    }

    /**
     * Gets the value of the deliveryInfo property.
     *
     * @return possible object is
     * {@link DeliveryInfo }
     */
    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    /**
     * Sets the value of the deliveryInfo property.
     *
     * @param value allowed object is
     *              {@link DeliveryInfo }
     */
    public void setDeliveryInfo(DeliveryInfo value) {
        this.deliveryInfo = value;
    }

    /**
     * Gets the value of the lineItems property.
     *
     * @return possible object is
     * {@link LineItems }
     */
    public LineItems getLineItems() {
        return lineItems;
    }

    /**
     * Sets the value of the lineItems property.
     *
     * @param value allowed object is
     *              {@link LineItems }
     */
    public void setLineItems(LineItems value) {
        this.lineItems = value;
    }

    /**
     * Gets the value of the number property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Gets the value of the date property.
     *
     * @return possible object is
     * {@link java.util.Date }
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     *
     * @param value allowed object is
     *              {@link java.util.Date }
     */
    public void setDate(Date value) {
        this.date = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="requestedDeliveryDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
     *         &lt;element name="estimatedDeliveryDateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "requestedDeliveryDateTime",
            "estimatedDeliveryDateTime"
    })
    public static class DeliveryInfo {
        // type = String.class makes the adapter's String form the element value, so the dates are
        // written as xs:dateTime text.
        @XmlElement(type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        @XmlSchemaType(name = "dateTime")
        protected Date requestedDeliveryDateTime;
        // Same handling as requestedDeliveryDateTime; null leaves the element out.
        @XmlElement(type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        @XmlSchemaType(name = "dateTime")
        protected Date estimatedDeliveryDateTime;

        /**
         * Gets the value of the requestedDeliveryDateTime property.
         *
         * @return possible object is
         * {@link java.util.Date }
         */
        public Date getRequestedDeliveryDateTime() {
            return requestedDeliveryDateTime;
        }

        /**
         * Sets the value of the requestedDeliveryDateTime property.
         *
         * @param value allowed object is
         *              {@link java.util.Date }
         */
        public void setRequestedDeliveryDateTime(Date value) {
            this.requestedDeliveryDateTime = value;
        }

        /**
         * Gets the value of the estimatedDeliveryDateTime property.
         *
         * @return possible object is
         * {@link java.util.Date }
         */
        public Date getEstimatedDeliveryDateTime() {
            return estimatedDeliveryDateTime;
        }

        /**
         * Sets the value of the estimatedDeliveryDateTime property.
         *
         * @param value allowed object is
         *              {@link java.util.Date }
         */
        public void setEstimatedDeliveryDateTime(Date value) {
            this.estimatedDeliveryDateTime = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="lineItem" type="{}InvoiceItemDto" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element name="totalSumExcludingTaxes" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
     *         &lt;element name="totalVATSum" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
     *         &lt;element name="totalSum" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "lineItem",
            "totalSumExcludingTaxes",
            "totalVATSum",
            "totalSum"
    })
    public static class LineItems {
        // Kept null until first read; the getter creates it, so there is no setter and an absent
        // list and an empty list marshal the same way.
        protected List<InvoiceItemDto> lineItem;
        // The totals are sent as given and are not checked against the sum of the lines.
        protected BigDecimal totalSumExcludingTaxes;
        protected BigDecimal totalVATSum;
        protected BigDecimal totalSum;

        /**
         * Gets the value of the lineItem property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the lineItem property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getLineItem().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list
         * {@link InvoiceItemDto }
         */
        public List<InvoiceItemDto> getLineItem() {
            // Lazy creation means the getter never returns null, and later adds go straight into
            // the object that gets marshalled.
            if (lineItem == null) {
                lineItem = new ArrayList<InvoiceItemDto>();
            }
            return this.lineItem;
        }

        /**
         * Gets the value of the totalSumExcludingTaxes property.
         *
         * @return possible object is
         * {@link BigDecimal }
         */
        public BigDecimal getTotalSumExcludingTaxes() {
            return totalSumExcludingTaxes;
        }

        /**
         * Sets the value of the totalSumExcludingTaxes property.
         *
         * @param value allowed object is
         *              {@link BigDecimal }
         */
        public void setTotalSumExcludingTaxes(BigDecimal value) {
            this.totalSumExcludingTaxes = value;
        }

        /**
         * Gets the value of the totalVATSum property.
         *
         * @return possible object is
         * {@link BigDecimal }
         */
        public BigDecimal getTotalVATSum() {
            return totalVATSum;
        }

        /**
         * Sets the value of the totalVATSum property.
         *
         * @param value allowed object is
         *              {@link BigDecimal }
         */
        public void setTotalVATSum(BigDecimal value) {
            this.totalVATSum = value;
        }

        /**
         * Gets the value of the totalSum property.
         *
         * @return possible object is
         * {@link BigDecimal }
         */
        public BigDecimal getTotalSum() {
            return totalSum;
        }

        /**
         * Sets the value of the totalSum property.
         *
         * @param value allowed object is
         *              {@link BigDecimal }
         */
        public void setTotalSum(BigDecimal value) {
            this.totalSum = value;
        }

    }
}
