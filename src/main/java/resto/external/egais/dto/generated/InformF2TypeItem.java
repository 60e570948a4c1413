/*
 * Holds the single F2RegId string of the item. JAXB binds the field f2RegId directly, so propOrder
 * must keep naming it by that field name.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformF2TypeItem", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2", propOrder = {"f2RegId"})
public class InformF2TypeItem {

    @XmlElement(name = "F2RegId", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String f2RegId;

    public String getF2RegId() {
        return f2RegId;
    }

    public void setF2RegId(String value) {
        this.f2RegId = value;
    }
}
