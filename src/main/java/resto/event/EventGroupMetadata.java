/*
 * Describes one group of event types as JAXB binds it: the id and name come from XML attributes,
 * and the group's types come from its repeated type child elements.
 */
package resto.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of event types.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EventGroupMetadata {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    /**
     * Starts out empty, and the getter hands out this same list rather than a copy.
     */
    @XmlElement(name = "type")
    private List<EventTypeMetadata> eventTypes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<EventTypeMetadata> getEventTypes() {
        return eventTypes;
    }
}
