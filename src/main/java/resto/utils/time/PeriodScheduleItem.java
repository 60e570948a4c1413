package resto.utils.time;

import java.time.DayOfWeek;
import java.util.Set;

import resto.utils.DayTime;

/**
 * A period of a schedule: the days of week and the time of day it runs from and to.
 */
public class PeriodScheduleItem {

    private Set<DayOfWeek> days;
    private DayTime begin;
    private DayTime end;

    private PeriodScheduleItem() {
    }

    public PeriodScheduleItem(Set<DayOfWeek> days, DayTime begin, DayTime end) {
        this.days = days;
        this.begin = begin;
        this.end = end;
    }

    public Set<DayOfWeek> getDays() {
        return days;
    }

    public DayTime getBegin() {
        return begin;
    }

    public DayTime getEnd() {
        return end;
    }
}
