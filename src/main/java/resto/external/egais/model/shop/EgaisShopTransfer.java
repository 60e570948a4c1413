/*
 * Makes a shop act a move between store and shop. The direction is fixed at construction, and the
 * positions come from EgaisShopDocument.
 */
package resto.external.egais.model.shop;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * Moves products between the store (register 1) and the shop (register 2).
 */
public class EgaisShopTransfer extends EgaisShopDocument {

    /**
     * Required, and without a setter, so a transfer cannot change its direction once made.
     */
    @NotNull
    private EgaisShopTransferDirection direction;

    protected EgaisShopTransfer() {
    }

    public EgaisShopTransfer(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                             @NotNull EgaisShopTransferDirection direction) {
        super(id, fsRarId, department);
        this.direction = direction;
    }

    @NotNull
    public EgaisShopTransferDirection getDirection() {
        return direction;
    }
}
