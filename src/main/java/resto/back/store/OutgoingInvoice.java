package resto.back.store;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.documents.DocumentType;
import resto.front.User;

/**
 * Goods sold to a counteragent (the supplier of the invoice) out of stores: their cost goes to the account to, their
 * sum to the revenue account.
 */
public class OutgoingInvoice extends AbstractInvoiceDocument<OutgoingInvoiceItem> {

    /**
     * Both accounts are required by the constructor.
     */
    private Account accountTo;
    private Account revenueAccount;

    protected OutgoingInvoice() {
    }

    public OutgoingInvoice(@NotNull Date dateIncoming, @Nullable String documentNumber, @Nullable User counteragent,
                           @NotNull Account accountTo, @NotNull Account revenueAccount) {
        // The base constructor takes the document number before the date, the reverse of this
        // constructor's order. The counteragent goes last.
        super(documentNumber, dateIncoming, counteragent);
        this.accountTo = accountTo;
        this.revenueAccount = revenueAccount;
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.OUTGOING_INVOICE;
    }

    public Account getAccountTo() {
        return accountTo;
    }

    public Account getRevenueAccount() {
        return revenueAccount;
    }
}
