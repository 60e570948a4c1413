/*
 * Adds no fields to EgaisMarkDocument; the class alone tells marks being put on balance apart from
 * EgaisMarkUnFix.
 */
package resto.external.egais.model.markinfo;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * Puts excise marks on our balance (ActFixBarCode).
 */
public class EgaisMarkFix extends EgaisMarkDocument {

    protected EgaisMarkFix() {
    }

    public EgaisMarkFix(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }
}
