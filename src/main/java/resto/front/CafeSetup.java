/*
 * Holds the settings of the restaurant, a persisted entity that carries its chart of accounts.
 * getCafe reads it as the singleton of its class from the EntityManager that the service locator
 * provides.
 */
package resto.front;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.ChartOfAccounts;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * The settings of the restaurant (one in a database): its chart of accounts.
 */
@RootCachedEntity
public class CafeSetup extends PersistedEntity {

    private ChartOfAccounts accounts;

    protected CafeSetup() {
    }

    public CafeSetup(@NotNull Guid id, @NotNull ChartOfAccounts accounts) {
        super(id);
        this.accounts = accounts;
    }

    @NotNull
    public static CafeSetup getCafe() {
        // Takes the one stored instance from the EntityManager's getSingleton; it is declared
        // non-null.
        return RestoServiceLocator.get(EntityManager.class).getSingleton(CafeSetup.class);
    }

    public ChartOfAccounts getAccounts() {
        return accounts;
    }
}
