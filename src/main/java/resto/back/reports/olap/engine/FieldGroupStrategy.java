package resto.back.reports.olap.engine;

/**
 * Rows of a report may be grouped by the values of the field.
 */
public interface FieldGroupStrategy extends FieldStrategy {
}
