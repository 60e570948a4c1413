/*
 * Holds one directory organisation as a cached entity whose FSRAR id is set once by the
 * constructor. The other details may be null and are merged in later through copyFrom.
 */
package resto.external.egais.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * An organisation of the EGAIS directory, one a FSRAR id (ClientRegId): a supplier, a customer or ourselves.
 */
@RootCachedEntity
public class EgaisOrganization extends PersistedEntity {

    /**
     * Has no setter and copyFrom leaves it alone, so it stays the organisation's identity for the
     * object's whole life.
     */
    private String clientRegId;
    @Nullable
    private String inn;
    @Nullable
    private String kpp;
    @Nullable
    private String fullName;
    @Nullable
    private String shortName;

    protected EgaisOrganization() {
    }

    public EgaisOrganization(@NotNull Guid id, @NotNull String clientRegId, @Nullable String inn, @Nullable String kpp,
                             @Nullable String fullName, @Nullable String shortName) {
        super(id);
        this.clientRegId = clientRegId;
        this.inn = inn;
        this.kpp = kpp;
        this.fullName = fullName;
        this.shortName = shortName;
    }

    @NotNull
    public String getClientRegId() {
        return clientRegId;
    }

    @Nullable
    public String getInn() {
        return inn;
    }

    @Nullable
    public String getKpp() {
        return kpp;
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    /**
     * Takes the other's data, keeping what it lacks.
     */
    public void copyFrom(@NotNull EgaisOrganization other) {
        // Each field takes the other's value only when that value is not null. With inn 123 here
        // and null in the other, inn stays 123, so copyFrom can fill in or replace details but
        // never clear one.
        inn = other.inn != null ? other.inn : inn;
        kpp = other.kpp != null ? other.kpp : kpp;
        fullName = other.fullName != null ? other.fullName : fullName;
        shortName = other.shortName != null ? other.shortName : shortName;
    }
}
