/*
 * JAXB root element pairing an optional revision number with a collection of events. Because
 * access type is NONE, only the annotated fields below are bound to XML, and the accessors play no
 * part in the mapping.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class EventsList {
    @XmlElement
    @Nullable
    private Integer revision;

    /**
     * Each event is written as a repeated "event" element directly under the root, with no wrapper
     * element around the group.
     */
    @XmlElement(name = "event")
    private Collection<Event> events;

    @Nullable
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(@Nullable Integer revision) {
        this.revision = revision;
    }

    public Collection<Event> getEvents() {
        return events;
    }

    public void setEvents(Collection<Event> events) {
        this.events = events;
    }
}
