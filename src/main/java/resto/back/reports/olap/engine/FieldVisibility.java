package resto.back.reports.olap.engine;

/**
 * How far a field of a report is shown, from the most to the least: VISIBLE to everyone, HIDDEN from people (a field
 * programs use), DEPRECATED (kept only for settings that still name it).
 */
public enum FieldVisibility {
    /**
     * Keep the order: visibility is compared by declaration order.
     */
    VISIBLE,
    HIDDEN,
    DEPRECATED
}
