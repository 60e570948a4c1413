package resto.front.payment;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.utils.WithCode;

/**
 * A kind of payment: cash, card, credit.
 */
@RootCachedEntity
public class PaymentType extends LocalizableNamePersistedEntity implements WithCode {

    private String code;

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
}
