/*
 * Converts schedule types between the backend ScheduleType entity and a flat JSON shape, in both
 * directions. Reading from an entity turns its Guid ids into UUIDs, its DayTime start into a
 * LocalTime, and its role and default attendance type into their ids. The static to method goes
 * back the other way. It picks or generates the id, rebuilds the DayTime and looks the role and
 * attendance type up by UUID through the cached entity resolver. Jackson fills a DTO through the
 * protected constructor and the fields, so the defaults set there apply to any property missing
 * from the input.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import resto.api.v1.helper.EntityResolverHelper;
import resto.back.employees.AttendanceType;
import resto.back.employees.ScheduleType;
import resto.db.Guid;
import resto.front.Role;
import resto.utils.DayTime;

/**
 * Jackson reads and writes the fields directly and ignores the getters and setters, so the field
 * names are the JSON property names.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ScheduleTypeDto {

    private UUID id;
    private boolean deleted;
    private String name;
    private String notation;
    @JsonSerialize
    private LocalTime start;
    /**
     * Duration of the shift in minutes, copied from getLengthInMinutes and passed back as the
     * entity constructor's length argument.
     */
    private int length;
    private int nonPaidMinutes;
    private BigDecimal tariff;
    /**
     * Never null by contract: the constructors start it at PER_HOUR, and to dereferences it
     * without a check.
     */
    private @NotNull ScheduleTariffTypeDto tariffType;
    private boolean penaltyEnabled;
    /**
     * A null value means no role, and it round-trips as a null role on the entity.
     */
    private UUID roleId;
    private String comment;
    private UUID defaultAttendanceTypeId;
    private boolean overtime;

    public static ScheduleTypeDto from(@NotNull ScheduleType scheduleType) {
        return new ScheduleTypeDto(scheduleType);
    }

    /**
     * The incoming id is kept only when createNewId is false and the DTO carries one; otherwise
     * Guid.next() supplies a fresh id. For example, a DTO with id X gives X when createNewId is
     * false, and a new Guid when it is true.
     */
    public static ScheduleType to(@NotNull ScheduleTypeDto dto, boolean createNewId) {
        final Guid id = !createNewId && dto.getId() != null
                ? Guid.fromUUID(dto.getId())
                : Guid.next();

        // Only the hour and minute survive, so 09:30:45 becomes DayTime(9, 30); start must be
        // non-null or this line throws.
        final DayTime start = new DayTime(dto.getStart().getHour(), dto.getStart().getMinute());

        final Role role = dto.getRoleId() == null
                ? null
                : EntityResolverHelper.resolveCachedEntity(Role.class, dto.getRoleId());

        final AttendanceType defaultAttendanceType = dto.getDefaultAttendanceTypeId() == null
                ? null
                : EntityResolverHelper.resolveCachedEntity(AttendanceType.class, dto.getDefaultAttendanceTypeId());

        // Name, notation, start and length go through the constructor, and the remaining
        // properties are applied by the setters below.
        final ScheduleType scheduleType = new ScheduleType(id, dto.getName(), dto.getNotation(), start, dto.getLength());
        scheduleType.setNonPaidMinutes(dto.getNonPaidMinutes());
        scheduleType.setTariff(dto.getTariff());
        // getType maps the DTO constant to the entity's tariff type, the counterpart of
        // ScheduleTariffTypeDto.valueOf in the entity constructor.
        scheduleType.setTariffType(dto.getTariffType().getType());
        scheduleType.setPenaltyEnabled(dto.isPenaltyEnabled());
        scheduleType.setRole(role);
        scheduleType.setComment(dto.getComment());
        scheduleType.setDefaultAttendanceType(defaultAttendanceType);
        scheduleType.setOvertime(dto.isOvertime());
        return scheduleType;
    }

    /**
     * Used by Jackson, so these values stand for any property the JSON omits: no unpaid minutes,
     * per-hour tariff, penalties on and an empty comment. Start, id and the booleans not listed
     * stay null or false.
     */
    protected ScheduleTypeDto() {
        nonPaidMinutes = 0;
        tariff = null;
        tariffType = ScheduleTariffTypeDto.PER_HOUR;
        penaltyEnabled = true;
        roleId = null;
        comment = "";
    }

    /**
     * The default assignments run first, and every one of them is then replaced by the matching
     * value from the entity.
     */
    public ScheduleTypeDto(@NotNull ScheduleType scheduleType) {
        nonPaidMinutes = 0;
        tariff = null;
        tariffType = ScheduleTariffTypeDto.PER_HOUR;
        penaltyEnabled = true;
        roleId = null;
        comment = "";

        id = scheduleType.getId().toUUID();
        deleted = scheduleType.isDeleted();
        name = scheduleType.getName();
        notation = scheduleType.getNotationLocal();
        // DayTime gives only hour and minute, so the resulting LocalTime always has zero seconds.
        start = LocalTime.of(scheduleType.getStart().getHourOfDay(), scheduleType.getStart().getMinutesOfHour());
        length = scheduleType.getLengthInMinutes();
        nonPaidMinutes = scheduleType.getNonPaidMinutes();
        tariff = scheduleType.getTariff();
        tariffType = ScheduleTariffTypeDto.valueOf(scheduleType.getTariffType());
        penaltyEnabled = scheduleType.isPenaltyEnabled();
        roleId = (scheduleType.getRole() == null) ? null : scheduleType.getRole().getId().toUUID();
        comment = scheduleType.getComment();
        // Like the role, a missing default attendance type is carried as a null id rather than
        // rejected.
        defaultAttendanceTypeId = scheduleType.getDefaultAttendanceType() == null ? null : scheduleType.getDefaultAttendanceType().getId().toUUID();
        overtime = scheduleType.isOvertime();
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotation() {
        return notation;
    }

    public void setNotation(String notation) {
        this.notation = notation;
    }

    public LocalTime getStart() {
        return start;
    }

    public void setStart(LocalTime start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getNonPaidMinutes() {
        return nonPaidMinutes;
    }

    public void setNonPaidMinutes(int nonPaidMinutes) {
        this.nonPaidMinutes = nonPaidMinutes;
    }

    public BigDecimal getTariff() {
        return tariff;
    }

    public void setTariff(BigDecimal tariff) {
        this.tariff = tariff;
    }

    @NotNull
    public ScheduleTariffTypeDto getTariffType() {
        return tariffType;
    }

    public void setTariffType(@NotNull ScheduleTariffTypeDto tariffType) {
        this.tariffType = tariffType;
    }

    public boolean isPenaltyEnabled() {
        return penaltyEnabled;
    }

    public void setPenaltyEnabled(boolean penaltyEnabled) {
        this.penaltyEnabled = penaltyEnabled;
    }

    public UUID getRoleId() {
        return roleId;
    }

    public void setRoleId(UUID roleId) {
        this.roleId = roleId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UUID getDefaultAttendanceTypeId() {
        return defaultAttendanceTypeId;
    }

    public void setDefaultAttendanceTypeId(UUID defaultAttendanceTypeId) {
        this.defaultAttendanceTypeId = defaultAttendanceTypeId;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public void setOvertime(boolean overtime) {
        this.overtime = overtime;
    }
}
