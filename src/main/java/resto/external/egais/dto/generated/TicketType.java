/*
 * Reads a ticket from XML: JAXB fills ticketDate, docType and the nested TicketResultType directly
 * into the fields, in propOrder order. The getters expose them read-only. Absent elements leave
 * null, so getResult can return null.
 */
package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * EGAIS's receipt for a document: accepted or rejected.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TicketType", namespace = "http://fsrar.ru/WEGAIS/Ticket", propOrder = {"ticketDate", "docType", "result"})
public class TicketType {

    // Adapter1 turns the XML string into this Date.
    @XmlElement(name = "TicketDate", namespace = "http://fsrar.ru/WEGAIS/Ticket", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date ticketDate;
    // Kept as a plain string rather than mapped to a type.
    @XmlElement(name = "DocType", namespace = "http://fsrar.ru/WEGAIS/Ticket")
    protected String docType;
    @XmlElement(name = "Result", namespace = "http://fsrar.ru/WEGAIS/Ticket")
    protected TicketResultType result;

    public Date getTicketDate() {
        return ticketDate;
    }

    public String getDocType() {
        return docType;
    }

    public TicketResultType getResult() {
        return result;
    }
}
