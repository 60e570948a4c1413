/*
 * Names the payment schemes the API exposes, each bound to one RoleScheduleType, with find mapping
 * back from a schedule type to its scheme.
 */
package resto.api.v1.employees.dto;

import resto.back.employees.payroll.RoleScheduleType;
import resto.utils.Exceptions;

public enum PaymentScheme {
    SESSION(RoleScheduleType.BYSESSION),
    HOURS(RoleScheduleType.BYTIME),
    FIXED(RoleScheduleType.STEADY_SALARY);
    
    private final RoleScheduleType scheduleType;
    
    PaymentScheme(RoleScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }
    
    public RoleScheduleType getScheduleType() {
        return scheduleType;
    }

    /**
     * Scans every scheme, comparing by identity. An unmatched type, null included, throws the
     * exception built by Exceptions.illegalArgument.
     */
    public static PaymentScheme find(RoleScheduleType scheduleType) {
        for (PaymentScheme scheme : values()) {
            if (scheme.scheduleType == scheduleType) return scheme;
        }
        throw Exceptions.illegalArgument("RoleScheduleType.%s not associated with PaymentScheme item", scheduleType);
    }
}
