/*
 * Carries an incoming inventory document between the back-end model and the API's XML and JSON
 * forms. The model constructor flattens an IncomingInventory into plain values: reference objects
 * become UUIDs plus codes, and each line becomes an IncomingInventoryItemDto. The protected
 * no-argument constructor lets JAXB and Jackson create an empty instance and fill its fields
 * directly. The getters and setters serve Java callers, since neither serializer is set up to use
 * them.
 */
package resto.api.v1.document.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.DocumentStatus;
import resto.back.store.IncomingInventory;
import resto.db.Guid;
import resto.utils.DateUtils;

@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY
)
public class IncomingInventoryDto {
    /**
     * Starts as an empty string, so a bare instance has a non-null number if the payload omits it;
     * the model constructor overwrites it.
     */
    @XmlElement
    private String documentNumber = "";
    @XmlElement
    private Date dateIncoming;
    /**
     * The model constructor never sets this, so it stays false there; only a setter call or an
     * incoming payload can make it true.
     */
    @XmlElement
    private boolean useDefaultDocumentTime;
    @XmlElement
    private DocumentStatus status;
    @XmlElement
    private String accountSurplusCode;
    @XmlElement
    private String accountShortageCode;
    @XmlElement
    private UUID storeId;
    @XmlElement
    private String storeCode;
    @XmlElement
    private UUID conceptionId;
    @XmlElement
    private String conceptionCode;
    @XmlElement
    private String comment;
    /**
     * Written as an items wrapper element holding one item element per entry; initialised to an
     * empty list so the no-argument path does not start with null.
     */
    @XmlElementWrapper(name = "items", required = true)
    @XmlElement(name = "item")
    private List<IncomingInventoryItemDto> items = new ArrayList<IncomingInventoryItemDto>();

    /**
     * Конструктор для JAXB и Jackson
     */
    protected IncomingInventoryDto() {
    }

    /**
     * Reads codes straight from the surplus account, the shortage account and the store, so all
     * three must be non-null; conception alone may be absent.
     */
    public IncomingInventoryDto(@NotNull IncomingInventory inventory) {
        this.documentNumber = inventory.getDocumentNumber();
        // Passes the date through DateUtils.copyDate instead of keeping the model's mutable Date
        // reference.
        this.dateIncoming = DateUtils.copyDate(inventory.getDateIncoming());
        this.status = inventory.getStatus();
        this.accountSurplusCode = inventory.getAccountSurplus().getCode();
        this.accountShortageCode = inventory.getAccountShortage().getCode();
        this.storeId = Guid.toUuidNullable(inventory.getStore());
        this.storeCode = inventory.getStore().getCode();
        this.conceptionId = Guid.toUuidNullable(inventory.getConception());
        // With no conception, conceptionId is derived from null and conceptionCode becomes an
        // empty string rather than null.
        this.conceptionCode = inventory.getConception() == null ? "" : inventory.getConception().getCode();
        this.comment = inventory.getComment();
        // Builds a new list of item DTOs in the model's item order, replacing the empty list from
        // the field initialiser.
        this.items = inventory.getItems().stream()
                .map(IncomingInventoryItemDto::new)
                .collect(Collectors.toList());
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

    /**
     * Goes through copyDate like the constructor does, whereas getDateIncoming hands back the
     * stored instance itself.
     */
    public void setDateIncoming(Date dateIncoming) {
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

    public String getAccountSurplusCode() {
        return accountSurplusCode;
    }

    public void setAccountSurplusCode(String accountSurplusCode) {
        this.accountSurplusCode = accountSurplusCode;
    }

    public String getAccountShortageCode() {
        return accountShortageCode;
    }

    public void setAccountShortageCode(String accountShortageCode) {
        this.accountShortageCode = accountShortageCode;
    }

    public UUID getStoreId() {
        return storeId;
    }

    public void setStoreId(UUID storeId) {
        this.storeId = storeId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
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

    public List<IncomingInventoryItemDto> getItems() {
        return items;
    }

    public void setItems(List<IncomingInventoryItemDto> items) {
        this.items = items;
    }
}
