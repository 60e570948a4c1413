package resto.back.employees;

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

    public String getNotationLocal() {
        return notation;
    }
}
