/*
 * Carries a product barcode out to API clients, with the UUID of the container the barcode is
 * bound to. The nested mapper fills it from a store BarcodeContainer and works in that direction
 * only: creating a BarcodeContainer or copying the DTO back into one throws IllegalStateException.
 */
package resto.api.v1.employees.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.back.store.BarcodeContainer;

/**
 * A barcode of a product, with the id of the container it marks (none: the product itself).
 */
@XmlAccessorType(XmlAccessType.NONE)
public class BarcodeContainerDto {

    @XmlElement
    private String barcode;
    @XmlElement
    @Nullable
    private UUID containerId;

    public static class BarcodeContainerDtoMapper extends AbstractObjectsMapper<BarcodeContainer, BarcodeContainerDto> {

        @NotNull
        @Override
        public BarcodeContainer createPrimary() {
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public BarcodeContainerDto createSecondary() {
            return new BarcodeContainerDto();
        }

        @Override
        public void copyForward(@NotNull BarcodeContainer src, @NotNull BarcodeContainerDto dest) {
            dest.barcode = src.getBarcode();
            // A barcode with no container gives a null containerId instead of throwing; otherwise
            // the container's Guid is turned into a UUID.
            dest.containerId = src.getContainer() == null ? null : src.getContainer().getId().toUUID();
        }

        @Override
        public void copyBackward(@NotNull BarcodeContainerDto src, @NotNull BarcodeContainer dest) {
            throw new IllegalStateException();
        }
    }
}
