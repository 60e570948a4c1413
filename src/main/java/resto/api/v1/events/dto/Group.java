/*
 * A named group of event types, written with its id, its name and one type element per type; the
 * fields are bound directly. setTypes stores the collection as given, and it stays null until set,
 * in which case no type elements are written.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of event types.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Group {

    private String id;
    private String name;
    @XmlElement(name = "type")
    private Collection<Type> types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection<Type> getTypes() {
        return types;
    }

    public void setTypes(Collection<Type> types) {
        this.types = types;
    }
}
