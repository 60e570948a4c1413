package resto.external.egais;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.external.egais.model.EgaisProductInfo;

/**
 * Finds our departments by their FSRAR ids and converts EGAIS quantities.
 */
public final class EgaisHelper {

    private EgaisHelper() {
    }

    /**
     * The departments (not deleted) with the FSRAR id.
     */
    @NotNull
    public static Collection<DepartmentEntity> tryResolveDepartmentsByFsRarId(@Nullable String fsRarId) {
        // Every cached department is scanned on each call. A null id matches no department, so the
        // result is then empty.
        return RestoServiceLocator.get(EntityManager.class).getAll(DepartmentEntity.class).stream()
                .filter(department -> !department.isDeleted() && fsRarId != null && fsRarId.equals(department.getFsRarId()))
                .collect(Collectors.toList());
    }

    /**
     * The department with the FSRAR id; null when none or several have it.
     */
    @Nullable
    public static DepartmentEntity tryResolveSingleDepartment(@Nullable String fsRarId) {
        Collection<DepartmentEntity> departments = tryResolveDepartmentsByFsRarId(fsRarId);
        // Several departments sharing the id count as none. Callers therefore never get one picked
        // from many.
        return departments.size() == 1 ? departments.iterator().next() : null;
    }

    /**
     * The amount in decalitres, EGAIS's unit of volume: a packed product is counted in pieces of its capacity in litres,
     * another one in decalitres already.
     *
     * @param unitType the unit type the amount is counted in, when not the product's
     */
    @NotNull
    public static BigDecimal calcAmountInPrimaryUnit(@NotNull BigDecimal amount, @NotNull EgaisProductInfo productInfo,
                                                     @Nullable String unitType) {
        // A unit type given by the caller wins over the product's own.
        String type = unitType != null ? unitType : productInfo.getUnitType();
        // Amounts of unpacked products, or of packed ones with no capacity, come back unchanged.
        if (!EgaisProductInfo.PACKED.equals(type) || productInfo.getCapacity() == null) {
            return amount;
        }
        // Pieces times litres, moved one decimal place left and not rounded. For example, 12
        // bottles of 0.5 give 6.0 litres, returned as 0.60.
        return amount.multiply(productInfo.getCapacity()).movePointLeft(1);
    }
}
