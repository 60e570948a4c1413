/*
 * Reads rows of accountingtransaction for the closed session screens; @Immutable tells Hibernate
 * not to write changes back, and the class has no setters. The TransactionType picks a group
 * through ClosedSessionTransactionGroup.of, and that group decides which side getAccount and
 * getCounteragent return. SessionsService.getSessionTransactions loads the rows of one session
 * ordered by date. getClosedSessionDocument then seeds a document item from each row's id, sum,
 * account and counteragent.
 */
package resto.back.sales;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.accounting.CashFlowCategory;
import resto.back.accounting.TransactionType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Entity;
import resto.db.Guid;
import resto.front.User;
import resto.front.payment.PaymentType;

/**
 * A transaction of a cash session, read from the table accountingtransaction: its other side is the account (and
 * counteragent) the money came from for a pay-in, and went to otherwise.
 */
@javax.persistence.Entity
@Table(name = "accountingtransaction")
@Immutable
public class ClosedSessionTransactionInfo extends Entity {

    /**
     * Names of the custom Hibernate types used below: one maps columns that refer to other
     * entities, the other maps Guid columns.
     */
    private static final String REFERENCE_TYPE = "resto.db.hibernate.type.ReferenceEntityType";
    private static final String GUID_TYPE = "resto.db.hibernate.type.GuidType";

    /**
     * The column SessionsService filters on through Restrictions.eq("sessionId", ...).
     */
    @Column(name = "session_id")
    @Type(type = GUID_TYPE)
    private Guid sessionId;
    /**
     * The order in which a session's transactions are listed.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    @Nullable
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    /**
     * Stored by constant name, so renaming a TransactionType constant stops existing rows from
     * reading back as that constant.
     */
    @Enumerated(EnumType.STRING)
    private TransactionType type;
    /**
     * Only one side is given out through getAccount, and which side depends on the group.
     */
    @Nullable
    @Column(name = "from_account")
    @Type(type = REFERENCE_TYPE)
    private Account accountFrom;
    @Nullable
    @Column(name = "to_account")
    @Type(type = REFERENCE_TYPE)
    private Account accountTo;
    @Nullable
    @Column(name = "from_counteragent")
    @Type(type = REFERENCE_TYPE)
    private User counteragentFrom;
    @Nullable
    @Column(name = "to_counteragent")
    @Type(type = REFERENCE_TYPE)
    private User counteragentTo;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private PaymentType paymentType;
    private BigDecimal sum;
    @Nullable
    private String comment;
    @Nullable
    @Embedded
    private AuthData auth;
    @Nullable
    @Column(name = "causeEvent_id")
    @Type(type = GUID_TYPE)
    private Guid causeEventId;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private User cashier;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private DepartmentEntity department;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private CashFlowCategory cashFlowCategory;

    protected ClosedSessionTransactionInfo() {
    }

    public Date getDate() {
        return date;
    }

    @Nullable
    public Date getCreationDate() {
        return created;
    }

    /**
     * Worked out again on each call. CARD, CREDIT, PAY_IN and PAY_OUT get their own groups; every
     * other type gives OTHER.
     */
    @NotNull
    public ClosedSessionTransactionGroup getGroup() {
        return ClosedSessionTransactionGroup.of(type);
    }

    /**
     * A PAYIN returns the account the cash came from. Every other group, OTHER included, returns
     * the to side: for a PAY_OUT, accountTo. Either column may be null.
     */
    @Nullable
    public Account getAccount() {
        return getGroup() == ClosedSessionTransactionGroup.PAYIN ? accountFrom : accountTo;
    }

    @Nullable
    public User getCounteragent() {
        // The same side rule as getAccount, applied to the counteragent columns.
        return getGroup() == ClosedSessionTransactionGroup.PAYIN ? counteragentFrom : counteragentTo;
    }

    @Nullable
    public PaymentType getPaymentType() {
        return paymentType;
    }

    public TransactionType getType() {
        return type;
    }

    /**
     * The recorded sum; SessionsService copies it into the item's sumReal.
     */
    public BigDecimal getSum() {
        return sum;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @Nullable
    public AuthData getAuth() {
        return auth;
    }

    @Nullable
    public Guid getCauseEventId() {
        return causeEventId;
    }

    @Nullable
    public User getCashier() {
        return cashier;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public CashFlowCategory getCashFlowCategory() {
        return cashFlowCategory;
    }
}
