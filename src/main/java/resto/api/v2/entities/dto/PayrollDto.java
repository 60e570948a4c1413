/*
 * Copies the header of a payroll document into an API object: its id, period, department, number,
 * status and comment. Jackson reads and writes the private fields by name and ignores the getters
 * and setters, which serve Java callers. The period comes from the payroll's date interval, and
 * the department is reduced to its UUID.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.DocumentStatus;
import resto.back.employees.payroll.Payroll;
import resto.db.Guid;
import resto.utils.DateUtils;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PayrollDto {

    private UUID payrollId;                 //Идентификатор

    private Date dateFrom;                  //Дата начала

    private Date dateTo;                    //Дата окончания

    @NotNull
    private UUID department;                //Подразделение

    @NotNull
    private String documentNumber;          //Номер

    @NotNull
    private DocumentStatus status;          //Статус документа

    private String comment;                 //Комментарий


    public PayrollDto(@NotNull Payroll payroll) {
        // The id is derived from the whole payroll object with the nullable conversion. The
        // department below instead goes through Guid.toUUID on the department's id.
        payrollId = Guid.toUuidNullable(payroll);
        // Both dates come from the same interval and are read once each. The constructor stores
        // them as returned, while the setters below pass values through DateUtils.copyDate.
        dateFrom = payroll.getDateInterval().getDateFrom();
        dateTo = payroll.getDateInterval().getDateTo();
        // Precondition: the payroll must have a department, since its id is read here.
        department = Guid.toUUID(payroll.getDepartment().getId());
        documentNumber = payroll.getDocumentNumber();
        status = payroll.getStatus();
        comment = payroll.getComment();
    }

    public UUID getPayrollId() {
        return payrollId;
    }

    public void setPayrollId(UUID payrollId) {
        this.payrollId = payrollId;
    }

    public @NotNull Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(@NotNull Date dateFrom) {
        this.dateFrom = DateUtils.copyDate(dateFrom);
    }

    public @NotNull Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@NotNull Date dateTo) {
        this.dateTo = DateUtils.copyDate(dateTo);
    }

    public @NotNull UUID getDepartment() {
        return department;
    }

    public void setDepartment(@NotNull UUID department) {
        this.department = department;
    }

    public @NotNull String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(@NotNull String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public @NotNull DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull DocumentStatus status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
