package resto.back.employees.dao;

import resto.back.employees.EmployeeScheduleItem;

/**
 * Finds the shifts of the employees' schedules.
 */
public interface EmployeeScheduleItemDao extends EmployeeDataDao<EmployeeScheduleItem> {
}
