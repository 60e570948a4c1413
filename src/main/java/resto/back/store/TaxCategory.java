/*
 * Names a VAT rate as a root-cached entity with a localizable name. The rate is set only by the
 * constructor.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A VAT rate products are sold with.
 */
@RootCachedEntity
public class TaxCategory extends LocalizableNamePersistedEntity {

    /**
     * Stored as a percent, not as a fraction: 20 means 20%, the form that StoreUtil's VAT helpers
     * add to 100, giving 120 for a price of 100. It may be null.
     */
    @Nullable
    private BigDecimal vatPercent;

    protected TaxCategory() {
    }

    public TaxCategory(@NotNull Guid id, String name, @Nullable BigDecimal vatPercent) {
        super(id, name);
        this.vatPercent = vatPercent;
    }

    @Nullable
    public BigDecimal getVatPercent() {
        return vatPercent;
    }
}
