/*
 * Helper for the v2 entities API that manages aggregator commission types. Create and update share
 * fill, which sets the name, departments, order type, account, time zone, values and active flag.
 * Create starts from a fresh Guid and ends with save. Update and delete-or-restore register the
 * entity with EntityManager.updating before changing it and end with update. getAll picks between
 * every type and the non-deleted ones only.
 */
package resto.api.v2.entities;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.AggregatorCommissionType;
import resto.back.accounting.AggregatorCommissionValue;
import resto.back.sales.OrderType;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;

/**
 * Creates, changes, deletes and lists the commissions of order aggregators; changes run in the caller's transaction.
 */
final class AggregatorCommissionHelper {

    private AggregatorCommissionHelper() {
    }

    @NotNull
    static AggregatorCommissionType createAggregatorCommissionType(String name, @Nullable Set<DepartmentEntity> departments,
                                                                   OrderType orderType, Account account, String timeZoneId,
                                                                   List<AggregatorCommissionValue> values, boolean active) {
        // A new id is drawn first, so the entity is filled completely and then saved in one call.
        AggregatorCommissionType type = new AggregatorCommissionType(Guid.next());
        fill(type, name, departments, orderType, account, timeZoneId, values, active);
        type.save();
        return type;
    }

    @NotNull
    static AggregatorCommissionType updateAggregatorCommissionType(@NotNull AggregatorCommissionType type, String name,
                                                                   @Nullable Set<DepartmentEntity> departments,
                                                                   OrderType orderType, Account account, String timeZoneId,
                                                                   List<AggregatorCommissionValue> values, boolean active) {
        // Registers the entity with the entity manager before fill changes it; both change paths
        // keep the order of updating, then the field changes, then update().
        RestoServiceLocator.get(EntityManager.class).updating(type);
        fill(type, name, departments, orderType, account, timeZoneId, values, active);
        type.update();
        return type;
    }

    @NotNull
    static AggregatorCommissionType deleteOrRestoreAggregatorCommissionType(@NotNull AggregatorCommissionType type,
                                                                            boolean delete) {
        RestoServiceLocator.get(EntityManager.class).updating(type);
        // One call covers both directions: true marks the type deleted and false clears the mark.
        type.setDeleted(delete);
        type.update();
        return type;
    }

    @NotNull
    static Collection<AggregatorCommissionType> getAll(boolean includeDeleted) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // When includeDeleted is true the call returns getAll; when it is false it returns
        // getAllNotDeletedCopy, which leaves out deleted types.
        return includeDeleted ? em.getAll(AggregatorCommissionType.class) : em.getAllNotDeletedCopy(AggregatorCommissionType.class);
    }

    private static void fill(AggregatorCommissionType type, String name, @Nullable Set<DepartmentEntity> departments,
                             OrderType orderType, Account account, String timeZoneId,
                             List<AggregatorCommissionValue> values, boolean active) {
        type.setNameLocal(name);
        // The departments set is passed on as is, null included, and the DTO reads a null set as
        // every department.
        type.setDepartments(departments);
        type.setOrderType(orderType);
        type.setAccount(account);
        type.setAggregatorTimeZoneId(timeZoneId);
        type.setValues(values);
        type.setActive(active);
    }
}
