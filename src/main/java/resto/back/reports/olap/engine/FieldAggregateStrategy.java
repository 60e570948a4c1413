package resto.back.reports.olap.engine;

/**
 * A report may sum the values of the field over the facts of each row.
 */
public interface FieldAggregateStrategy extends FieldStrategy {
}
