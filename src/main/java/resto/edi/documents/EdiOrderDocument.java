package resto.edi.documents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.store.Store;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.corporation.JurPerson;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.edi.systems.EdiSystem;
import resto.front.User;

/**
 * An order of goods from a supplier (the seller) into a store, exchanged through an EDI system under the number and date
 * it came with: made from the system's message, it is to be sent to the seller (TO_SEND), and goes on as the system
 * acknowledges it and the seller confirms (items and additional lines) and invoices it.
 */
public class EdiOrderDocument extends AbstractDocument<EdiOrderItem> {

    private EdiSystem ediSystem;
    private User seller;
    private Store store;
    @Nullable
    private EdiDocumentIdentifier ediId;
    /**
     * An order made from a system message starts waiting to be sent.
     */
    private EdiOrderStatus ediStatus = EdiOrderStatus.TO_SEND;
    @Nullable
    private Date sentDate;
    @Nullable
    private Date deliveryDate;
    @Nullable
    private Date confirmedDeliveryDate;
    private List<EdiAdditionalItem> additionalItems = new ArrayList<>();

    protected EdiOrderDocument() {
    }

    public EdiOrderDocument(@NotNull EdiSystem ediSystem, @NotNull User seller, @NotNull Store store,
                            @NotNull String documentNumber, @NotNull Date dateIncoming) {
        super(Guid.next(), documentNumber, dateIncoming);
        this.ediSystem = ediSystem;
        this.seller = seller;
        this.store = store;
        // The EDI id is the number and date the order came with, so two orders with both equal
        // share one identifier.
        this.ediId = new EdiDocumentIdentifier(documentNumber, dateIncoming);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.ORDER;
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // An order belongs to one department only: the one of its store.
        return Set.of(store.getDepartment());
    }

    public EdiSystem getEdiSystem() {
        return ediSystem;
    }

    public User getSeller() {
        return seller;
    }

    public Store getStore() {
        return store;
    }

    /**
     * The legal person that pays for the order: the one of the store's department.
     */
    @Nullable
    public JurPerson getPayer() {
        // Null when the department has no legal person.
        return store.getDepartment().getJurPerson();
    }

    @NotNull
    public LocalDate getBizDay() {
        // The day in the JVM's default time zone, so an order near midnight may fall on another
        // day elsewhere.
        return new LocalDate(getDateIncoming());
    }

    @Nullable
    public EdiDocumentIdentifier getEdiId() {
        return ediId;
    }

    /**
     * Whether the order is exchanged through an EDI system.
     */
    public boolean isEdiDocument() {
        // False only when no system is set, which only the no-argument constructor leaves.
        return ediSystem != null;
    }

    public EdiOrderStatus getEdiStatus() {
        return ediStatus;
    }

    public void setEdiStatus(@NotNull EdiOrderStatus ediStatus) {
        this.ediStatus = ediStatus;
    }

    /**
     * When the EDI system acknowledged the order; for a canceled one, while its cancellation is not acknowledged yet.
     */
    @Nullable
    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(@Nullable Date sentDate) {
        this.sentDate = sentDate;
    }

    @Nullable
    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(@Nullable Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    @Nullable
    public Date getConfirmedDeliveryDate() {
        return confirmedDeliveryDate;
    }

    public void setConfirmedDeliveryDate(@Nullable Date confirmedDeliveryDate) {
        this.confirmedDeliveryDate = confirmedDeliveryDate;
    }

    @Nullable
    public EdiOrderItem getItemByNum(int num) {
        // Returns the first item with the number, or null when none has it.
        return getItems().stream().filter(item -> item.getNum() == num).findFirst().orElse(null);
    }

    @NotNull
    public List<EdiAdditionalItem> getAdditionalItems() {
        // The live list, not a copy: changes made through it change the order.
        return additionalItems;
    }

    public void addAdditionalItem(@NotNull EdiAdditionalItem additionalItem) {
        additionalItems.add(additionalItem);
    }

    /**
     * Whether the order is dated in the open period.
     */
    public boolean isInOpenPeriod() {
        return RestoServiceLocator.get(EntityManager.class).isInPeriod(getDateIncoming());
    }

    /**
     * Writes the order again, so that it takes a new revision.
     */
    public void bumpRevision() {
        // updating must come before update so that the write is recorded and takes a revision.
        updating();
        update();
    }
}
