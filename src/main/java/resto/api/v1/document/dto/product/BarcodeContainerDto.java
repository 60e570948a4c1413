/*
 * Carries a barcode and an optional container reference as a nested XML element.
 */
package resto.api.v1.document.dto.product;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
public class BarcodeContainerDto {
    @XmlElement
    private @NotNull String barcode;

    @XmlElement
    private @Nullable IdCodeDto container;

    @ConstructorWithoutArgs
    public BarcodeContainerDto() {
        this.barcode = null;
    }

    public @NotNull String getBarcode() {
        return barcode;
    }

    public void setBarcode(@NotNull String barcode) {
        this.barcode = barcode;
    }

    public @Nullable IdCodeDto getContainer() {
        return container;
    }

    public void setContainer(@Nullable IdCodeDto container) {
        this.container = container;
    }
}
