/*
 * Declares the root element Documents, which wraps a SenderInfo Owner, a DocBody Document and a
 * Version attribute; a message is marshalled starting from this class, with the document body
 * nested under Document.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The envelope of every document exchanged with the UTM: the owner's FSRAR id and the document body.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "owner",
        "document"
})
@XmlRootElement(name = "Documents", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
public class Documents {

    @XmlElement(name = "Owner", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", required = true)
    protected SenderInfo owner;
    @XmlElement(name = "Document", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", required = true)
    protected DocBody document;
    // Version has no accessors: the initializer gives every new instance Version="1.0", and
    // unmarshalling keeps 1.0 when the attribute is absent, since JAXB builds the object through
    // the no-arg constructor before filling fields.
    @XmlAttribute(name = "Version")
    protected String version = "1.0";

    public SenderInfo getOwner() {
        return owner;
    }

    public void setOwner(SenderInfo value) {
        this.owner = value;
    }

    public DocBody getDocument() {
        return document;
    }

    public void setDocument(DocBody value) {
        this.document = value;
    }
}
