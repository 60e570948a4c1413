package resto.back.employees;

import org.jetbrains.annotations.NotNull;

import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;

/**
 * Changes of the employees' reference books.
 */
public final class EmployeesService {

    private EmployeesService() {
    }

    public static void addSessionTimetable(@NotNull ByValue<ScheduleType> scheduleType) {
        em().save(scheduleType.get());
    }

    /**
     * Replaces the schedule type of the id with the value; whether it is deleted stays as it was.
     */
    public static void updateSessionTimetable(@NotNull ByValue<ScheduleType> scheduleType) {
        ScheduleType value = scheduleType.get();
        value.setDeleted(em().getStrict(ScheduleType.class, value.getId()).isDeleted());
        em().merge(value);
    }

    public static void deleteSessionTimetable(@NotNull ScheduleType scheduleType) {
        em().delete(scheduleType);
    }

    public static void undeleteSessionTimetable(@NotNull ScheduleType scheduleType) {
        em().updating(scheduleType);
        scheduleType.setDeleted(false);
        scheduleType.update();
    }

    private static EntityManager em() {
        return RestoServiceLocator.get(EntityManager.class);
    }
}
