/*
 * Exposes a point of sale as an id and a name. The nested one-way mapper creates an empty DTO and
 * copies the entity's id, as a UUID, and its name into it; asking the mapper for an entity or for
 * a copy back throws.
 */
package resto.api.v1.department.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.api.v1.dto.IdName;
import resto.config.PointOfSale;
import resto.db.EntityManager;

@XmlAccessorType(XmlAccessType.NONE)
public class PointOfSaleDto implements IdName {

    @XmlElement
    private UUID id;
    @XmlElement
    private String name;

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * One-way mapper from PointOfSale to PointOfSaleDto.
     */
    public static class PointOfSaleMapper extends AbstractObjectsMapper<PointOfSale, PointOfSaleDto> {

        public PointOfSaleMapper(EntityManager entityManager) {
        }

        @NotNull
        @Override
        public PointOfSale createPrimary() {
            // The reverse direction is not supported, so no PointOfSale is ever created from a
            // DTO.
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public PointOfSaleDto createSecondary() {
            return new PointOfSaleDto();
        }

        @Override
        public void copyForward(@NotNull PointOfSale src, @NotNull PointOfSaleDto dest) {
            // The entity's database id is converted to the UUID type the API uses.
            dest.id = src.getId().toUUID();
            dest.name = src.getName();
        }

        @Override
        public void copyBackward(@NotNull PointOfSaleDto src, @NotNull PointOfSale dest) {
            // Throws, so a DTO can never be written back into the entity.
            throw new IllegalStateException();
        }
    }
}
