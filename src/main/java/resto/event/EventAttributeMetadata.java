/*
 * Describes one event attribute, which JAXB fills straight into the fields from the id and name
 * XML attributes of its element.
 */
package resto.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * An attribute events of a type carry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EventAttributeMetadata implements EventMetadata {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;

    /**
     * This id is the only member that EventMetadata requires.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
