package resto.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached entity of the tests: a name, a parent and tags.
 */
@RootCachedEntity
public class TestItem extends LocalizableNamePersistedEntity {

    private TestItem parent;
    private List<String> tags = new ArrayList<>();

    TestItem() {
    }

    /**
     * The tags are copied into the item's own mutable list; no tags gives an empty list.
     */
    TestItem(String name, TestItem parent, String... tags) {
        super(Guid.next(), name);
        this.parent = parent;
        this.tags.addAll(List.of(tags));
    }

    TestItem getParent() {
        return parent;
    }

    List<String> getTags() {
        return tags;
    }
}
