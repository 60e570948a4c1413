package resto.external.egais.model;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A product of the EGAIS directory, one an alcohol code: what the documents and replies told of it last.
 */
@RootCachedEntity
public class EgaisProduct extends PersistedEntity {

    /**
     * Replaced only as a whole, since EgaisProductInfo has no setters. Any change means building a
     * new info.
     */
    private EgaisProductInfo productInfo;

    protected EgaisProduct() {
    }

    public EgaisProduct(@NotNull Guid id, @NotNull EgaisProductInfo productInfo) {
        super(id);
        this.productInfo = productInfo;
    }

    @NotNull
    public EgaisProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(@NotNull EgaisProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
