/*
 * JAXB root element describing one session: its id, number, operation day, open and close times,
 * cash number and manager. The three Date setters pass the value through DateUtils.copyDate before
 * storing it, while every getter returns the stored field directly. Only annotated fields are
 * bound to XML.
 */
package resto.api.v1.events.dto;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import resto.api.v1.employees.dto.Employee;
import resto.utils.DateUtils;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SessionInfo {

    @XmlElement
    private UUID sessionId;

    /**
     * Primitive int, so an unset number is still written to XML, as 0, rather than left out.
     */
    @XmlElement
    private int number;

    @XmlElement
    private Date operationDay;

    @XmlElement
    private Date openDate;

    @XmlElement
    private Date closeDate;

    /**
     * Like number, a primitive that is emitted as 0 when never set.
     */
    @XmlElement
    private int cashNumber;

    /**
     * Nested Employee from the employees API, written as a child element named manager.
     */
    @XmlElement
    private Employee manager;

    public UUID getSessionId() {
        return sessionId;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Date getOperationDay() {
        return operationDay;
    }

    public void setOperationDay(Date operationDay) {
        // The argument goes through DateUtils.copyDate rather than being assigned directly, and
        // openDate and closeDate follow the same pattern.
        this.operationDay = DateUtils.copyDate(operationDay);
    }

    public Date getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Date openDate) {
        this.openDate = DateUtils.copyDate(openDate);
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Date closeDate) {
        this.closeDate = DateUtils.copyDate(closeDate);
    }

    public int getCashNumber() {
        return cashNumber;
    }

    public void setCashNumber(int cashNumber) {
        this.cashNumber = cashNumber;
    }

    public Employee getManager() {
        return manager;
    }

    public void setManager(Employee manager) {
        this.manager = manager;
    }
}
