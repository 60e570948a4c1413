/*
 * Builds the API view of user-event metadata as a three-level tree: groups from EventsService,
 * each with its event types, and each type with its attributes. A type's attributes are the
 * mandatory and optional ones merged into one set, and the API attribute records only the id and
 * name, so which attributes are mandatory is not shown. Nothing is cached; the tree is rebuilt on
 * every call.
 */
package resto.api.v1.events;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import resto.api.v1.events.dto.Attribute;
import resto.api.v1.events.dto.Group;
import resto.api.v1.events.dto.Type;
import resto.event.EventAttributeMetadata;
import resto.event.EventGroupMetadata;
import resto.event.EventTypeMetadata;
import resto.web.EventsService;

public class GroupsMetadataLoader {
    public static Collection<Group> getGroups() {
        Collection<EventGroupMetadata> groupsMetadata = EventsService.getUserEventGroups();

        Collection<Group> groups = Lists.newArrayList();

        // Groups keep the order in which EventsService returns them, and types keep the order of
        // each group's metadata.
        for (EventGroupMetadata eventGroupMetadata : groupsMetadata) {
            Group group = new Group();
            group.setId(eventGroupMetadata.getId());
            group.setName(eventGroupMetadata.getName());
            group.setTypes(initTypes(eventGroupMetadata));
            groups.add(group);
        }

        return groups;
    }

    private static Collection<Type> initTypes(EventGroupMetadata group) {
        Collection<Type> types = Lists.newArrayList();

        for (EventTypeMetadata metadata : group.getEventTypes()) {
            Type type = new Type();
            type.setId(metadata.getId());
            type.setName(metadata.getName());
            type.setSeverity(metadata.getSeverity());
            type.setAttributes(initAttributes(metadata));
            types.add(type);
        }

        return types;
    }

    private static Collection<Attribute> initAttributes(EventTypeMetadata type) {
        Collection<Attribute> attributes = new HashSet<>();

        // Merging into a hash set means an attribute listed as both mandatory and optional appears
        // once. The resulting attribute order is unspecified.
        Set<EventAttributeMetadata> attributesMetadata = Sets.newHashSet();
        attributesMetadata.addAll(type.getMandatoryAttributes());
        attributesMetadata.addAll(type.getOptionalAttributes());

        for (EventAttributeMetadata metadata : attributesMetadata) {
            Attribute attribute = new Attribute();
            attribute.setId(metadata.getId());
            attribute.setName(metadata.getName());
            attributes.add(attribute);
        }

        return attributes;
    }
}
