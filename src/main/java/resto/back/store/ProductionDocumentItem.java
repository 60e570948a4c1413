/*
 * One line of a production document, counted in the product's main unit, with its optional size,
 * amount factor and container.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * A product made by a production document.
 */
public class ProductionDocumentItem extends AbstractProductDocumentItem {

    private ProductionDocumentItem() {
    }

    public ProductionDocumentItem(@NotNull ProductionDocument document, int num, @NotNull Product product,
                                  @Nullable ProductSize productSize, @NotNull BigDecimal amountFactor, BigDecimal amount,
                                  @Nullable Guid containerId) {
        // The unit is always taken from the product, so a caller cannot record the amount in
        // another measure.
        super(num, product, productSize, amountFactor, amount, product.getMainUnit(), containerId);
    }
}
