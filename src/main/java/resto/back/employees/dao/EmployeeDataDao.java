/*
 * Every overload narrows to the four-argument getAllThatIntersects, passing null for the
 * department or employee it omits, and a null there means no restriction. Implementers supply only
 * getEntryClass, the type of entry that is fetched from the entity manager.
 */
package resto.back.employees.dao;

import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.employees.EmployeeIntervalEntry;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;
import resto.index.IntervalCriteria;

/**
 * Finds the entries of employees (not deleted) that share time with an interval, of an employee and of a department
 * when given.
 */
public interface EmployeeDataDao<E extends EmployeeIntervalEntry> {

    /**
     * The lookup below asks the entity manager for every entity of this class, so it must match E.
     */
    @NotNull
    Class<E> getEntryClass();

    @NotNull
    default Collection<E> getAllThatIntersects(@NotNull IntervalCriteria<Date> interval) {
        return getAllThatIntersects(null, null, interval);
    }

    @NotNull
    default Collection<E> getAllThatIntersects(@Nullable User employee, @NotNull IntervalCriteria<Date> interval) {
        return getAllThatIntersects(null, employee, interval);
    }

    @NotNull
    default Collection<E> getAllThatIntersects(@Nullable DepartmentEntity department, @NotNull IntervalCriteria<Date> interval) {
        return getAllThatIntersects(department, null, interval);
    }

    @NotNull
    default Collection<E> getAllThatIntersects(@Nullable DepartmentEntity department, @Nullable User employee,
                                               @NotNull IntervalCriteria<Date> interval) {
        // Loads every entry of the class and filters in memory. Deleted entries are dropped, a
        // null department or employee accepts any, and otherwise equals is called on the entry's
        // own department and employee. The result is a new list, empty when nothing matches.
        return RestoServiceLocator.get(EntityManager.class).getAll(getEntryClass()).stream()
                .filter(entry -> !entry.isDeleted() && entry.intersects(interval)
                        && (department == null || department.equals(entry.getDepartment()))
                        && (employee == null || employee.equals(entry.getEmployee())))
                .collect(Collectors.toList());
    }
}
