package resto.api.v1.events.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.event.UserEvent;
import resto.utils.DateUtils;

/**
 * Writes the events of the journal as the events service reads them back: dates in ISO form, booleans as 0 and 1,
 * entities by id.
 */
public class EventMapper extends AbstractObjectsMapper<UserEvent, Event> {

    @NotNull
    @Override
    public UserEvent createPrimary() {
        // Events are made by the events service, which checks them; this mapper only writes them out.
        throw new IllegalStateException();
    }

    @NotNull
    @Override
    public Event createSecondary() {
        return new Event();
    }

    @Override
    public void copyForward(@NotNull UserEvent from, @NotNull Event to) {
        to.setType(from.getType());
        to.setDate(from.getDate());
        // An event with no department is written with a null departmentId rather than failing.
        to.setDepartmentId(from.getDepartment() == null ? null : from.getDepartment().getDepartmentId());
        for (Map.Entry<String, Object> attribute : from.getAttributes().entrySet()) {
            Object value = attribute.getValue();
            // Every attribute value must be non-null, because its class name is taken from the
            // value itself.
            to.getAttributes().add(new EventAttribute(attribute.getKey(), value.getClass().getName(), format(value)));
        }
    }

    @Override
    public void copyBackward(@NotNull Event from, @NotNull UserEvent to) {
        // The mapping runs one way only: reading an Event back into a UserEvent always throws.
        throw new IllegalStateException();
    }

    private static String format(Object value) {
        if (value instanceof Date) {
            return DateUtils.DATETIME_ISO_FORMAT.format((Date) value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        // toPlainString avoids exponent form, so a value of 1E+3 is written as 1000.
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        // Entities are written by their id alone, in Guid's formatted form.
        if (value instanceof CachedEntity) {
            return ((CachedEntity) value).getId().format();
        }
        return value instanceof Guid ? ((Guid) value).format() : value.toString();
    }
}
