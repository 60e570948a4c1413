/*
 * Root element holding the groups of event types, each written as a group element. setGroups
 * stores the collection by reference, and it is null until that call.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The groups of event types of the journal.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class GroupsList {

    @XmlElement(name = "group")
    private Collection<Group> groups;

    public Collection<Group> getGroups() {
        return groups;
    }

    public void setGroups(Collection<Group> groups) {
        this.groups = groups;
    }
}
