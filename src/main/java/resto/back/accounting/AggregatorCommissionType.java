/*
 * Holds the setup of an aggregator commission as a mutable bean: the order type it covers, the
 * account the commission is written to, the departments, the time zone of the aggregator's dates,
 * a list of percents each starting at a date, and an active flag. Apart from the id, every field
 * is filled through setters after construction. The constructor passes a null name to the parent.
 */
package resto.back.accounting;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.sales.OrderType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * The commission an order aggregator (a delivery service) takes on orders of a type: its percents by date, the account
 * it is written to, the departments it applies in (null: all) and the time zone of the aggregator's dates.
 */
@RootCachedEntity
public class AggregatorCommissionType extends LocalizableNamePersistedEntity {

    /**
     * Null stands for all departments, so a caller must test for null before iterating.
     */
    @Nullable
    private Set<DepartmentEntity> departments;
    private OrderType orderType;
    private Account account;
    private String aggregatorTimeZoneId;
    /**
     * Kept exactly as it is set; nothing here sorts it by dateFrom or picks the percent for a
     * given date.
     */
    private List<AggregatorCommissionValue> values;
    private boolean active;

    protected AggregatorCommissionType() {
    }

    public AggregatorCommissionType(@NotNull Guid id) {
        super(id, null);
    }

    @Nullable
    public Set<DepartmentEntity> getDepartments() {
        return departments;
    }

    public void setDepartments(@Nullable Set<DepartmentEntity> departments) {
        this.departments = departments;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getAggregatorTimeZoneId() {
        return aggregatorTimeZoneId;
    }

    public void setAggregatorTimeZoneId(String aggregatorTimeZoneId) {
        this.aggregatorTimeZoneId = aggregatorTimeZoneId;
    }

    public List<AggregatorCommissionValue> getValues() {
        return values;
    }

    public void setValues(List<AggregatorCommissionValue> values) {
        this.values = values;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
