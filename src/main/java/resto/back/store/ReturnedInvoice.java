/*
 * Holds the header of a return to a supplier: the two accounts the goods move between, whether the
 * return changes store cost, and an optional link to an incoming invoice. Item handling comes from
 * the generic invoice base class, with ReturnedInvoiceItem as the item type. The constructor
 * passes the number, date and supplier to the base class. The incoming invoice link can only be
 * set afterwards.
 */
package resto.back.store;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.documents.DocumentType;
import resto.db.Guid;
import resto.front.User;

/**
 * Goods returned to the supplier of an incoming invoice. When the return affects the store cost, the goods leave the
 * stores at their cost; otherwise at the sum of the return.
 */
public class ReturnedInvoice extends AbstractInvoiceDocument<ReturnedInvoiceItem> {

    private Account accountTo;
    private Account suppliersAccount;
    private boolean storeCostAffected;
    @Nullable
    private Guid incomingInvoiceId;

    /**
     * Leaves the accounts null, the flag false and the incoming invoice link unset.
     */
    protected ReturnedInvoice() {
    }

    public ReturnedInvoice(@NotNull Date dateIncoming, @Nullable User supplier, @Nullable String documentNumber,
                           @NotNull Account accountTo, @NotNull Account suppliersAccount, @Nullable Date dueDate,
                           boolean storeCostAffected) {
        super(documentNumber, dateIncoming, supplier);
        this.accountTo = accountTo;
        this.suppliersAccount = suppliersAccount;
        this.storeCostAffected = storeCostAffected;
        // The due date is kept by the base class through its setter, not by a field here, and null
        // is passed on as given.
        setDueDate(dueDate);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.RETURNED_INVOICE;
    }

    public Account getAccountTo() {
        return accountTo;
    }

    public Account getSuppliersAccount() {
        return suppliersAccount;
    }

    public boolean isStoreCostAffected() {
        return storeCostAffected;
    }

    /**
     * This is the only setter here; the link stays null until it is called, and passing null
     * clears it.
     */
    public void setIncomingInvoiceId(@Nullable Guid incomingInvoiceId) {
        this.incomingInvoiceId = incomingInvoiceId;
    }
}
