/*
 * An event type as listed under a group: its id, name, severity from the event type metadata, and
 * attributes written as attribute elements. Only the id has a getter; the other fields are set
 * through setters and serialized straight from the fields.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.event.EventTypeMetadata;

/**
 * A type of event with its attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Type {

    private String id;
    private String name;
    private EventTypeMetadata.Severity severity;
    @XmlElement(name = "attribute")
    private Collection<Attribute> attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeverity(EventTypeMetadata.Severity severity) {
        this.severity = severity;
    }

    public void setAttributes(Collection<Attribute> attributes) {
        this.attributes = attributes;
    }
}
