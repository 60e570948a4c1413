/*
 * Describes one event type as JAXB binds it. The id, name and severity come from XML attributes,
 * while the mandatory and optional child elements each fill a list of attribute descriptions.
 */
package resto.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A type of event: how grave it is and the attributes its events must and may carry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EventTypeMetadata {

    /**
     * JAXB matches the severity attribute to these constants by name, so the XML must read INFO or
     * WARNING.
     */
    public enum Severity {
        INFO,
        WARNING
    }

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private Severity severity;
    /**
     * Each mandatory child element becomes one entry, kept in document order; the optional list
     * below is filled the same way.
     */
    @XmlElement(name = "mandatory")
    private List<EventAttributeMetadata> mandatoryAttributes = new ArrayList<>();
    @XmlElement(name = "optional")
    private List<EventAttributeMetadata> optionalAttributes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Severity getSeverity() {
        return severity;
    }

    /**
     * Returns the live list, so changes made by callers alter this type's description.
     */
    public List<EventAttributeMetadata> getMandatoryAttributes() {
        return mandatoryAttributes;
    }

    public List<EventAttributeMetadata> getOptionalAttributes() {
        return optionalAttributes;
    }
}
