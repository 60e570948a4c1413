package resto.front.payment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A kind of payment: cash, card, credit, write-off; reports read its group from the entity's XML (/r/paymentGroup).
 */
@RootCachedEntity
public class PaymentType extends LocalizableNamePersistedEntity implements WithCode {

    private String code;
    /**
     * Null until setPaymentGroup is called; the constructor leaves it unset. Reports read the
     * group from the stored XML rather than through this class.
     */
    @Nullable
    private PaymentGroup paymentGroup;

    protected PaymentType() {
    }

    public PaymentType(@NotNull Guid id, String name, String code) {
        super(id, name);
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setPaymentGroup(@Nullable PaymentGroup paymentGroup) {
        this.paymentGroup = paymentGroup;
    }
}
