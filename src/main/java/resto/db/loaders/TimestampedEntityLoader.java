/*
 * Dates each entity by reading, through reflection, the field named like the loader's date
 * property. A load for an interval keeps an entity only when that date is set and lies inside the
 * interval.
 */
package resto.db.loaders;

import java.lang.reflect.Field;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.db.CachedEntity;
import resto.db.hibernate.ComparableProperty;
import resto.utils.DateInterval;

/**
 * Loads a family whose entities are dated by a property: a load for an interval takes only those dated inside it.
 */
public abstract class TimestampedEntityLoader<T extends CachedEntity> extends PersistedEntityLoader<T> {

    private final ComparableProperty<Date> dateProperty;

    protected TimestampedEntityLoader(@NotNull Class<T> dataClass, @NotNull ComparableProperty<Date> dateProperty) {
        super(dataClass);
        this.dateProperty = dateProperty;
    }

    @Override
    protected boolean isInInterval(@NotNull T entity, @NotNull DateInterval dateInterval) {
        // getDeclaredField sees only one class's own fields, so the search climbs the superclasses
        // until one declares the field.
        for (Class<?> cls = entity.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(dateProperty.getName());
                field.setAccessible(true);
                Date date = (Date) field.get(entity);
                // A null date counts as outside every interval; the field must hold a Date, else
                // the cast fails.
                return date != null && dateInterval.contains(date);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw RestoException.rethrow(e);
            }
        }
        // Reached only when no class in the entity's chain declares the field.
        throw RestoException.format("%s has no field %s", entity.getClass().getName(), dateProperty.getName());
    }
}
