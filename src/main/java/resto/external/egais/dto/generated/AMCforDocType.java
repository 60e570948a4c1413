/*
 * JAXB binding of a list of excise mark strings, each written as an amc element in the CommonV3
 * namespace.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Excise marks (amc) of a position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AMCforDocType", namespace = "http://fsrar.ru/WEGAIS/CommonV3", propOrder = {"amc"})
public class AMCforDocType {

    @XmlElement(name = "amc", namespace = "http://fsrar.ru/WEGAIS/CommonV3")
    protected List<String> amc;

    // Creates the list on first access and returns that same list, so callers add marks to it
    // directly. With no setter, an absent element yields an empty list.
    public List<String> getAmc() {
        if (amc == null) {
            amc = new ArrayList<>();
        }
        return amc;
    }
}
