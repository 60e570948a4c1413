/*
 * Makes a shop act a write-off from one register. The register and the reason are fixed at
 * construction, and the positions come from EgaisShopDocument.
 */
package resto.external.egais.model.shop;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisRegister;

/**
 * Writes products off the balance of the store or of the shop, for a reason EGAIS names (TypeWriteOff).
 */
public class EgaisShopWriteoff extends EgaisShopDocument {

    /**
     * Picks whose balance, the store's or the shop's, the positions leave.
     */
    @NotNull
    private EgaisRegister register;
    /**
     * Stored as plain text; nothing here checks it against the reasons EGAIS accepts.
     */
    @NotNull
    private String writeoffType;

    protected EgaisShopWriteoff() {
    }

    public EgaisShopWriteoff(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                             @NotNull EgaisRegister register, @NotNull String writeoffType) {
        super(id, fsRarId, department);
        this.register = register;
        this.writeoffType = writeoffType;
    }

    @NotNull
    public EgaisRegister getRegister() {
        return register;
    }

    @NotNull
    public String getWriteoffType() {
        return writeoffType;
    }
}
