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

    private String notation;

    protected AttendanceType() {
    }

    public AttendanceType(@NotNull Guid id, String name, String notation) {
        super(id, name);
        this.notation = notation;
    }

    public String getNotationLocal() {
        return notation;
    }
}
