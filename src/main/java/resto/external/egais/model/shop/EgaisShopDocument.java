/*
 * Gives every shop act a list of positions that starts empty and is filled through getItems. The
 * shown subclasses add only what tells the acts apart, such as direction or register.
 */
package resto.external.egais.model.shop;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * An act on the stock of our store (register 1) and shop (register 2).
 */
public abstract class EgaisShopDocument extends EgaisInternalDocument {

    /**
     * getItems returns this very list, and the field is never replaced.
     */
    private List<EgaisShopItem> items = new ArrayList<>();

    protected EgaisShopDocument() {
    }

    protected EgaisShopDocument(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }

    @NotNull
    public List<EgaisShopItem> getItems() {
        return items;
    }
}
