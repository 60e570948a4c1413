/*
 * Holds an hour and minute of a day, checked to 00:00–23:59 when built and immutable afterwards.
 * Equality and hashing use both fields, so equal times collapse in sets and maps.
 */
package resto.utils;

/**
 * A time of day to the minute.
 */
public final class DayTime {

    private final int hour;
    private final int minute;

    public DayTime(int hour, int minute) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            throw Exceptions.illegalArgument("No such time of day: %d:%d", hour, minute);
        }
        this.hour = hour;
        this.minute = minute;
    }

    public int getHourOfDay() {
        return hour;
    }

    public int getMinutesOfHour() {
        return minute;
    }

    public int getMinutesOfDay() {
        // For 13:45 this gives 13*60+45 = 825, within 0..1439.
        return hour * 60 + minute;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DayTime && hour == ((DayTime) o).hour && minute == ((DayTime) o).minute;
    }

    @Override
    public int hashCode() {
        // The minutes of the day differ for every distinct valid time, so the hash matches equals
        // exactly.
        return getMinutesOfDay();
    }

    @Override
    public String toString() {
        // Zero-padded, so 9:05 prints as "09:05".
        return String.format("%02d:%02d", hour, minute);
    }
}
