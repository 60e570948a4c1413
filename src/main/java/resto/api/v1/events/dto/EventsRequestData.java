/*
 * JAXB root element holding two string lists, event ids and order numbers, each nested inside its
 * own wrapper element. Because access type is NONE, only the annotated fields are bound to XML.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class EventsRequestData {
    /**
     * Serialized as <events><event>…</event></events>, so the XML name differs from the field name
     * eventIds.
     */
    @XmlElementWrapper(name = "events")
    @XmlElement(name = "event")
    private Collection<String> eventIds;

    @XmlElementWrapper(name = "orderNums")
    @XmlElement(name = "orderNum")
    private Collection<String> orderNums;

    public Collection<String> getEventIds() {
        return eventIds;
    }

    /**
     * The setter name does not match the getter's, but under NONE access JAXB binds the field
     * itself, so the XML mapping does not depend on this pair.
     */
    public void setEvents(Collection<String> eventIds) {
        this.eventIds = eventIds;
    }

    public Collection<String> getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(Collection<String> orderNums) {
        this.orderNums = orderNums;
    }
}
