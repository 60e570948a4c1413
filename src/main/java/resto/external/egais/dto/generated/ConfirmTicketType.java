/*
 * Binds the ConfirmTicket reply to JAXB: an Identity plus a Header with IsConfirm, TicketNumber,
 * TicketDate and WBRegId. TicketDate is held as a Date and exchanged as the string Adapter1
 * produces with DateUtils. Callers read the decision through getHeader().getIsConfirm(), which is
 * a plain String and is null if the element was missing.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The shipper's answer to an act with differences: the differences accepted or rejected.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfirmTicketType", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket", propOrder = {"identity", "header"})
public class ConfirmTicketType {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket")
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

    // The anonymous Header keeps elements in the order IsConfirm, TicketNumber, TicketDate,
    // WBRegId, as set by propOrder; adding a field means adding it here too.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"isConfirm", "ticketNumber", "ticketDate", "wbRegId"})
    public static class Header {

        // No value check is made, so comparisons against expected confirm values are left to the
        // caller.
        @XmlElement(name = "IsConfirm", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket")
        protected String isConfirm;
        @XmlElement(name = "TicketNumber", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket")
        protected String ticketNumber;
        // The XML value is a string; Adapter1.unmarshal parses it into this Date and
        // Adapter1.marshal prints it back.
        @XmlElement(name = "TicketDate", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date ticketDate;
        @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/ConfirmTicket")
        protected String wbRegId;

        public String getIsConfirm() {
            return isConfirm;
        }

        public void setIsConfirm(String value) {
            this.isConfirm = value;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public void setTicketNumber(String value) {
            this.ticketNumber = value;
        }

        public Date getTicketDate() {
            return ticketDate;
        }

        public void setTicketDate(Date value) {
            this.ticketDate = value;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public void setWbRegId(String value) {
            this.wbRegId = value;
        }
    }
}
