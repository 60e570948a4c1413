/*
 * Carries an outgoing invoice between the store entities and the XML "document" element, with its
 * lines as OutgoingInvoiceItemDto entries. The full constructor takes scalars and account codes
 * from the entity, plus the id and code of the store, counteragent and conception. It links an
 * optional incoming invoice by id. The no-arg constructor serves JAXB unmarshalling, which writes
 * the annotated fields directly. Unlike the incoming invoice DTO, dates stay as Date objects here.
 */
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentStatus;
import resto.back.store.IncomingInvoice;
import resto.back.store.OutgoingInvoice;
import resto.db.Guid;
import resto.utils.DateUtils;

@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.NONE)
public class OutgoingInvoiceDto {

    @XmlElement
    private UUID id;
    
    @XmlElement
    private String documentNumber = "";// Номер документа

    @XmlElement
    private Date dateIncoming;// Дата документа

    /**
     * The constructor does not set this flag; it gets a value only when unmarshalled.
     */
    @XmlElement
    private boolean useDefaultDocumentTime; // использовать время документа по умолчанию

    @XmlElement
    private Date dueDate;// Дата поставки

    @XmlElement
    private DocumentStatus status;// Статус документа

    @XmlElement
    private String accountToCode;// Код счета, на который поступает продукт
    
    @XmlElement
    private String revenueAccountCode; // Код счета, на который относится выбытие

    @XmlElement
    private UUID defaultStoreId; //Id склада, по умолчанию

    @XmlElement
    private String defaultStoreCode;// Код склада, по умолчанию

    /**
     * Filled from the invoice's supplier but exposed under the counteragent name.
     */
    @XmlElement
    private UUID counteragentId;// id контрагента

    @XmlElement
    private String counteragentCode;// Код контрагента

    @XmlElement
    private UUID conceptionId;// id концепции, к которой относится документ

    @XmlElement
    private String conceptionCode;// Код концепции, к которой относится документ

    @XmlElement
    private String comment;// Комментарий к документу
    
    @XmlElement
    private UUID linkedIncomingInvoiceId;// Связанный приходный счет (при необходимости)

    /**
     * required = true marks the items wrapper as mandatory in a schema generated from this class;
     * the empty initial list keeps it non-null for no-arg construction.
     */
    @XmlElementWrapper(name = "items", required = true)
    @XmlElement(name = "item")
    private List<OutgoingInvoiceItemDto> items = new ArrayList<>();

    public OutgoingInvoiceDto() {
    }

    /**
     * The invoice's destination and revenue accounts must both be set, because their codes are
     * read without a null check; the store, supplier, conception and linked invoice may be absent.
     */
    public OutgoingInvoiceDto(@NotNull OutgoingInvoice invoice, @Nullable IncomingInvoice linked, List<OutgoingInvoiceItemDto> items) {
        this.id = Guid.toUuidNullable(invoice);
        this.documentNumber = invoice.getDocumentNumber();
        // Both dates pass through DateUtils.copyDate rather than being assigned straight from the
        // entity.
        this.dateIncoming = DateUtils.copyDate(invoice.getDateIncoming());
        this.dueDate = DateUtils.copyDate(invoice.getDueDate());
        this.status = invoice.getStatus();
        this.accountToCode = invoice.getAccountTo().getCode();
        this.revenueAccountCode = invoice.getRevenueAccount().getCode();
        this.defaultStoreId = Guid.toUuidNullable(invoice.getDefaultStore());
        // Each optional reference is read twice, as an id and as a code, and the code is taken
        // only when the reference is non-null, so a missing store leaves the code field null.
        this.defaultStoreCode = invoice.getDefaultStore() == null ? null : invoice.getDefaultStore().getCode();
        this.counteragentId = Guid.toUuidNullable(invoice.getSupplier());
        this.counteragentCode = invoice.getSupplier() == null ? null : invoice.getSupplier().getCode();
        this.conceptionId = Guid.toUuidNullable(invoice.getConception());
        this.conceptionCode = invoice.getConception() == null ? null : invoice.getConception().getCode();
        this.comment = invoice.getComment();
        this.linkedIncomingInvoiceId = Guid.toUuidNullable(linked);
        this.items = items;
    }

    /** Номер документа **/
    public String getDocumentNumber()
    {
        return documentNumber;
    }

    /** Дата документа **/
    public Date getDateIncoming() 
    {
        return dateIncoming;
    }

    public boolean isUseDefaultDocumentTime() 
    {
        return useDefaultDocumentTime;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    public DocumentStatus getStatus()
    {
        return status;
    }

    public String getAccountToCode()
    {
        return accountToCode;
    }

    public String getRevenueAccountCode()
    {
        return revenueAccountCode;
    }

    
     public UUID getDefaultStoreId()
     {
         return defaultStoreId;
     }

     public String getDefaultStoreCode()
     {
         return defaultStoreCode;
     }

     public UUID getCounteragentId()
     {
         return counteragentId;
     }

     public String getCounteragentCode()
     {
         return counteragentCode;
     }

     public UUID getConceptionId()
     {
         return conceptionId;
     }

     public String getConceptionCode()
     {
         return conceptionCode;
     }

     public String getComment()
     {
         return comment;
     }

     /**
      * Returns the stored list itself, so caller changes affect what is marshalled.
      */
     public List<OutgoingInvoiceItemDto> getItems()
     {
         return items;
     }

     public void setItems(List<OutgoingInvoiceItemDto> items)
     {
         this.items = items;
     }

}
