/*
 * Defines one line of a supplier return. On top of the generic invoice item, it keeps the
 * supplier's product the goods were received as and an optional customs declaration number, which
 * can be set but not read here.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * An item of a returned invoice, with the supplier's product it was received as.
 */
public class ReturnedInvoiceItem extends AbstractInvoiceItem<ReturnedInvoice> {

    @Nullable
    private Product supplierProduct;
    @Nullable
    private String customsDeclarationNumber;

    private ReturnedInvoiceItem() {
    }

    public ReturnedInvoiceItem(int num, @NotNull Product product, @Nullable Store store, BigDecimal price,
                               BigDecimal amount, @Nullable BigDecimal sum, @Nullable MeasureUnit priceUnit,
                               @Nullable MeasureUnit amountUnit, @Nullable Guid containerId,
                               @NotNull ReturnedInvoice invoice, @Nullable Product supplierProduct) {
        // The product size is always null and the amount factor is the default constant, so a
        // return line has no size of its own. The sum, the units and the container may be null and
        // go to the base as given.
        super(num, product, null, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, store, price, amount, sum, priceUnit,
                amountUnit, containerId);
        this.supplierProduct = supplierProduct;
    }

    public void setCustomsDeclarationNumber(@Nullable String customsDeclarationNumber) {
        this.customsDeclarationNumber = customsDeclarationNumber;
    }
}
