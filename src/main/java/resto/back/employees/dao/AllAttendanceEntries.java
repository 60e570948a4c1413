/*
 * Ties the entries DAO to the attendance class; EmployeesService gets it from the service locator
 * for interval queries.
 */
package resto.back.employees.dao;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.EmployeeAttendanceEntry;

/**
 * The attendances the entity manager holds.
 */
public class AllAttendanceEntries implements EmployeeAttendanceEntriesDao {

    @NotNull
    @Override
    public Class<EmployeeAttendanceEntry> getEntryClass() {
        return EmployeeAttendanceEntry.class;
    }
}
