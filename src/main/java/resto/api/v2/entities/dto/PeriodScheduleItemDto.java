package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.DayOfWeek;
import java.util.Set;

import resto.utils.time.PeriodScheduleItem;

/**
 * A period of a schedule: the days of week and the times of day (HH:mm) it runs from and to.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PeriodScheduleItemDto {

    private Set<DayOfWeek> days;
    private String begin;
    private String end;

    @SuppressWarnings("unused")
    protected PeriodScheduleItemDto() {
    }

    public PeriodScheduleItemDto(PeriodScheduleItem item) {
        // The set is kept as getDays returns it; this constructor makes no copy of its own.
        days = item.getDays();
        // The times are stored as text from toString, so their format follows that type's
        // toString.
        begin = item.getBegin().toString();
        end = item.getEnd().toString();
    }
}
