/*
 * Carries the result part of a ticket: JAXB reads Conclusion and Comments, in that order, as plain
 * strings straight into the fields. TicketType exposes this object through getResult.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TicketResultType", namespace = "http://fsrar.ru/WEGAIS/Ticket", propOrder = {"conclusion", "comments"})
public class TicketResultType {

    // Free text; any value in the XML is accepted as is, and an absent element leaves null.
    @XmlElement(name = "Conclusion", namespace = "http://fsrar.ru/WEGAIS/Ticket")
    protected String conclusion;
    @XmlElement(name = "Comments", namespace = "http://fsrar.ru/WEGAIS/Ticket")
    protected String comments;

    public String getConclusion() {
        return conclusion;
    }

    public String getComments() {
        return comments;
    }
}
