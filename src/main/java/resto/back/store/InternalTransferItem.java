/*
 * One product line of an internal transfer, with an amount and optional unit and container but no
 * price or store; its size is always none with the default amount factor.
 */
package resto.back.store;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * A product moved by an internal transfer.
 */
public class InternalTransferItem extends AbstractProductDocumentItem {

    private InternalTransferItem() {
    }

    public InternalTransferItem(@NotNull InternalTransfer document, int num, @NotNull Product product,
                                @NotNull BigDecimal amount, @Nullable MeasureUnit amountUnit, @Nullable Guid containerId) {
        super(num, product, null, ProductSizeConstants.DEFAULT_AMOUNT_FACTOR, amount, amountUnit, containerId);
    }
}
