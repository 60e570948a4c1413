package resto.back.store;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.DocumentType;

/**
 * Products made from what their assembly charts take out of the store from, and put into the store to.
 */
public class ProductionDocument extends AbstractStoreToStoreDocument<ProductionDocumentItem> {

    protected ProductionDocument() {
    }

    /**
     * storeFrom gives up the ingredients that the assembly charts take, and storeTo receives the
     * products made.
     */
    public ProductionDocument(@NotNull Date dateIncoming, @Nullable String documentNumber, @NotNull Store storeFrom,
                              @NotNull Store storeTo) {
        super(dateIncoming, documentNumber, storeFrom, storeTo);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        // The type is fixed for every production document.
        return DocumentType.PRODUCTION_DOCUMENT;
    }
}
