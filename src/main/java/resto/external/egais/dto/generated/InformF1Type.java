/*
 * Holds one string, the RegId element, in the same namespace as the type. JAXB fills the field
 * directly on unmarshal and writes it back on marshal.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Form A (F1) of a v2 waybill position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformF1Type", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2", propOrder = {"regId"})
public class InformF1Type {

    // Stays null when RegId is absent. A null value is not written out, since the element is not
    // nillable.
    @XmlElement(name = "RegId", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String regId;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String value) {
        this.regId = value;
    }
}
