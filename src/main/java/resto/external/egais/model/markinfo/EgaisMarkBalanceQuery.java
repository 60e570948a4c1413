/*
 * Carries a request for the excise marks on our balance under one Form B. Only the department, its
 * FSRAR id and the Form B registration id are stored, all fixed at construction.
 */
package resto.external.egais.model.markinfo;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * A query of the excise marks on balance under a Form B.
 */
public class EgaisMarkBalanceQuery extends EgaisInternalDocument {

    /**
     * The same kind of id that EgaisUnsealService matches mark states by (bRegId).
     */
    @NotNull
    private String formBRegId;

    protected EgaisMarkBalanceQuery() {
    }

    public EgaisMarkBalanceQuery(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                                 @NotNull String formBRegId) {
        super(id, fsRarId, department);
        this.formBRegId = formBRegId;
    }

    @NotNull
    public String getFormBRegId() {
        return formBRegId;
    }
}
