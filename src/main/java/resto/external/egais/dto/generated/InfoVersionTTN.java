/*
 * Carries two string values that JAXB reads and writes as the ClientId and WBTypeUsed elements, in
 * that order, within one namespace.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tells EGAIS the invoice format we exchange invoices in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InfoVersionTTN", namespace = "http://fsrar.ru/WEGAIS/InfoVersionTTN", propOrder = {"clientId", "wbTypeUsed"})
public class InfoVersionTTN {

    // Field access means JAXB sets this field directly, bypassing setClientId. A missing element
    // leaves it null.
    @XmlElement(name = "ClientId", namespace = "http://fsrar.ru/WEGAIS/InfoVersionTTN")
    protected String clientId;
    // The Java name differs from the XML element name. propOrder refers to the field name
    // wbTypeUsed, so renaming the field also requires updating propOrder.
    @XmlElement(name = "WBTypeUsed", namespace = "http://fsrar.ru/WEGAIS/InfoVersionTTN")
    protected String wbTypeUsed;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public String getWbTypeUsed() {
        return wbTypeUsed;
    }

    public void setWbTypeUsed(String value) {
        this.wbTypeUsed = value;
    }
}
