/*
 * Binds the ConfirmRepealWB reply: an Identity and a Header giving whether the repeal is
 * confirmed, the request number and date, and the WBRegId concerned. RequestDate is a Date in Java
 * and a string in XML, converted by Adapter1 through DateUtils. The class has no @XmlRootElement,
 * so it is marshalled as a property of an enclosing type or wrapped in a JAXBElement.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The answer to a request to repeal an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfirmRepealWB", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB", propOrder = {"identity", "header"})
public class ConfirmRepealWB {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB")
    protected Header header;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header value) {
        this.header = value;
    }

    // propOrder fixes the child order IsConfirm, RequestNumber, RequestDate, WBRegId, and each
    // entry must match a field name exactly or JAXBContext creation fails.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"isConfirm", "requestNumber", "requestDate", "wbRegId"})
    public static class Header {

        // Stored as a String, so any text that arrives is kept unchecked and any value set is
        // written as given.
        @XmlElement(name = "IsConfirm", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB")
        protected String isConfirm;
        @XmlElement(name = "RequestNumber", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB")
        protected String requestNumber;
        // Adapter1 runs in both directions: marshal prints this Date as a string, unmarshal parses
        // the string back.
        @XmlElement(name = "RequestDate", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date requestDate;
        @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/ConfirmRepealWB")
        protected String wbRegId;

        public String getIsConfirm() {
            return isConfirm;
        }

        public void setIsConfirm(String value) {
            this.isConfirm = value;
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
}
