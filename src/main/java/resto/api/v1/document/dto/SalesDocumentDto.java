package resto.api.v1.document.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.documents.DocumentStatus;

@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.NONE)
public class SalesDocumentDto {
    /**
     * Kept as raw text, unlike the Date-typed dateIncoming of ReturnedInvoiceDto, so any parsing
     * happens in the code that reads it.
     */
    @XmlElement
    private String dateIncoming;

    @XmlElement
    private String documentNumber;

    @XmlElement
    private String revenueAccountCode;

    @XmlElement
    private String accountToCode;

    @XmlElement
    private DocumentStatus status;

    @XmlElement
    private UUID conceptionId;

    @XmlElement
    private String conceptionCode;

    @XmlElementWrapper(name = "items")
    @XmlElement(name = "item")
    private List<SalesDocumentItemDto> items;

    /**
     * documentNumber and items start as an empty string and an empty list, so both getters return
     * non-null values even when the input has no such elements.
     */
    public SalesDocumentDto() {
        this.documentNumber = "";
        this.items = new ArrayList<SalesDocumentItemDto>();
    }

    public List<SalesDocumentItemDto> getItems() {
        return items;
    }

    public String getDateIncoming() {
        return dateIncoming;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getRevenueAccountCode() {
        return revenueAccountCode;
    }

    public String getAccountToCode() {
        return accountToCode;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public UUID getConceptionId() {
        return conceptionId;
    }

    public String getConceptionCode() {
        return conceptionCode;
    }
}
