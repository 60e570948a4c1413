/*
 * Ties the schedule item DAO to EmployeeScheduleItem, which getEntryClass returns.
 */
package resto.back.employees.dao;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.EmployeeScheduleItem;

/**
 * The schedule shifts the entity manager holds.
 */
public class AllScheduleItems implements EmployeeScheduleItemDao {

    @NotNull
    @Override
    public Class<EmployeeScheduleItem> getEntryClass() {
        return EmployeeScheduleItem.class;
    }
}
