/*
 * Builds an outgoing invoice repeal request. The caller fills the fields through the setters, and
 * JAXB writes them from the fields in the order ClientId, RequestNumber, RequestDate, WBRegId.
 * Nothing is required or defaulted, so an unset field remains null and its element is not written.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A request to repeal an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestRepealWB", namespace = "http://fsrar.ru/WEGAIS/RequestRepealWB", propOrder = {"clientId", "requestNumber", "requestDate", "wbRegId"})
public class RequestRepealWB {

    @XmlElement(name = "ClientId", namespace = "http://fsrar.ru/WEGAIS/RequestRepealWB")
    protected String clientId;
    @XmlElement(name = "RequestNumber", namespace = "http://fsrar.ru/WEGAIS/RequestRepealWB")
    protected String requestNumber;
    // Marshalled as a string that Adapter1 produces from this Date.
    @XmlElement(name = "RequestDate", namespace = "http://fsrar.ru/WEGAIS/RequestRepealWB", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date requestDate;
    // The XML element is WBRegId, while the Java field and accessors use wbRegId.
    @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/RequestRepealWB")
    protected String wbRegId;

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

    // Keeps the caller's own Date reference, so later changes to it show up in the output.
    public void setRequestDate(Date value) {
        this.requestDate = value;
    }

    public String getWbRegId() {
        return wbRegId;
    }

    public void setWbRegId(String value) {
        this.wbRegId = value;
    }
}
