/*
 * Holds the single BRegId string of the item. JAXB binds the field bRegId directly, so propOrder
 * must keep naming it by that field name.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformBTypeItem", namespace = "http://fsrar.ru/WEGAIS/ProductRef", propOrder = {"bRegId"})
public class InformBTypeItem {

    @XmlElement(name = "BRegId", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected String bRegId;

    public String getBRegId() {
        return bRegId;
    }

    public void setBRegId(String value) {
        this.bRegId = value;
    }
}
