/*
 * Pairs a start date with the commission percent in force from that date on; its fields have no
 * setters, so a value cannot be changed once made.
 */
package resto.back.accounting;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The commission percent an aggregator takes from a date on.
 */
public class AggregatorCommissionValue {

    private Date dateFrom;
    private BigDecimal percentage;

    private AggregatorCommissionValue() {
    }

    public AggregatorCommissionValue(@NotNull Date dateFrom, @NotNull BigDecimal percentage) {
        this.dateFrom = dateFrom;
        this.percentage = percentage;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }
}
