package resto.back.employees;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A kind of attendance of employees (work, sick leave, vacation), with the short notation timesheets show.
 */
@RootCachedEntity
public class AttendanceType extends LocalizableNamePersistedEntity {

    /**
     * The short mark a timesheet cell shows for this type.
     */
    private String notation;
    private AttendanceStatus status;

    protected AttendanceType() {
    }

    /**
     * The status is required, because an entry's status comes from its type; an entry with no type
     * counts as presence.
     */
    public AttendanceType(@NotNull Guid id, String name, String notation, @NotNull AttendanceStatus status) {
        super(id, name);
        this.notation = notation;
        this.status = status;
    }

    public String getNotationLocal() {
        return notation;
    }

    public AttendanceStatus getStatus() {
        return status;
    }
}
