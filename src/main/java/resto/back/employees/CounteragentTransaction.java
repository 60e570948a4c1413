/*
 * Records a payment to, or a charge of, an employee that is tied to exactly one shift or one
 * attendance. The constructor hands the type, date, department, document id and sum to the
 * accounting transaction base, with null in the fifth place. It names the entry's employee as
 * counteragent and stores the entry in one of two reference columns, chosen by its class; the
 * other column stays null.
 */
package resto.back.employees;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * A payment to (or a charge of) an employee for a schedule shift or an attendance, made by a document (a payroll).
 */
@javax.persistence.Entity
@DiscriminatorValue("CounteragentTransaction")
public class CounteragentTransaction extends AccountingTransaction {

    @Nullable
    @Column(name = "scheduleItem_id")
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private EmployeeScheduleItem scheduleItem;
    @Nullable
    @Column(name = "attendanceEntry_id")
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private EmployeeAttendanceEntry attendanceEntry;

    protected CounteragentTransaction() {
    }

    /**
     * For the shift or attendance of the entry, to its employee.
     */
    public CounteragentTransaction(@NotNull TransactionType type, @NotNull Date date, @NotNull DepartmentEntity department,
                                   @NotNull Guid documentId, @NotNull BigDecimal sum, @NotNull EmployeeIntervalEntry entry) {
        super(type, date, department, documentId, null, sum);
        counteragentTo(entry.getEmployee());
        // Any entry that is not a schedule item is cast to an attendance, so another subclass of
        // the interval entry would throw ClassCastException here.
        if (entry instanceof EmployeeScheduleItem) {
            scheduleItem = (EmployeeScheduleItem) entry;
        } else {
            attendanceEntry = (EmployeeAttendanceEntry) entry;
        }
    }

    @Nullable
    public EmployeeScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    @Nullable
    public EmployeeAttendanceEntry getAttendanceEntry() {
        return attendanceEntry;
    }
}
