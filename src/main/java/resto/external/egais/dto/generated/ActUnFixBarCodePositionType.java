/*
 * Binds one position of the ActUnFixBarCode document for JAXB: Identity and Inform2RegId as text
 * and a MarkInfo element typed AMCforDocType, emitted in propOrder sequence and read or set
 * through plain accessors.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access JAXB fills the protected fields directly, so logic added to a setter is
 * skipped on unmarshal; the explicit name PositionType sets the XML type name instead of one
 * derived from the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionType", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode", propOrder = {"identity", "inform2RegId", "markInfo"})
public class ActUnFixBarCodePositionType {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
    protected String identity;
    @XmlElement(name = "Inform2RegId", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
    protected String inform2RegId;
    @XmlElement(name = "MarkInfo", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
    protected AMCforDocType markInfo;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public String getInform2RegId() {
        return inform2RegId;
    }

    public void setInform2RegId(String value) {
        this.inform2RegId = value;
    }

    public AMCforDocType getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(AMCforDocType value) {
        this.markInfo = value;
    }
}
