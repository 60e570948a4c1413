/*
 * A write-off line with no fields of its own: the constructor hands the number, product, size,
 * amount factor, amount, unit and container to the abstract product item.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * A product (of a size) written off by a write-off document.
 */
public class WriteoffDocumentItem extends AbstractProductDocumentItem {

    /**
     * Private, so outside this class the no-argument form can only be reached reflectively.
     */
    private WriteoffDocumentItem() {
    }

    public WriteoffDocumentItem(@NotNull WriteoffDocument document, int num, @NotNull Product product,
                                @Nullable ProductSize productSize, @NotNull BigDecimal amountFactor, @NotNull BigDecimal amount,
                                @Nullable MeasureUnit amountUnit, @Nullable Guid containerId) {
        super(num, product, productSize, amountFactor, amount, amountUnit, containerId);
    }
}
