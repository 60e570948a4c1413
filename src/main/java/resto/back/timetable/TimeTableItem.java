package resto.back.timetable;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.jetbrains.annotations.NotNull;

import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.hibernate.ComparableProperty;

/**
 * Something in force for a period [dateFrom, dateTo), kept in a table of its own.
 */
@MappedSuperclass
public abstract class TimeTableItem extends CachedEntity {

    /**
     * One property serves every subclass, since dateFrom is declared here.
     */
    private static final ComparableProperty<Date> DATE_FROM = new ComparableProperty<>("dateFrom");

    @Temporal(TemporalType.TIMESTAMP)
    protected Date dateFrom;
    /**
     * Exclusive end of the period.
     */
    @Temporal(TemporalType.TIMESTAMP)
    protected Date dateTo;

    protected TimeTableItem() {
    }

    protected TimeTableItem(@NotNull Guid id, @NotNull Date dateFrom, @NotNull Date dateTo) {
        super(id);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * The start of the period, the same property for every kind of item.
     */
    @NotNull
    public static ComparableProperty<Date> getDateFromProperty(@NotNull Class<? extends TimeTableItem> cls) {
        // The class is not used: every subclass has dateFrom from this class.
        return DATE_FROM;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }
}
