/*
 * A type's attribute as written into the events XML: its id and name, bound straight from the
 * fields and set only through setters.
 */
package resto.api.v1.events.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An attribute events of a type carry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Attribute {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
