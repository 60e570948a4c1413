package resto.db;

import java.io.Serializable;
import java.util.UUID;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;

/**
 * The id of an entity; written as the text of its UUID (in XML, JSON and path parameters).
 */
@XmlJavaTypeAdapter(Guid.Adapter.class)
public final class Guid implements Serializable, Comparable<Guid> {

    public static final Guid EMPTY = new Guid(new UUID(0, 0));

    @NotNull
    private final UUID uuid;

    private Guid(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    @NotNull
    public static Guid next() {
        // Each call gives a fresh random (version 4) id.
        return new Guid(UUID.randomUUID());
    }

    /**
     * The id the text names; null for null and for text that is no UUID.
     */
    @Nullable
    public static Guid parseUUID(@Nullable String text) {
        try {
            // Surrounding whitespace is dropped before parsing; malformed text yields null, never
            // an exception.
            return text == null ? null : new Guid(UUID.fromString(text.trim()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Contract("null -> null; !null -> !null")
    public static Guid parseUUID(@Nullable UUID uuid) {
        return fromUUID(uuid);
    }

    @Contract("null -> null; !null -> !null")
    public static Guid fromUUID(@Nullable UUID uuid) {
        return uuid == null ? null : new Guid(uuid);
    }

    /**
     * For path and query parameters and bodies: the id the text names, null for null; text that is no UUID is a failure.
     */
    @Contract("null -> null; !null -> !null")
    @JsonCreator
    public static Guid valueOf(@Nullable String text) {
        Guid guid = parseUUID(text);
        // Only non-null text that fails to parse is an error; null passes through as null.
        if (text != null && guid == null) {
            throw RestoException.format("Not a UUID: '%s'", text);
        }
        return guid;
    }

    @Contract("null -> null; !null -> !null")
    public static String formatUUID(@Nullable UUID uuid) {
        return uuid == null ? null : uuid.toString();
    }

    @Contract("null -> null; !null -> !null")
    public static String formatUUID(@Nullable Guid guid) {
        return guid == null ? null : guid.format();
    }

    /**
     * The UUID of the entity's id, null for no entity.
     */
    @Nullable
    public static UUID toUuidNullable(@Nullable Entity entity) {
        return entity == null ? null : entity.getId().toUUID();
    }

    @Contract("null -> null; !null -> !null")
    public static UUID toUUID(@Nullable Guid guid) {
        return guid == null ? null : guid.uuid;
    }

    @NotNull
    public UUID toUUID() {
        return uuid;
    }

    @NotNull
    @JsonValue
    public String format() {
        return uuid.toString();
    }

    @Override
    public int compareTo(@NotNull Guid other) {
        // Order follows UUID.compareTo, which compares the two halves as signed longs, so it need
        // not match the order of the texts.
        return uuid.compareTo(other.uuid);
    }

    @Override
    public boolean equals(Object o) {
        // A Guid never equals a bare UUID of the same value.
        return o instanceof Guid && uuid.equals(((Guid) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString();
    }

    public static class Adapter extends XmlAdapter<String, Guid> {
        @Override
        public Guid unmarshal(String text) {
            // Text that is no UUID fails the XML read instead of leaving the id null.
            return valueOf(text);
        }

        @Override
        public String marshal(Guid guid) {
            // A null id is written as null.
            return guid == null ? null : guid.format();
        }
    }
}
