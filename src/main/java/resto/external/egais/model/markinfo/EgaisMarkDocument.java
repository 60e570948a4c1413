package resto.external.egais.model.markinfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * An act that puts excise marks on our balance or takes them off it, each under its Form B.
 */
public abstract class EgaisMarkDocument extends EgaisInternalDocument {

    /**
     * getItems hands out this list itself. A document starts with none, and each item holds the
     * marks of one Form B.
     */
    private List<EgaisMarkItem> items = new ArrayList<>();

    protected EgaisMarkDocument() {
    }

    protected EgaisMarkDocument(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }

    @NotNull
    public List<EgaisMarkItem> getItems() {
        return items;
    }
}
