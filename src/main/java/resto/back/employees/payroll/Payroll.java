/*
 * A payroll document for one department over a date interval, reporting its type as PAYROLL and
 * its one department to AbstractDocument.
 */
package resto.back.employees.payroll;

import java.util.Date;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.utils.DateInterval;

/**
 * The payroll of a department for a period. Its payments are the employees' counteragent transactions, so it has no
 * items.
 */
public class Payroll extends AbstractDocument<Void> {

    private DepartmentEntity department;
    private DateInterval dateInterval;

    /**
     * Leaves department and interval null; only the public constructor sets them.
     */
    protected Payroll() {
    }

    public Payroll(@NotNull Guid id, String documentNumber, @NotNull Date dateIncoming, @NotNull DepartmentEntity department,
                   @NotNull DateInterval dateInterval) {
        super(id, documentNumber, dateIncoming);
        this.department = department;
        this.dateInterval = dateInterval;
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.PAYROLL;
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // Set.of rejects null, so a payroll that has no department throws here rather than
        // returning an empty set.
        return Set.of(department);
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    public DateInterval getDateInterval() {
        return dateInterval;
    }
}
