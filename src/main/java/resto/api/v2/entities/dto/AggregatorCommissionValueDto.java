/*
 * One step of a commission: a percentage paired with its dateFrom, copied from the entity value
 * when the DTO is built and read back through the getters. Jackson binds the fields directly, and
 * the date is held by reference.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.Date;

import resto.back.accounting.AggregatorCommissionValue;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AggregatorCommissionValueDto {

    private Date dateFrom;
    private BigDecimal percentage;

    @SuppressWarnings("unused")
    protected AggregatorCommissionValueDto() {
    }

    public AggregatorCommissionValueDto(AggregatorCommissionValue value) {
        dateFrom = value.getDateFrom();
        percentage = value.getPercentage();
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }
}
