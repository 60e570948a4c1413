/*
 * Holds one entry of the list of invoices that wait for our act. The registration id is required,
 * while the number, date and shipper may be absent. All four are fixed at construction.
 */
package resto.external.egais.model.entities;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.utils.DateUtils;

/**
 * An invoice to us that EGAIS says still waits for our act.
 */
public class EgaisNotAnsweredInvoice {

    @NotNull
    private String wbRegId;
    @Nullable
    private String number;
    @Nullable
    private Date date;
    @Nullable
    private String shipperId;

    public EgaisNotAnsweredInvoice(@NotNull String wbRegId, @Nullable String number, @Nullable Date date,
                                   @Nullable String shipperId) {
        this.wbRegId = wbRegId;
        this.number = number;
        // The date passes through DateUtils.copyDate rather than being stored as given.
        this.date = DateUtils.copyDate(date);
        this.shipperId = shipperId;
    }

    @NotNull
    public String getWbRegId() {
        return wbRegId;
    }

    @Nullable
    public String getShipperId() {
        return shipperId;
    }
}
