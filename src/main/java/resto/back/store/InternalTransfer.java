/*
 * Document moving products between two stores; the date, number and both stores go to the
 * store-to-store superclass, and this class only adds its own document type.
 */
package resto.back.store;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentType;

/**
 * Products moved from one store of a department to another.
 */
public class InternalTransfer extends AbstractStoreToStoreDocument<InternalTransferItem> {

    protected InternalTransfer() {
    }

    public InternalTransfer(@NotNull Date dateIncoming, @Nullable String documentNumber, @NotNull Store storeFrom,
                            @NotNull Store storeTo) {
        super(dateIncoming, documentNumber, storeFrom, storeTo);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        // This constant is what routes the document to internal-transfer handling wherever
        // documents are told apart by type.
        return DocumentType.INTERNAL_TRANSFER;
    }
}
