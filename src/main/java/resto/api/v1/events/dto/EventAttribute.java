package resto.api.v1.events.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An attribute of an event: its value as text and the name of the class it is of.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EventAttribute {

    private String name;
    /**
     * Fully qualified class name of the value, for example java.math.BigDecimal, as EventMapper
     * sets it.
     */
    private String type;
    private String value;

    /**
     * JAXB needs a no-argument constructor to read an EventAttribute back. Code builds them only
     * through the three-argument one.
     */
    @SuppressWarnings("unused")
    private EventAttribute() {
    }

    public EventAttribute(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
