/*
 * Maps an incoming invoice and its line items to and from the XML "document" element of the v1
 * document API. The full constructor reads a store IncomingInvoice, an optional linked outgoing
 * invoice and a ready item list, and turns entity references into UUIDs and dates into strings.
 * The no-arg constructor lets JAXB unmarshal a request by writing the annotated fields directly,
 * after which callers read them through the getters.
 */
package resto.api.v1.document.dto;

import java.util.ArrayList;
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
public class IncomingInvoiceDto {

    @XmlElement
    private UUID id;
    
    @XmlElement
    private String transportInvoiceNumber; //Номер Транспортной накладной
    
    @XmlElement
    private UUID employeePassToAccount;// id сотрудника передавшего счет (УПД)
    
    @XmlElement
    private String incomingDocumentNumber; //Номер счета-фактуры
    
    @XmlElement
    private String incomingDate; // Дата счета-фактуры (входящий документ)
    
    /**
     * The constructor never sets this flag, so it stays false on outbound objects and gets a value
     * only when unmarshalled.
     */
    @XmlElement
    private boolean useDefaultDocumentTime; // использовать время документа по умолчанию
    
    @XmlElement
    private String dueDate; //Плановая дата поставки
    
    @XmlElement
    private UUID supplier;//id поставщика

    @XmlElement
    private UUID defaultStore;// id склада приходования по умолчанию

    @XmlElement
    private String invoice; //Номер счета

    @XmlElement
    private String dateIncoming;// Дата поступления

    /**
     * Stays an empty string when the element is absent from unmarshalled XML; the constructor
     * overwrites it with whatever the entity returns.
     */
    @XmlElement
    private String documentNumber = "";// Номер УПД/ТОРГ12

    @XmlElement
    private String comment;// Комментарий к документу

    @XmlElement
    private UUID conception = null;

    @XmlElement
    private String conceptionCode = null;

    @XmlElement
    private DocumentStatus status;// Статус документа

    @XmlElement
    private UUID linkedOutgoingInvoiceId;// Связанный РАСХОДНЫЙ счет (при необходимости)
    
    @XmlElement
    private DistributionAlgorithmTypeDto distributionAlgorithm; // Алгоритм распределения дополнительных расходов

    /**
     * Written as an items element wrapping one item element per entry; the empty initial list
     * keeps it non-null after no-arg construction.
     */
    @XmlElementWrapper(name = "items")
    @XmlElement(name = "item")
    private List<IncomingInvoiceItemDto> items = new ArrayList<>();


    public IncomingInvoiceDto() {
    }

    /**
     * Callers convert the items themselves, for example with IncomingInvoiceItemDto's entity
     * constructor, and the list reference is stored as passed; only the id of linkedInvoice is
     * kept.
     */
    public IncomingInvoiceDto(@NotNull IncomingInvoice invoice, @Nullable OutgoingInvoice linkedInvoice, @NotNull List<IncomingInvoiceItemDto> items) {
        this.id = Guid.toUuidNullable(invoice);
        this.transportInvoiceNumber = invoice.getTransportInvoiceNumber();
        this.employeePassToAccount = Guid.toUuidNullable(invoice.getEmployeePassToAccount());
        this.incomingDocumentNumber = invoice.getIncomingDocumentNumber();
        // The invoice date goes through printXsDate, while the arrival and due dates below use the
        // ISO date-time pattern without milliseconds, so these three strings do not share one
        // format.
        this.incomingDate = DateUtils.printXsDate(invoice.getIncomingDate());
        this.dateIncoming = DateUtils.format(DateUtils.DATETIME_ISO_WITHOUT_MILLISECONDS_FORMAT, invoice.getDateIncoming());
        this.dueDate = DateUtils.format(DateUtils.DATETIME_ISO_WITHOUT_MILLISECONDS_FORMAT, invoice.getDueDate());
        this.supplier = Guid.toUuidNullable(invoice.getSupplier());
        this.defaultStore = Guid.toUuidNullable(invoice.getDefaultStore());
        this.invoice = invoice.getInvoice();
        this.documentNumber = invoice.getDocumentNumber();
        this.comment = invoice.getComment();
        this.conception = Guid.toUuidNullable(invoice.getConception());
        // The code is read only when a conception is set, so an invoice without one yields null
        // instead of a NullPointerException.
        this.conceptionCode = invoice.getConception() == null ? null : invoice.getConception().getCode();
        this.status = invoice.getStatus();
        this.linkedOutgoingInvoiceId = Guid.toUuidNullable(linkedInvoice);
        // The entity's boolean becomes the API enum: true gives DISTRIBUTION_BY_SUM, false gives
        // DISTRIBUTION_BY_AMOUNT.
        this.distributionAlgorithm = invoice.isAdditionalExpensesBySum() ? DistributionAlgorithmTypeDto.DISTRIBUTION_BY_SUM : DistributionAlgorithmTypeDto.DISTRIBUTION_BY_AMOUNT;
        this.items = items;
    }

    public String getTransportInvoiceNumber()
    {
        return transportInvoiceNumber;
    }

    public UUID getEmployeePassToAccount() 
    {
        return employeePassToAccount;
    }

    public String getIncomingDocumentNumber() 
    {
        return incomingDocumentNumber;
    }

    public String getIncomingDate() 
    {
        return incomingDate;
    }

    public boolean isUseDefaultDocumentTime() 
    {
        return useDefaultDocumentTime;
    }

    public String getDueDate() 
    {
        return dueDate;
    }

    public UUID getSupplier()
    {
        return supplier;
    }

    public UUID getDefaultStore()
    {
        return defaultStore;
    }

    public String getInvoice()
    {
        return invoice;
    }

    public String getDateIncoming()
    {
        return dateIncoming;
    }

    public String getDocumentNumber()
    {
        return documentNumber;
    }

    public String getComment()
    {
        return comment;
    }

    public UUID getConception()
    {
        return conception;
    }

    public String getConceptionCode()
    {
        return conceptionCode;
    }

    public DocumentStatus getStatus()
    {
        return status;
    }

    /**
     * Returns the stored list itself, so caller changes alter what gets marshalled.
     */
    public List<IncomingInvoiceItemDto> getInvoiceItems() 
    {
        return items;
    }

    /**
     * Replaces the list reference; passing null leaves the document with no list at all.
     */
    public void setInvoiceItems(List<IncomingInvoiceItemDto> items)
    {
        this.items = items;
    }

    /**
     * Алгоритм распределения дополнительных расходов: по сумме или по количеству
     */
    public DistributionAlgorithmTypeDto getDistributionAlgorithm() 
    {
        return distributionAlgorithm;
    }

    public void setDistributionAlgorithm(DistributionAlgorithmTypeDto distributionAlgorithm)
    {
        this.distributionAlgorithm = distributionAlgorithm;
    }

}
