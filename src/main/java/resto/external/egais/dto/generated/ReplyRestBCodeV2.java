/*
 * Binds a reply read from XML into three fields, filled by JAXB directly because access is by
 * field. There are no setters, so callers can only read the values through the getters. propOrder
 * fixes the element order as Inform2RegId, RestsDate, MarkInfo. An element absent from the XML
 * leaves its field null.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The excise marks on balance under a Form B, v2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyRestBCode", namespace = "http://fsrar.ru/WEGAIS/ReplyRestBCode_v2", propOrder = {"inform2RegId", "restsDate", "markInfo"})
public class ReplyRestBCodeV2 {

    @XmlElement(name = "Inform2RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyRestBCode_v2")
    protected String inform2RegId;
    // The XML carries this value as a string, and Adapter1 converts it to and from Date.
    @XmlElement(name = "RestsDate", namespace = "http://fsrar.ru/WEGAIS/ReplyRestBCode_v2", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date restsDate;
    @XmlElement(name = "MarkInfo", namespace = "http://fsrar.ru/WEGAIS/ReplyRestBCode_v2")
    protected AMCforDocType markInfo;

    public String getInform2RegId() {
        return inform2RegId;
    }

    public Date getRestsDate() {
        return restsDate;
    }

    public AMCforDocType getMarkInfo() {
        return markInfo;
    }
}
