package resto.back.accounting;

import org.jetbrains.annotations.NotNull;

/**
 * A type of accounting transaction.
 */
public enum TransactionType {
    /** The balance a database shrink carries over for the transactions it removed. */
    OPENING_BALANCE,
    PAY_IN,
    PAY_OUT,
    /** An order paid in cash. */
    CASH,
    /** An order paid by card. */
    CARD,
    /** An order paid on credit. */
    CREDIT,
    INVENTORY_CORRECTION,
    /** Goods received from a supplier. */
    INVOICE,
    /** Goods sold by an outgoing invoice. */
    OUTGOING_INVOICE,
    /** Goods returned to a supplier. */
    RETURNED_INVOICE,
    /** Goods sold by a sales document. */
    SALES,
    /** The revenue of a sale. */
    REVENUE,
    /** Ingredients made into a product. */
    PRODUCTION,
    /** Goods moved between stores of a department. */
    TRANSFER,
    /** Goods written off a store. */
    WRITEOFF,
    /** An employee's pay for the hours worked at the tariff. */
    TARIFF_HOUR,
    /** Another payment to an employee. */
    EMPLOYEE_PAYMENT,
    /** A penalty charged to an employee. */
    PENALTY;

    @NotNull
    public String getId() {
        // The id is the constant's name, the same string AccountingTransaction stores. Renaming a
        // constant changes both.
        return name();
    }
}
