package resto.event;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.jetbrains.annotations.NotNull;

import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.hibernate.ComparableProperty;

/**
 * Something that happened at a date, kept in a table of its own (mapped with Hibernate), not in the cache.
 */
@MappedSuperclass
public abstract class RestoEvent extends CachedEntity {

    /**
     * This names the date property for criteria queries, so it must stay equal to the field name
     * below.
     */
    public static final ComparableProperty<Date> DATE = new ComparableProperty<>("date");

    /**
     * The time of day is kept, not only the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    protected RestoEvent() {
    }

    protected RestoEvent(@NotNull Guid id, @NotNull Date date) {
        super(id);
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
