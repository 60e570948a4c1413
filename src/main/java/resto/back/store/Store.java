package resto.back.store;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.AccountType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.User;

/**
 * A store of a department: the account its stock is kept on.
 */
public class Store extends Account {

    private DepartmentEntity department;
    /** The user that stands for this store as the supplier of internal transfers to other departments. */
    @Nullable
    private User representativeSupplier;
    private boolean usedForInternalTransfers;
    @Nullable
    private String gln;

    protected Store() {
    }

    /**
     * The department is required and is fixed here.
     */
    public Store(@NotNull Guid id, String name, String code, @NotNull DepartmentEntity department) {
        // Every store is an account of the inventory-assets type, so stock moving in or out of it
        // is an account movement.
        super(id, name, code, AccountType.INVENTORY_ASSETS);
        this.department = department;
    }

    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public User getRepresentativeSupplier() {
        return representativeSupplier;
    }

    public boolean isUsedForInternalTransfers() {
        return usedForInternalTransfers;
    }

    @Nullable
    public String getGln() {
        return gln;
    }
}
