package resto.back.store.dao;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.store.Store;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * Finds the accounts and stores the entity manager holds by their codes; deleted ones do not count.
 */
public class LoadedAccountsStoresDao {

    /**
     * The accounts of the code that are not stores.
     */
    @NotNull
    public Set<Account> getAccountsByCode(@Nullable String code) {
        // Stores are accounts too, so they are left out here. A null code matches only accounts
        // that have no code.
        return RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(Account.class).stream()
                .filter(account -> !(account instanceof Store) && Objects.equals(code, account.getCode()))
                .collect(Collectors.toSet());
    }

    /**
     * The stores with the code. A null code matches stores with no code, and deleted stores never
     * count.
     */
    @NotNull
    public Set<Store> getStoresByCode(@Nullable String code) {
        return RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(Store.class).stream()
                .filter(store -> Objects.equals(code, store.getCode()))
                .collect(Collectors.toSet());
    }
}
