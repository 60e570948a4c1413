/*
 * Defines the XML/JSON shape of a measure unit and the mapper that fills it from the stored
 * entity. The DTO has getters but no setters, so apart from the six-argument constructor its
 * fields are filled only by the nested mapper's copyForward, which reads them straight from the
 * entity. The two mapper methods that would build an entity or write one back throw instead.
 */
package resto.api.v1.common;

import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.store.MeasureUnit;
import resto.db.EntityManager;

@XmlRootElement
public class MeasureUnitDto {

    @XmlElement
    private UUID id;
    @XmlElement
    private String fullName;
    @XmlElement
    private boolean mainUnit;
    @XmlElement
    private String name;
    @XmlElement
    private boolean system;
    @XmlElement
    private String systemName;

    public MeasureUnitDto() {
    }

    public MeasureUnitDto(UUID id, String fullName, boolean mainUnit, String name, boolean system, String systemName) {
        this.id = id;
        this.fullName = fullName;
        this.mainUnit = mainUnit;
        this.name = name;
        this.system = system;
        this.systemName = systemName;
    }

    public UUID getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isMainUnit() {
        return mainUnit;
    }

    public String getName() {
        return name;
    }

    public boolean isSystem() {
        return system;
    }

    public String getSystemName() {
        return systemName;
    }

    // Read-only mapping: measure units are only exported, never created or written back
    public static class MeasureUnitMapper extends AbstractObjectsMapper<MeasureUnit, MeasureUnitDto> {
        private final EntityManager em;

        public MeasureUnitMapper(EntityManager em) {
            this.em = em;
        }

        @NotNull
        @Override
        public MeasureUnit createPrimary() {
            // Any attempt to create a new entity through this mapper fails at once, rather than
            // producing an entity that could be saved.
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public MeasureUnitDto createSecondary() {
            return new MeasureUnitDto();
        }

        @Override
        public void copyForward(@NotNull MeasureUnit src, @NotNull MeasureUnitDto dest) {
            // The entity id is converted with toUUID, so the DTO carries a plain UUID.
            dest.id = src.getId().toUUID();
            // fullName is filled from the entity's local full-name value, not from its name, which
            // is copied separately below.
            dest.fullName = src.getFullNameLocal();
            dest.mainUnit = src.isMainUnit();
            dest.name = src.getName();
            dest.system = src.getSystem();
            dest.systemName = src.getSystemName();
        }

        @Override
        public void copyBackward(@NotNull MeasureUnitDto src, @NotNull MeasureUnit dest) {
            throw new IllegalStateException();
        }
    }
}
