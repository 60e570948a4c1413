/*
 * Describes a tips type: the departments it is allowed in, the order service types it covers, and
 * how it is paid with each payment type through TipsPaymentInfo.
 */
package resto.back.accounting;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.sales.OrderServiceType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A type of tips: where they are allowed and how they are paid.
 */
@RootCachedEntity
public class TipsType extends LocalizableNamePersistedEntity {

    /** Null: every department. */
    @Nullable
    private Set<DepartmentEntity> allowedDepartments;
    private Set<OrderServiceType> orderServiceTypes = new HashSet<>();
    private Set<TipsPaymentInfo> tipsPaymentInfos = new HashSet<>();

    protected TipsType() {
    }

    @Nullable
    public Set<DepartmentEntity> getAllowedDepartments() {
        return allowedDepartments;
    }

    @NotNull
    public Set<OrderServiceType> getOrderServiceTypes() {
        return orderServiceTypes;
    }

    @NotNull
    public Set<TipsPaymentInfo> getTipsPaymentInfos() {
        return tipsPaymentInfos;
    }
}
