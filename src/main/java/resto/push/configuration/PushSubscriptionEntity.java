/*
 * A subscription to one entity class: the class name to match and the fields to report. Equality
 * over both name and field list lets a configuration's set drop duplicate subscriptions.
 */
package resto.push.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * An entity class a subscriber watches (by its full or simple name), with the fields whose values it wants.
 */
public final class PushSubscriptionEntity {

    @NotNull
    private final String entityClassName;
    @NotNull
    private final List<PushSubscriptionField> fields;

    public PushSubscriptionEntity(@NotNull String entityClassName, @NotNull List<PushSubscriptionField> fields) {
        this.entityClassName = entityClassName;
        // Copied, so later edits to the caller's list do not change the subscription.
        this.fields = new ArrayList<>(fields);
    }

    /**
     * Matches the class or any superclass by full or simple name, so "Order" matches a.b.Order,
     * its subclasses and any other class whose simple name is Order.
     */
    public boolean isOf(@NotNull Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (entityClassName.equals(c.getName()) || entityClassName.equals(c.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public List<PushSubscriptionField> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        // The field order counts, so the same fields listed in another order make a different
        // subscription.
        return o instanceof PushSubscriptionEntity && entityClassName.equals(((PushSubscriptionEntity) o).entityClassName)
                && fields.equals(((PushSubscriptionEntity) o).fields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entityClassName, fields);
    }
}
