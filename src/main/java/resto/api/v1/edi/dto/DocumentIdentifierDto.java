package resto.api.v1.edi.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Both fields are XML attributes, not child elements, so the type has no propOrder and no element
 * content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentIdentifierDto")
public class DocumentIdentifierDto {

    /**
     * The number and date pair identifies another document, as InvoiceDto.originOrder does for its
     * source order.
     */
    @XmlAttribute(name = "number", required = true)
    protected String number;
    /**
     * Adapter2 writes this as a plain date, so any time of day held in the Date is not carried in
     * the XML.
     */
    @XmlAttribute(name = "date", required = true)
    @XmlJavaTypeAdapter(Adapter2.class)
    @XmlSchemaType(name="date")
    protected Date date;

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

}
