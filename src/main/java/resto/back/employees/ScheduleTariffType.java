package resto.back.employees;

/**
 * How the tariff of a schedule type is paid.
 */
public enum ScheduleTariffType {
    /**
     * PER_HOUR is the default for a new schedule type.
     */
    PER_HOUR,
    PER_SHIFT
}
