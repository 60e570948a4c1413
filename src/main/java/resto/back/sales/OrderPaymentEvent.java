/*
 * Maps rows of orderpaymentevent as a RestoEvent with no accessors. Hibernate fills its fields
 * when rows are loaded.
 */
package resto.back.sales;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.event.RestoEvent;

/**
 * An order paid as the front reports it: its sum after discounts, and whether it was reversed (storned).
 */
@javax.persistence.Entity
@Table(name = "orderpaymentevent")
public class OrderPaymentEvent extends RestoEvent {

    /**
     * Backquotes make Hibernate quote the column name, since order is a reserved SQL word.
     */
    @Column(name = "`order`")
    @Type(type = "resto.db.hibernate.type.GuidType")
    private Guid order;
    @Nullable
    @Temporal(TemporalType.TIMESTAMP)
    private Date closeTime;
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private DepartmentEntity department;
    private BigDecimal orderSumAfterDiscount;
    /**
     * A Boolean rather than a boolean, so a row can also hold no value.
     */
    @Nullable
    private Boolean storned;

    protected OrderPaymentEvent() {
    }
}
