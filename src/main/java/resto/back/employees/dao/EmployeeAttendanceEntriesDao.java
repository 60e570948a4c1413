package resto.back.employees.dao;

import resto.back.employees.EmployeeAttendanceEntry;

/**
 * Finds the attendances of employees.
 */
public interface EmployeeAttendanceEntriesDao extends EmployeeDataDao<EmployeeAttendanceEntry> {
}
