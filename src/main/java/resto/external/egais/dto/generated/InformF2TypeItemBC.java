/*
 * Binds the F2RegId string and a MarkInfo element of type AMCforDocType, marshalled in that order.
 * JAXB sets both through the fields, and either stays null when its element is absent.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Form B (F2) of a position with the excise marks it carries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformF2TypeItemBC", namespace = "http://fsrar.ru/WEGAIS/CommonV3", propOrder = {"f2RegId", "markInfo"})
public class InformF2TypeItemBC {

    @XmlElement(name = "F2RegId", namespace = "http://fsrar.ru/WEGAIS/CommonV3")
    protected String f2RegId;
    // A single nested object rather than a list. setMarkInfo replaces it as a whole.
    @XmlElement(name = "MarkInfo", namespace = "http://fsrar.ru/WEGAIS/CommonV3")
    protected AMCforDocType markInfo;

    public String getF2RegId() {
        return f2RegId;
    }

    public void setF2RegId(String value) {
        this.f2RegId = value;
    }

    public AMCforDocType getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(AMCforDocType value) {
        this.markInfo = value;
    }
}
