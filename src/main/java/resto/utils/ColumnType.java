package resto.utils;

/**
 * Kinds of values of a report column.
 */
public enum ColumnType {
    /**
     * Appending constants keeps the ordinals of the existing ones.
     */
    ID,
    ID_STRING,
    OBJECT,
    ENUM,
    AMOUNT,
    MONEY,
    PERCENT,
    DATE,
    DATETIME,
    DATE_WITH_DAY,
    MONTH,
    YEAR
}
