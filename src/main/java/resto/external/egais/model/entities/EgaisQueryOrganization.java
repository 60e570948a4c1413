/*
 * Carries the parameters of an organisation request to EGAIS: the API version, an optional INN and
 * a flag that picks the kind of request. All three are fixed by the constructor and read back
 * through getters; nothing here acts on them.
 */
package resto.external.egais.model.entities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * A query of the EGAIS organisation directory by INN; or, when setTtnVersion, the notice of the invoice format
 * version (apiVersion) we exchange invoices in.
 */
public class EgaisQueryOrganization extends EgaisInternalDocument {

    @NotNull
    private EgaisApiVersion apiVersion;
    /**
     * Nullable, so a document that only announces the invoice format version need not carry an
     * INN.
     */
    @Nullable
    private String inn;
    /**
     * Read through isSetTtnVersion; it has no setter, so the kind of request cannot change after
     * construction.
     */
    private boolean setTtnVersion;

    protected EgaisQueryOrganization() {
    }

    public EgaisQueryOrganization(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                                  @NotNull EgaisApiVersion apiVersion, @Nullable String inn, boolean setTtnVersion) {
        super(id, fsRarId, department);
        this.apiVersion = apiVersion;
        this.inn = inn;
        this.setTtnVersion = setTtnVersion;
    }

    @NotNull
    public EgaisApiVersion getApiVersion() {
        return apiVersion;
    }

    @Nullable
    public String getInn() {
        return inn;
    }

    public boolean isSetTtnVersion() {
        return setTtnVersion;
    }
}
