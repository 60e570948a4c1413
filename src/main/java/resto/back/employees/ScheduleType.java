/*
 * Describes a shift template: a notation, a start time of day and a length in minutes, plus pay
 * settings. The constructor sets only the name, notation, start and length. The rest begin at
 * defaults and are set afterwards: a per-hour tariff type, penalties on, no tariff, no role, no
 * default attendance type, zero non-paid minutes, not overtime. Shifts take their non-paid minutes
 * from the caller, not from this field, so a change here leaves stored shifts as they are.
 */
package resto.back.employees;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.Role;
import resto.utils.DayTime;

/**
 * A type of work shift: when it starts, how long it lasts and how it is paid.
 */
@RootCachedEntity
public class ScheduleType extends LocalizableNamePersistedEntity {

    private String notation;
    private DayTime start;
    private int lengthInMinutes;
    /**
     * Kept both here and on each schedule item; only the item's count is what getWorkedMinutesFor
     * subtracts.
     */
    private int nonPaidMinutes;
    @Nullable
    private BigDecimal tariff;
    /**
     * New types start per hour; the enum names tell whether the tariff applies per hour or per
     * shift.
     */
    private ScheduleTariffType tariffType = ScheduleTariffType.PER_HOUR;
    /**
     * True for every new instance until setPenaltyEnabled turns it off.
     */
    private boolean penaltyEnabled = true;
    @Nullable
    private Role role;
    private String comment;
    /**
     * Null means no attendance type is proposed; an attendance with no type counts as presence.
     */
    @Nullable
    private AttendanceType defaultAttendanceType;
    private boolean overtime;

    protected ScheduleType() {
    }

    public ScheduleType(@NotNull Guid id, String name, String notation, @NotNull DayTime start, int lengthInMinutes) {
        super(id, name);
        this.notation = notation;
        this.start = start;
        this.lengthInMinutes = lengthInMinutes;
    }

    public String getNotationLocal() {
        return notation;
    }

    @NotNull
    public DayTime getStart() {
        return start;
    }

    public int getLengthInMinutes() {
        return lengthInMinutes;
    }

    public int getNonPaidMinutes() {
        return nonPaidMinutes;
    }

    public void setNonPaidMinutes(int nonPaidMinutes) {
        this.nonPaidMinutes = nonPaidMinutes;
    }

    @Nullable
    public BigDecimal getTariff() {
        return tariff;
    }

    public void setTariff(@Nullable BigDecimal tariff) {
        this.tariff = tariff;
    }

    public ScheduleTariffType getTariffType() {
        return tariffType;
    }

    public void setTariffType(ScheduleTariffType tariffType) {
        this.tariffType = tariffType;
    }

    public boolean isPenaltyEnabled() {
        return penaltyEnabled;
    }

    public void setPenaltyEnabled(boolean penaltyEnabled) {
        this.penaltyEnabled = penaltyEnabled;
    }

    @Nullable
    public Role getRole() {
        return role;
    }

    public void setRole(@Nullable Role role) {
        this.role = role;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Nullable
    public AttendanceType getDefaultAttendanceType() {
        return defaultAttendanceType;
    }

    public void setDefaultAttendanceType(@Nullable AttendanceType defaultAttendanceType) {
        this.defaultAttendanceType = defaultAttendanceType;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public void setOvertime(boolean overtime) {
        this.overtime = overtime;
    }
}
