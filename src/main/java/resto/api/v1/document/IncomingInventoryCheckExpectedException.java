/*
 * Carries the per-product inventory result items out of an inventory check as an exception, so the
 * enclosing transaction is unwound while the computed items still reach the code that catches it.
 */
package resto.api.v1.document;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.Err;
import resto.RestoException;
import resto.api.v1.document.dto.IncomingInventoryValidationResultItemDto;

public class IncomingInventoryCheckExpectedException extends RestoException {

    @NotNull
    private final List<IncomingInventoryValidationResultItemDto> itemDtos;

    IncomingInventoryCheckExpectedException(@NotNull List<IncomingInventoryValidationResultItemDto> itemDtos) {
        super(Err.RMS_41715_1, null, "Rolling back inventory document");
        this.itemDtos = itemDtos;
    }

    @NotNull
    public List<IncomingInventoryValidationResultItemDto> getItemDtos() {
        return itemDtos;
    }

}
