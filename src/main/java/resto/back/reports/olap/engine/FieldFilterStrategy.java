package resto.back.reports.olap.engine;

/**
 * A report may be filtered by the values of the field.
 */
public interface FieldFilterStrategy extends FieldStrategy {
}
