/*
 * Holds one payment breakdown as the XML element "attendanceType": paid minutes and an amount for
 * regular time, the same pair for overtime, and a separate total of other payments. Only the five
 * @XmlElement fields are bound, as the access type is NONE. The class keeps no rules between its
 * fields, so a sum is never checked against its minutes.
 */
package resto.api.v1.employees.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "attendanceType")
@XmlAccessorType(XmlAccessType.NONE)
public class PaymentDetailsDto {

    @XmlElement(required = true)
    private int regularPayedMinutes; // оплачиваемое отработанное время

    @XmlElement(required = true)
    private BigDecimal regularPaymentSum; // сумма, оплачиваемая за отработанное время

    @XmlElement(required = true)
    private int overtimePayedMinutes; // переработанное время оплачиваемое

    @XmlElement(required = true)
    private BigDecimal overtimePayedSum; // сумма, оплачиваемая за переработанное время

    /**
     * Unlike the other sums, this one has no matching minutes field.
     */
    @XmlElement(required = true)
    private BigDecimal otherPaymentsSum;

    /**
     * JAXB needs this no-argument constructor. It leaves both minute counts at 0 and all three
     * sums null.
     */
    protected PaymentDetailsDto() {

    }

    /**
     * Stores each argument as given, with no null or sign check.
     */
    public PaymentDetailsDto(int regularPayedMinutes, BigDecimal regularPaymentSum, int overtimePayedMinutes, BigDecimal overtimePayedSum, BigDecimal otherPaymentsSum) {
        this.regularPayedMinutes = regularPayedMinutes;
        this.regularPaymentSum = regularPaymentSum;
        this.overtimePayedMinutes = overtimePayedMinutes;
        this.overtimePayedSum = overtimePayedSum;
        this.otherPaymentsSum = otherPaymentsSum;
    }

    public int getRegularPayedMinutes() {
        return regularPayedMinutes;
    }

    public void setRegularPayedMinutes(int regularPayedMinutes) {
        this.regularPayedMinutes = regularPayedMinutes;
    }

    public BigDecimal getRegularPaymentSum() {
        return regularPaymentSum;
    }

    public void setRegularPaymentSum(BigDecimal regularPaymentSum) {
        this.regularPaymentSum = regularPaymentSum;
    }

    public int getOvertimePayedMinutes() {
        return overtimePayedMinutes;
    }

    public void setOvertimePayedMinutes(int overtimePayedMinutes) {
        this.overtimePayedMinutes = overtimePayedMinutes;
    }

    public BigDecimal getOvertimePayedSum() {
        return overtimePayedSum;
    }

    public void setOvertimePayedSum(BigDecimal overtimePayedSum) {
        this.overtimePayedSum = overtimePayedSum;
    }

    public BigDecimal getOtherPaymentsSum() {
        return otherPaymentsSum;
    }

    public void setOtherPaymentsSum(BigDecimal otherPaymentsSum) {
        this.otherPaymentsSum = otherPaymentsSum;
    }
}
