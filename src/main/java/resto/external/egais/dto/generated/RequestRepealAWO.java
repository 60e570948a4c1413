/*
 * Builds an outgoing write-off repeal request. The caller sets the four fields, and JAXB marshals
 * them directly from the fields in the order ClientId, RequestNumber, RequestDate, ActRegId. None
 * is required and none has a default, so any field never set stays null and its element is left
 * out of the XML.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A request to repeal our write-off.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestRepealAWO", namespace = "http://fsrar.ru/WEGAIS/RequestRepealAWO", propOrder = {"clientId", "requestNumber", "requestDate", "actRegId"})
public class RequestRepealAWO {

    @XmlElement(name = "ClientId", namespace = "http://fsrar.ru/WEGAIS/RequestRepealAWO")
    protected String clientId;
    @XmlElement(name = "RequestNumber", namespace = "http://fsrar.ru/WEGAIS/RequestRepealAWO")
    protected String requestNumber;
    // Held as a Date and written as text by Adapter1, which decides the string format.
    @XmlElement(name = "RequestDate", namespace = "http://fsrar.ru/WEGAIS/RequestRepealAWO", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date requestDate;
    @XmlElement(name = "ActRegId", namespace = "http://fsrar.ru/WEGAIS/RequestRepealAWO")
    protected String actRegId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String value) {
        this.requestNumber = value;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    // Stores the very Date instance passed in, so mutating it after the call alters the marshalled
    // value.
    public void setRequestDate(Date value) {
        this.requestDate = value;
    }

    public String getActRegId() {
        return actRegId;
    }

    // Whatever string is given is stored as is.
    public void setActRegId(String value) {
        this.actRegId = value;
    }
}
