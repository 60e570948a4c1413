/*
 * Holds a repeated MarkCode string element as a list that JAXB appends to on unmarshal.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The excise marks of the bottles written off.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarkCodeInfoType", namespace = "http://fsrar.ru/WEGAIS/ActWriteOffShop_v2", propOrder = {"markCode"})
public class MarkCodeInfoType {

    @XmlElement(name = "MarkCode", namespace = "http://fsrar.ru/WEGAIS/ActWriteOffShop_v2")
    protected List<String> markCode;

    // Creates the list on first call and returns the live list, not a copy, so callers add marks
    // through it. With no setter, a missing MarkCode element yields an empty list rather than
    // null.
    public List<String> getMarkCode() {
        if (markCode == null) {
            markCode = new ArrayList<>();
        }
        return markCode;
    }
}
