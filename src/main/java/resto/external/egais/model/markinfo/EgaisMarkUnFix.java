/*
 * Adds no fields to EgaisMarkDocument; the class alone tells marks being taken off balance apart
 * from EgaisMarkFix.
 */
package resto.external.egais.model.markinfo;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * Takes excise marks off our balance (ActUnFixBarCode).
 */
public class EgaisMarkUnFix extends EgaisMarkDocument {

    protected EgaisMarkUnFix() {
    }

    public EgaisMarkUnFix(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }
}
