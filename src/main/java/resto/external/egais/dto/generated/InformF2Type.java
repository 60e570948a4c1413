/*
 * Wraps a single InformF2TypeItem under the InformF2Item element. The F2RegId value is reached
 * with getInformF2Item().getF2RegId(), where the first call returns null if the element was
 * absent.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Form B (F2) of a v2 waybill position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformF2Type", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2", propOrder = {"informF2Item"})
public class InformF2Type {

    @XmlElement(name = "InformF2Item", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected InformF2TypeItem informF2Item;

    public InformF2TypeItem getInformF2Item() {
        return informF2Item;
    }

    public void setInformF2Item(InformF2TypeItem value) {
        this.informF2Item = value;
    }
}
