/*
 * Holds one string, the RegId element, which JAXB fills directly into the field on unmarshal and
 * writes back on marshal.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Form A of a v1 waybill position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformAType", namespace = "http://fsrar.ru/WEGAIS/ProductRef", propOrder = {"regId"})
public class InformAType {

    // Stays null when the element is absent. Because the element is not nillable, a null value is
    // left out when marshalling.
    @XmlElement(name = "RegId", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected String regId;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String value) {
        this.regId = value;
    }
}
