/*
 * Wraps a single InformBTypeItem under the InformBItem element. The BRegId value is reached by
 * chaining getInformBItem().getBRegId(), where the first call returns null if the element was
 * absent.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Form B of a v1 waybill position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformBType", namespace = "http://fsrar.ru/WEGAIS/ProductRef", propOrder = {"informBItem"})
public class InformBType {

    @XmlElement(name = "InformBItem", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected InformBTypeItem informBItem;

    public InformBTypeItem getInformBItem() {
        return informBItem;
    }

    public void setInformBItem(InformBTypeItem value) {
        this.informBItem = value;
    }
}
