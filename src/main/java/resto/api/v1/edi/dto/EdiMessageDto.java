package resto.api.v1.edi.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Only one of order, ordersp or invoice is expected per message, matching header.documentType;
 * nothing here enforces that.
 */
@XmlRootElement(name = "ediMessage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ediMessage", propOrder = {
        "header",
        "order",
        "ordersp",
        "invoice"
})
public class EdiMessageDto {

    // The header is always expected, so code reading a parsed message can rely on it for routing
    // by document type.
    @XmlElement(required = true)
    protected Header header;
    // These three are optional elements and are omitted from output when null.
    protected OrderDto order;
    protected OrderResponseDto ordersp;
    protected InvoiceDto invoice;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // Optional and carried as an attribute; Adapter1 keeps the full date and time.
    @XmlAttribute(name = "creationDateTime")
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name="dateTime")
    protected Date creationDateTime;

    /**
     * Gets the value of the header property.
     *
     * @return possible object is
     * {@link Header }
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     *
     * @param value allowed object is
     *              {@link Header }
     */
    public void setHeader(Header value) {
        this.header = value;
    }

    /**
     * Gets the value of the order property.
     *
     * @return possible object is
     * {@link OrderDto }
     */
    public OrderDto getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     *
     * @param value allowed object is
     *              {@link OrderDto }
     */
    public void setOrder(OrderDto value) {
        this.order = value;
    }

    /**
     * Gets the value of the ordersp property.
     *
     * @return possible object is
     * {@link OrderResponseDto }
     */
    public OrderResponseDto getOrdersp() {
        return ordersp;
    }

    /**
     * Sets the value of the ordersp property.
     *
     * @param value allowed object is
     *              {@link OrderResponseDto }
     */
    public void setOrdersp(OrderResponseDto value) {
        this.ordersp = value;
    }

    /**
     * Gets the value of the invoice property.
     *
     * @return possible object is
     * {@link InvoiceDto }
     */
    public InvoiceDto getInvoice() {
        return invoice;
    }

    /**
     * Sets the value of the invoice property.
     *
     * @param value allowed object is
     *              {@link InvoiceDto }
     */
    public void setInvoice(InvoiceDto value) {
        this.invoice = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the creationDateTime property.
     *
     * @return possible object is
     * {@link java.util.Date }
     */
    public Date getCreationDateTime() {
        return creationDateTime;
    }

    /**
     * Sets the value of the creationDateTime property.
     *
     * @param value allowed object is
     *              {@link java.util.Date }
     */
    public void setCreationDateTime(Date value) {
        this.creationDateTime = value;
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
     *         &lt;element name="sender" type="{}ContractorDto"/>
     *         &lt;element name="recipient" type="{}ContractorDto"/>
     *         &lt;element name="documentType" type="{}DocumentTypeDto"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "sender",
            "recipient",
            "documentType"
    })
    public static class Header {

        // Sender and recipient share ContractorDto, whose fields are all optional.
        @XmlElement(required = true)
        protected ContractorDto sender;
        @XmlElement(required = true)
        protected ContractorDto recipient;
        // Marshalled as the enum constant name, so only ORDERS, ORDRSP and INVOIC are valid on
        // input.
        @XmlElement(required = true)
        @XmlSchemaType(name = "string")
        protected DocumentTypeDto documentType;

        /**
         * Gets the value of the sender property.
         *
         * @return possible object is
         * {@link ContractorDto }
         */
        public ContractorDto getSender() {
            return sender;
        }

        /**
         * Sets the value of the sender property.
         *
         * @param value allowed object is
         *              {@link ContractorDto }
         */
        public void setSender(ContractorDto value) {
            this.sender = value;
        }

        /**
         * Gets the value of the recipient property.
         *
         * @return possible object is
         * {@link ContractorDto }
         */
        public ContractorDto getRecipient() {
            return recipient;
        }

        /**
         * Sets the value of the recipient property.
         *
         * @param value allowed object is
         *              {@link ContractorDto }
         */
        public void setRecipient(ContractorDto value) {
            this.recipient = value;
        }

        /**
         * Gets the value of the documentType property.
         *
         * @return possible object is
         * {@link DocumentTypeDto }
         */
        public DocumentTypeDto getDocumentType() {
            return documentType;
        }

        /**
         * Sets the value of the documentType property.
         *
         * @param value allowed object is
         *              {@link DocumentTypeDto }
         */
        public void setDocumentType(DocumentTypeDto value) {
            this.documentType = value;
        }

    }

}
