package resto.api.v1.document.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.documents.DocumentStatus;
import resto.utils.DateUtils;

@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.NONE)
public class ReturnedInvoiceDto {
    @XmlElement
    private String documentNumber;

    @XmlElement
    private Date dateIncoming;

    /**
     * Primitive, so it defaults to false and is always written out, unlike the object fields,
     * which JAXB leaves out of the XML while they are null.
     */
    @XmlElement
    private boolean useDefaultDocumentTime;

    @XmlElement
    private DocumentStatus status;

    @XmlElement
    private String incomingInvoiceNumber;

    @XmlElement
    private Date incomingInvoiceDate;

    @XmlElement
    private boolean storeCostAffected;

    @XmlElement
    private String accountToCode;

    @XmlElement
    private UUID defaultStoreId;

    @XmlElement
    private String defaultStoreCode;

    @XmlElement
    private UUID counteragentId;

    @XmlElement
    private String counteragentCode;

    @XmlElement
    private UUID conceptionId;

    @XmlElement
    private String conceptionCode;

    @XmlElement
    private String comment;

    /**
     * required = true marks the <items> wrapper as mandatory in a schema generated from this
     * class. The list starts empty and non-null, so a new instance can take add calls through
     * getItems at once.
     */
    @XmlElementWrapper(name = "items", required = true)
    @XmlElement(name = "item")
    private List<ReturnedInvoiceItemDto> items = new ArrayList<ReturnedInvoiceItemDto>();

    public ReturnedInvoiceDto() {
        // Starts as an empty string instead of null, so a document built without a number still
        // marshals a <documentNumber> element.
        this.documentNumber = "";
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Date getDateIncoming() {
        return dateIncoming;
    }

    public void setDateIncoming(Date dateIncoming) {
        // The argument goes through DateUtils.copyDate before it is kept, while getDateIncoming
        // returns the stored field directly; setIncomingInvoiceDate handles its date the same way.
        this.dateIncoming = DateUtils.copyDate(dateIncoming);
    }

    public boolean isUseDefaultDocumentTime() {
        return useDefaultDocumentTime;
    }

    public void setUseDefaultDocumentTime(boolean useDefaultDocumentTime) {
        this.useDefaultDocumentTime = useDefaultDocumentTime;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }

    public String getIncomingInvoiceNumber() {
        return incomingInvoiceNumber;
    }

    public void setIncomingInvoiceNumber(String incomingInvoiceNumber) {
        this.incomingInvoiceNumber = incomingInvoiceNumber;
    }

    public Date getIncomingInvoiceDate() {
        return incomingInvoiceDate;
    }

    public void setIncomingInvoiceDate(Date incomingInvoiceDate) {
        this.incomingInvoiceDate = DateUtils.copyDate(incomingInvoiceDate);
    }

    public boolean isStoreCostAffected() {
        return storeCostAffected;
    }

    public void setStoreCostAffected(boolean storeCostAffected) {
        this.storeCostAffected = storeCostAffected;
    }

    public String getAccountToCode() {
        return accountToCode;
    }

    public void setAccountToCode(String accountToCode) {
        this.accountToCode = accountToCode;
    }

    public UUID getDefaultStoreId() {
        return defaultStoreId;
    }

    public void setDefaultStoreId(UUID defaultStoreId) {
        this.defaultStoreId = defaultStoreId;
    }

    public String getDefaultStoreCode() {
        return defaultStoreCode;
    }

    public void setDefaultStoreCode(String defaultStoreCode) {
        this.defaultStoreCode = defaultStoreCode;
    }

    public UUID getCounteragentId() {
        return counteragentId;
    }

    public void setCounteragentId(UUID counteragentId) {
        this.counteragentId = counteragentId;
    }

    public String getCounteragentCode() {
        return counteragentCode;
    }

    public void setCounteragentCode(String counteragentCode) {
        this.counteragentCode = counteragentCode;
    }

    public UUID getConceptionId() {
        return conceptionId;
    }

    public void setConceptionId(UUID conceptionId) {
        this.conceptionId = conceptionId;
    }

    public String getConceptionCode() {
        return conceptionCode;
    }

    public void setConceptionCode(String conceptionCode) {
        this.conceptionCode = conceptionCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the live list, so items the caller adds or removes change this document.
     */
    public List<ReturnedInvoiceItemDto> getItems() {
        return items;
    }

    /**
     * Replaces the list reference outright; passing null makes getItems return null from then on.
     */
    public void setItems(List<ReturnedInvoiceItemDto> items) {
        this.items = items;
    }
}
