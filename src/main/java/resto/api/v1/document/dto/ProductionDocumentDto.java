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

/**
 * Production document read from XML; there is no constructor from an entity, so fields are filled
 * only by unmarshalling.
 */
@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.NONE)
public class ProductionDocumentDto {
    @XmlElement
    private UUID storeFrom; //Id склада, с которого списать продукты
    @XmlElement
    private UUID storeTo; //Id склада, на который оприходовать продукты

    @XmlElement
    private String dateIncoming;// Дата поступления

    /**
     * Stays an empty string when the element is absent; an explicit empty element also gives an
     * empty string.
     */
    @XmlElement
    private String documentNumber = "";// Номер документа

    @XmlElement
    private String comment;// Комментарий к документу

    /**
     * Conception can be sent as an id, as a code, or as both; this class does not check that the
     * two agree.
     */
    @XmlElement
    private UUID conception = null;

    @XmlElement
    private String conceptionCode = null;

    @XmlElement
    private DocumentStatus status;// Статус документа

    /**
     * The initial empty list remains when the items wrapper is missing, so getProductionItems does
     * not return null in that case.
     */
    @XmlElementWrapper(name = "items")
    @XmlElement(name = "item")
    private List<ProductionDocumentItemDto> items = new ArrayList<>();

    /**
     * Позиции документа
     **/
    public List<ProductionDocumentItemDto>  getProductionItems()
    {
        return items;
    }

    /**
     * Id склада, с которого списать продукты
     **/
    public UUID getStoreFrom()
    {
        return storeFrom;
    }

    /**
     * Id склада, на который оприходовать продукты
     **/
    public UUID getStoreTo()
    {
        return storeTo;
    }

    /** Дата поступления **/
    public String getDateIncoming()
    {
        return dateIncoming;
    }

    /**
     * Номер документа
     **/
    public String getDocumentNumber()
    {
        return documentNumber;
    }

    /**
     * Комментарий к документу
     **/
    public String getComment()
    {
        return comment;
    }

    /**
     * Концепция
     **/
    public UUID getConception()
    {
        return conception;
    }

    /**
     * Код Концепции
     **/
    public String getConceptionCode()
    {
        return conceptionCode;
    }

    /**
     * Статус документа
     **/
    public DocumentStatus getStatus()
    {
        return status;
    }
}
