/*
 * Maps a cash session onto the closesessionevent table: its identity, register, dates, people,
 * point of sale and cash totals. Whether it is open depends only on closeDate, while acceptance is
 * tracked by sessionStatus, with acceptDate kept in step by setSessionStatus, the one setter here.
 * Every other field has only a getter, so its value comes from persistence through the protected
 * no-argument constructor. getSession looks up the session's properties by sessionId through the
 * service locator on every call instead of holding them.
 */
package resto.back.sales;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.config.Conception;
import resto.config.PointOfSale;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.event.RestoEvent;
import resto.front.CafeSessionProperties;
import resto.front.User;

/**
 * A cash session of a cash register as the front reports it: opened, then closed with its totals, then accepted by
 * the back office through its closed session document.
 */
@javax.persistence.Entity
@Table(name = "closesessionevent")
public class CloseSessionEvent extends RestoEvent {

    /**
     * Hibernate type shared by the user and conception references.
     */
    private static final String REFERENCE_TYPE = "resto.db.hibernate.type.ReferenceEntityType";

    /**
     * Also the key getSession looks the session properties up by.
     */
    @Column(name = "session_id")
    @Type(type = "resto.db.hibernate.type.GuidType")
    private Guid sessionId;
    private int sessionNumber;
    @Nullable
    private Integer fiscalNumber;
    private int cashRegNumber;
    @Nullable
    private String cashRegSerial;
    @Temporal(TemporalType.TIMESTAMP)
    private Date openDate;
    @Nullable
    @Temporal(TemporalType.TIMESTAMP)
    private Date closeDate;
    @Nullable
    @Temporal(TemporalType.TIMESTAMP)
    private Date acceptDate;
    @Type(type = REFERENCE_TYPE)
    private User manager;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private User responsibleUser;
    @Nullable
    @Type(type = REFERENCE_TYPE)
    private Conception conception;
    /**
     * Stored as an XML value converted to and from PointOfSale by a custom type.
     */
    @Nullable
    @Type(type = "resto.db.hibernate.type.XmlValueType", parameters = @Parameter(name = "class", value = "resto.config.PointOfSale"))
    private PointOfSale pointOfSale;
    /** Null while the session is open. */
    @Nullable
    @Enumerated(EnumType.STRING)
    private ClosedSessionStatus sessionStatus;
    /**
     * The cash totals are read-only here; no method derives one from the others, so cashDiff is
     * taken as stored rather than computed.
     */
    private BigDecimal sessionStartCash;
    private BigDecimal payOrders;
    private BigDecimal sumWriteoffOrders;
    private BigDecimal salesCash;
    private BigDecimal salesCredit;
    private BigDecimal salesCard;
    private BigDecimal payIn;
    private BigDecimal payOut;
    private BigDecimal payIncome;
    private BigDecimal cashRemain;
    private BigDecimal cashDiff;

    /**
     * JPA requires a no-argument constructor; it is not public, so only subclasses and code in
     * this package can make an empty event.
     */
    protected CloseSessionEvent() {
    }

    public Guid getSessionId() {
        return sessionId;
    }

    /**
     * The properties of the session; null when this server has none.
     */
    @Nullable
    public CafeSessionProperties getSession() {
        // Needs an EntityManager registered with the service locator, and calls it on every call
        // rather than caching the result.
        return RestoServiceLocator.get(EntityManager.class).get(CafeSessionProperties.class, sessionId);
    }

    public boolean isOpen() {
        // Independent of sessionStatus: a session with a close date but no status yet is closed
        // but not accepted.
        return closeDate == null;
    }

    public boolean isClosed() {
        return !isOpen();
    }

    @Nullable
    public ClosedSessionStatus getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Sets the status its closed session document gives the session; it is accepted when it first becomes ACCEPTED.
     */
    public void setSessionStatus(@NotNull ClosedSessionStatus sessionStatus) {
        // The status is stored before acceptDate is adjusted; for example ACCEPTED at t1 stamps
        // t1, ACCEPTED again at t2 keeps t1, any other status then clears it, and a later ACCEPTED
        // at t3 stamps t3.
        this.sessionStatus = sessionStatus;
        if (sessionStatus != ClosedSessionStatus.ACCEPTED) {
            acceptDate = null;
        } else if (acceptDate == null) {
            // The clock of this server at the call, not the time the front closed the session.
            acceptDate = new Date();
        }
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    @Nullable
    public Integer getFiscalNumber() {
        return fiscalNumber;
    }

    public int getCashRegNumber() {
        return cashRegNumber;
    }

    @Nullable
    public String getCashRegSerial() {
        return cashRegSerial;
    }

    public Date getOpenDate() {
        return openDate;
    }

    @Nullable
    public Date getCloseDate() {
        return closeDate;
    }

    @Nullable
    public Date getAcceptDate() {
        return acceptDate;
    }

    public User getManager() {
        return manager;
    }

    @Nullable
    public User getResponsibleUser() {
        return responsibleUser;
    }

    @Nullable
    public Conception getConception() {
        return conception;
    }

    @Nullable
    public PointOfSale getPointOfSale() {
        return pointOfSale;
    }

    public BigDecimal getSessionStartCash() {
        return sessionStartCash;
    }

    public BigDecimal getPayOrders() {
        return payOrders;
    }

    public BigDecimal getSumWriteoffOrders() {
        return sumWriteoffOrders;
    }

    public BigDecimal getSalesCash() {
        return salesCash;
    }

    public BigDecimal getSalesCredit() {
        return salesCredit;
    }

    public BigDecimal getSalesCard() {
        return salesCard;
    }

    public BigDecimal getPayIn() {
        return payIn;
    }

    public BigDecimal getPayOut() {
        return payOut;
    }

    public BigDecimal getPayIncome() {
        return payIncome;
    }

    public BigDecimal getCashRemain() {
        return cashRemain;
    }

    public BigDecimal getCashDiff() {
        return cashDiff;
    }
}
