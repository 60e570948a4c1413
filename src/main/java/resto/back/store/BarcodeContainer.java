package resto.back.store;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A barcode of a product: of the product itself, or of one of its containers.
 */
public class BarcodeContainer {

    private String barcode;
    /**
     * Null for a barcode of the product itself.
     */
    @Nullable
    private Container container;

    private BarcodeContainer() {
    }

    public BarcodeContainer(@NotNull String barcode) {
        this.barcode = barcode;
    }

    /**
     * Ties the barcode to one package of the product.
     */
    public BarcodeContainer(@NotNull String barcode, @NotNull Container container) {
        this.barcode = barcode;
        this.container = container;
    }

    public String getBarcode() {
        return barcode;
    }

    @Nullable
    public Container getContainer() {
        return container;
    }
}
