package resto.api.v1.employees.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.db.LocalizableNamePersistedEntity;

/**
 * A type of employees' times (of attendances, of schedule shifts): its id, its code (the notation timesheets and
 * schedules show) and its name.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class EmployeeTimeTypeDto {

    @XmlElement
    private UUID id;
    @XmlElement
    private String code;
    @XmlElement
    private String name;

    /**
     * One-way: types are only read here.
     */
    abstract static class ReadOnlyMapper<E extends LocalizableNamePersistedEntity, D extends EmployeeTimeTypeDto>
            extends AbstractObjectsMapper<E, D> {

        /**
         * Both the method that builds an entity and the one that fills it throw, so this mapper
         * only turns entities into DTOs.
         */
        @NotNull
        @Override
        public E createPrimary() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void copyBackward(@NotNull D from, @NotNull E to) {
            throw new UnsupportedOperationException();
        }

        void copy(@NotNull E from, @NotNull D to, String code) {
            // D is a type variable, and private fields cannot be reached through it. Assigning to
            // the base type lets this nested class set id, code and name.
            EmployeeTimeTypeDto dto = to;
            dto.id = from.getId().toUUID();
            // The code is passed in rather than read here, so each subtype chooses which entity
            // value becomes the code.
            dto.code = code;
            dto.name = from.getName();
        }
    }
}
