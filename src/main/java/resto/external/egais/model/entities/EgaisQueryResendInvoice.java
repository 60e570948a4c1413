/*
 * Carries a request for EGAIS to send one invoice again, identified by its registration id. The
 * department, its FSRAR id and that id are fixed at construction.
 */
package resto.external.egais.model.entities;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * Asks EGAIS to send an invoice to us again, by its registration id.
 */
public class EgaisQueryResendInvoice extends EgaisInternalDocument {

    /**
     * The same kind of id that EgaisNotAnsweredInvoice.getWbRegId returns, so an entry of that
     * list can be passed in.
     */
    @NotNull
    private String wbRegId;

    protected EgaisQueryResendInvoice() {
    }

    public EgaisQueryResendInvoice(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                                   @NotNull String wbRegId) {
        super(id, fsRarId, department);
        this.wbRegId = wbRegId;
    }

    @NotNull
    public String getWbRegId() {
        return wbRegId;
    }
}
