/*
 * Holds the WbRegID, ttnNumber, ttnDate and Shipper elements of a ReplyNoAnswerTTN NoAnswerType.
 * JAXB fills the protected fields directly, and the class offers only getters.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access means JAXB never calls the getters. The propOrder entries are Java field names, so
 * renaming a field without also updating propOrder makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoAnswerType", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN", propOrder = {"wbRegId", "ttnNumber", "ttnDate", "shipper"})
public class NoAnswerType {

    @XmlElement(name = "WbRegID", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN")
    protected String wbRegId;
    @XmlElement(name = "ttnNumber", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN")
    protected String ttnNumber;
    // The XML side is declared as String, and Adapter1 converts between the element's text and the
    // Date.
    @XmlElement(name = "ttnDate", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date ttnDate;
    @XmlElement(name = "Shipper", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN")
    protected String shipper;

    public String getWbRegId() {
        return wbRegId;
    }

    public String getTtnNumber() {
        return ttnNumber;
    }

    public Date getTtnDate() {
        return ttnDate;
    }

    public String getShipper() {
        return shipper;
    }
}
