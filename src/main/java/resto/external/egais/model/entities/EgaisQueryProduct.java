/*
 * Carries a request to the EGAIS product directory for one alcohol code. The department, its FSRAR
 * id and the API version are fixed at construction, and nothing changes after that.
 */
package resto.external.egais.model.entities;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * A query of the EGAIS product directory by alcohol code.
 */
public class EgaisQueryProduct extends EgaisInternalDocument {

    @NotNull
    private EgaisApiVersion apiVersion;
    /**
     * Required; EgaisEntitiesService matches products by this same kind of alcohol code.
     */
    @NotNull
    private String alcCode;

    protected EgaisQueryProduct() {
    }

    public EgaisQueryProduct(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                             @NotNull EgaisApiVersion apiVersion, @NotNull String alcCode) {
        super(id, fsRarId, department);
        this.apiVersion = apiVersion;
        this.alcCode = alcCode;
    }

    @NotNull
    public EgaisApiVersion getApiVersion() {
        return apiVersion;
    }

    @NotNull
    public String getAlcCode() {
        return alcCode;
    }
}
