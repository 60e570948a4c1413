package resto.external.egais.model.shop;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;

/**
 * Takes products on the shop's balance (register 2): products EGAIS does not know we hold.
 */
public class EgaisShopIncoming extends EgaisShopDocument {

    protected EgaisShopIncoming() {
    }

    /**
     * Unlike a repeal request, this document requires both the FSRAR id and the department.
     */
    public EgaisShopIncoming(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }
}
