/*
 * Builds a sales line whose price and amount units are both the product's main unit, with no
 * container. The discount is applied after the base constructor has run.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item of a sales document.
 */
public class SalesDocumentItem extends AbstractInvoiceItem<SalesDocument> {

    /**
     * Leaves every item field unset.
     */
    private SalesDocumentItem() {
    }

    SalesDocumentItem(int num, @NotNull Product product, @Nullable ProductSize productSize, @NotNull BigDecimal amountFactor,
                      @NotNull Store store, BigDecimal price, BigDecimal amount, BigDecimal sum, @Nullable BigDecimal discountSum) {
        super(num, product, productSize, amountFactor, store, price, amount, sum, product.getMainUnit(),
                product.getMainUnit(), null);
        setDiscountSum(discountSum);
    }
}
