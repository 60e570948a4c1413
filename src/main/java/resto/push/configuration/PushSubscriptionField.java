/*
 * Wraps one field name as a value: two instances are equal exactly when their names are equal, and
 * the hash comes from the name, so it works as a set element or map key.
 */
package resto.push.configuration;

import org.jetbrains.annotations.NotNull;

/**
 * A field of an entity class a subscriber watches.
 */
public final class PushSubscriptionField {

    @NotNull
    private final String fieldName;

    public PushSubscriptionField(@NotNull String fieldName) {
        this.fieldName = fieldName;
    }

    @NotNull
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushSubscriptionField && fieldName.equals(((PushSubscriptionField) o).fieldName);
    }

    @Override
    public int hashCode() {
        return fieldName.hashCode();
    }
}
