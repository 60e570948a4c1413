/*
 * Converts between Guid values and uuid columns for Hibernate: a read wraps the column's UUID in a
 * Guid, and a write unwraps the Guid and binds it with Types.OTHER. Values count as immutable, so
 * copying, caching and merging all pass the same object through, and the reference and XML types
 * extend these rules.
 */
package resto.db.hibernate.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;
import java.util.UUID;

import org.hibernate.usertype.UserType;

import resto.db.Guid;

/**
 * Maps a {@link Guid} to a uuid column.
 */
public class GuidType implements UserType {

    @Override
    public int[] sqlTypes() {
        // Types.OTHER, also used when binding in nullSafeSet, leaves the native column type to the
        // driver instead of a character type.
        return new int[]{Types.OTHER};
    }

    @Override
    public Class<?> returnedClass() {
        return Guid.class;
    }

    @Override
    public boolean equals(Object x, Object y) {
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        return Guid.fromUUID((UUID) rs.getObject(names[0]));
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        st.setObject(index, value == null ? null : ((Guid) value).toUUID(), Types.OTHER);
    }

    @Override
    public Object deepCopy(Object value) {
        // Handing back the same instance relies on values never changing, as isMutable declares.
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        // The mapped value must be Serializable, else this cast throws ClassCastException.
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}
