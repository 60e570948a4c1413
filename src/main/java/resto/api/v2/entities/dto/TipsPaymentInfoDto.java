/*
 * Flattens a tips payment setting into UUID references to its payment type and account, plus a
 * flag for visibility on the front. TipsTypeDto nests these DTOs inside its own JSON. Jackson
 * binds the fields directly and ignores the accessors.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.TipsPaymentInfo;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class TipsPaymentInfoDto {
    private @NotNull UUID paymentType;
    private @NotNull UUID account;
    private boolean visibleOnFront;
    private boolean deleted;

    /**
     * Used during deserialization, so both UUIDs stay null until the input supplies them.
     */
    protected TipsPaymentInfoDto() {
    }

    /**
     * The entity must have both a payment type and an account, because each is dereferenced for
     * its id without a null check.
     */
    public TipsPaymentInfoDto(TipsPaymentInfo tipsPaymentInfo) {
        paymentType = tipsPaymentInfo.getPaymentType().getId().toUUID();
        account = tipsPaymentInfo.getAccount().getId().toUUID();
        visibleOnFront = tipsPaymentInfo.isVisibleOnFront();
    }

    public @NotNull UUID getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(@NotNull UUID paymentType) {
        this.paymentType = paymentType;
    }

    public @NotNull UUID getAccount() {
        return account;
    }

    public void setAccount(@NotNull UUID account) {
        this.account = account;
    }

    public boolean isVisibleOnFront() {
        return visibleOnFront;
    }

    public void setVisibleOnFront(boolean visibleOnFront) {
        this.visibleOnFront = visibleOnFront;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
