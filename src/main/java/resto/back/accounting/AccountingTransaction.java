/*
 * Maps one row of the accountingtransaction table. All subclasses share that table, and the dtype
 * column tells them apart. A transaction is built by the constructor from its type, date,
 * department, document and sum, then filled by chaining from, to, counteragentFrom, counteragentTo
 * and sales. Each of those sets its fields and returns the same object. Either side may stay null.
 * The balance queries in DbTransactionsDao add sum and amountTo to the To account and take sum and
 * amountFrom from the From account.
 */
package resto.back.accounting;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.chain.corporation.DepartmentEntity;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.front.User;

/**
 * A transaction of the accounts: a sum (and an amount of a product) moved from one account to another, made by an
 * item of a document. Stores are accounts, so store balances are the sums of their transactions.
 */
@javax.persistence.Entity
@Table(name = "accountingtransaction")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "dtype")
@DiscriminatorValue("AccountingTransaction")
public class AccountingTransaction extends CachedEntity {

    /**
     * Names of the Hibernate types for entity references and Guids. The raw SQL in
     * TransactionsBalanceInitializer reads the columns of such references back as UUIDs.
     */
    private static final String REFERENCE_TYPE = "resto.db.hibernate.type.ReferenceEntityType";
    private static final String GUID_TYPE = "resto.db.hibernate.type.GuidType";

    /**
     * The moment the balance queries compare. DbTransactionsDao.total counts only transactions
     * before it, while totals also counts those dated exactly at it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    @Enumerated(EnumType.STRING)
    private TransactionType type;
    /**
     * One department for the whole transaction, not one per side. The grouped balance queries use
     * this same column for both the To and the From side.
     */
    @Type(type = REFERENCE_TYPE)
    private DepartmentEntity department;
    @Type(type = GUID_TYPE)
    private Guid documentId;
    /**
     * Null for a transaction of the whole document. LoadedTransactions.getItemsCosts leaves such
     * rows out of item costs.
     */
    @Nullable
    @Type(type = GUID_TYPE)
    private Guid documentItemId;
    /**
     * Nullable on both sides, so a transaction may fill only one side. Balance queries for a side
     * skip rows whose account on that side is null.
     */
    @Nullable
    @Column(name = "from_account")
    @Type(type = REFERENCE_TYPE)
    private Account accountFrom;
    @Nullable
    @Column(name = "from_product")
    @Type(type = REFERENCE_TYPE)
    private Product productFrom;
    /**
     * The SQL summary in TransactionsBalanceInitializer counts a null amount as 0, so a money-only
     * move still adds its sum.
     */
    @Nullable
    @Column(name = "from_amount")
    private BigDecimal amountFrom;
    @Nullable
    @Column(name = "to_account")
    @Type(type = REFERENCE_TYPE)
    private Account accountTo;
    @Nullable
    @Column(name = "to_product")
    @Type(type = REFERENCE_TYPE)
    private Product productTo;
    @Nullable
    @Column(name = "to_amount")
    private BigDecimal amountTo;
    @Nullable
    @Column(name = "from_counteragent")
    @Type(type = REFERENCE_TYPE)
    private User counteragentFrom;
    @Nullable
    @Column(name = "to_counteragent")
    @Type(type = REFERENCE_TYPE)
    private User counteragentTo;
    /**
     * Set only by the constructor and counted with the same value on both sides: the To account
     * gains it and the From account loses it.
     */
    private BigDecimal sum;
    @Nullable
    private BigDecimal salesSum;
    @Nullable
    private BigDecimal sumNds;
    @Nullable
    private BigDecimal ndsPercent;

    protected AccountingTransaction() {
    }

    public AccountingTransaction(@NotNull TransactionType type, @NotNull Date date, @NotNull DepartmentEntity department,
                                 @NotNull Guid documentId, @Nullable Guid documentItemId, @NotNull BigDecimal sum) {
        // Each transaction gets a new id from Guid.next, so writing the same item twice gives two
        // rows.
        super(Guid.next());
        this.type = type;
        this.date = date;
        this.department = department;
        this.documentId = documentId;
        this.documentItemId = documentItemId;
        this.sum = sum;
    }

    /**
     * Sets where the sum (and the amount of the product, if any) comes from.
     */
    @NotNull
    public AccountingTransaction from(@Nullable Account account, @Nullable Product product, @Nullable BigDecimal amount) {
        // Replaces all three fields together, so a later call with a null product clears a product
        // set earlier.
        accountFrom = account;
        productFrom = product;
        amountFrom = amount;
        return this;
    }

    /**
     * Sets where the sum (and the amount of the product, if any) goes.
     */
    @NotNull
    public AccountingTransaction to(@Nullable Account account, @Nullable Product product, @Nullable BigDecimal amount) {
        accountTo = account;
        productTo = product;
        amountTo = amount;
        return this;
    }

    @NotNull
    public AccountingTransaction counteragentFrom(@Nullable User counteragent) {
        counteragentFrom = counteragent;
        return this;
    }

    @NotNull
    public AccountingTransaction counteragentTo(@Nullable User counteragent) {
        counteragentTo = counteragent;
        return this;
    }

    /**
     * The sale price of what moved, and the VAT of it at the percent.
     */
    @NotNull
    public AccountingTransaction sales(@Nullable BigDecimal salesSum, @Nullable BigDecimal sumNds, @Nullable BigDecimal ndsPercent) {
        this.salesSum = salesSum;
        this.sumNds = sumNds;
        this.ndsPercent = ndsPercent;
        return this;
    }

    public TransactionType getType() {
        return type;
    }

    @Nullable
    public Product getProductFrom() {
        return productFrom;
    }

    @Nullable
    public BigDecimal getAmountFrom() {
        return amountFrom;
    }

    public BigDecimal getSum() {
        return sum;
    }
}
