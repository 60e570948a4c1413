/*
 * Loads the catalogue of event groups from the events-metadata.xml resource and looks up event
 * types across all of its groups.
 */
package resto.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The catalogue of the events journal, the groups of event types in events-metadata.xml beside this class.
 */
@XmlRootElement(name = "eventsMetadata")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventsMetadata {

    @XmlElement(name = "group")
    private List<EventGroupMetadata> groups = new ArrayList<>();

    @NotNull
    public static EventsMetadata load() {
        // getResource resolves the name relative to this class's package. Each call parses the
        // file again, and nothing is cached here.
        return JAXB.unmarshal(EventsMetadata.class.getResource("events-metadata.xml"), EventsMetadata.class);
    }

    @NotNull
    public List<EventGroupMetadata> getGroups() {
        return groups;
    }

    @Nullable
    public EventTypeMetadata getEventType(@NotNull String id) {
        // Searches the groups in order, and the types within each group in order, so a duplicated
        // id resolves to its first occurrence; returns null when no type has the id.
        return groups.stream().flatMap(group -> group.getEventTypes().stream())
                .filter(type -> id.equals(type.getId())).findFirst().orElse(null);
    }
}
