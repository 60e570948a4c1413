/*
 * Holds the data shared by incoming and outgoing invoices: the API version fixed at construction,
 * the identity and registration id, the date, both parties' FSRAR ids, the status and the
 * consignee's act, and a list of items. The status comes from the constructor's argument rather
 * than a default. The items list is handed out live, so callers add and remove positions through
 * getItems.
 */
package resto.external.egais.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.utils.DateUtils;

/**
 * An invoice (TTN) between two organisations of EGAIS, known by the shipper's identity until EGAIS registers it
 * (wbRegId).
 */
public abstract class EgaisInvoice extends EgaisDocument {

    /**
     * Has no setter, so an invoice keeps the format version it was created with.
     */
    @NotNull
    protected EgaisApiVersion apiVersion;
    @Nullable
    protected String identity;
    @Nullable
    protected String wbRegId;
    @Nullable
    protected Date date;
    @Nullable
    protected String shipperId;
    @Nullable
    protected String consigneeId;
    @NotNull
    protected EgaisInvoiceStatus status;
    /** The consignee's act: ours on an incoming invoice, the counterparty's on an outgoing one. */
    @Nullable
    protected EgaisActType actType;
    /**
     * Starts empty and is never replaced; getItems returns this same list.
     */
    protected List<EgaisInvoiceItem> items = new ArrayList<>();

    protected EgaisInvoice() {
    }

    protected EgaisInvoice(@NotNull Guid id, @Nullable String fsRarId, @Nullable DepartmentEntity department,
                           @NotNull EgaisApiVersion apiVersion, @NotNull EgaisInvoiceStatus status) {
        super(id, fsRarId, department);
        this.apiVersion = apiVersion;
        this.status = status;
    }

    @NotNull
    public EgaisApiVersion getApiVersion() {
        return apiVersion;
    }

    @Nullable
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(@Nullable String identity) {
        this.identity = identity;
    }

    @Nullable
    public String getWbRegId() {
        return wbRegId;
    }

    public void setWbRegId(@Nullable String wbRegId) {
        this.wbRegId = wbRegId;
    }

    /**
     * Both this getter and the setter pass the date through DateUtils.copyDate, and the value may
     * be null when no date is known.
     */
    @Nullable
    public Date getDate() {
        return DateUtils.copyDate(date);
    }

    public void setDate(@Nullable Date date) {
        this.date = DateUtils.copyDate(date);
    }

    @Nullable
    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(@Nullable String shipperId) {
        this.shipperId = shipperId;
    }

    @Nullable
    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(@Nullable String consigneeId) {
        this.consigneeId = consigneeId;
    }

    @NotNull
    public EgaisInvoiceStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull EgaisInvoiceStatus status) {
        this.status = status;
    }

    @Nullable
    public EgaisActType getActType() {
        return actType;
    }

    public void setActType(@Nullable EgaisActType actType) {
        this.actType = actType;
    }

    @NotNull
    public List<EgaisInvoiceItem> getItems() {
        return items;
    }

    @Nullable
    public EgaisInvoiceItem findItem(@Nullable String identity) {
        // A linear search by the item's identity. With duplicate identities the first item in list
        // order wins, and an unknown identity gives null. A null argument matches no item whose
        // identity is set, since String.equals(null) is false.
        return items.stream().filter(item -> item.getIdentity().equals(identity)).findFirst().orElse(null);
    }
}
