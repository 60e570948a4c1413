/*
 * Carries the waiter-to-team assignments of one department between the REST layer and the
 * WaiterTeamAssignments entity, written as XML by JAXB from annotated fields only. The outer DTO
 * holds an id, a list of Assignment pairs (employee id and optional team id) and a department id,
 * and Many wraps a collection of DTOs under one list root. The nested mapper goes from entity to
 * DTO through copyForward, which flattens the entity's employee-to-team map into Assignment
 * objects. It goes from DTO to entity through createPrimary, which builds a new entity bound to
 * the current server node's department and then calls copyBackward; copyBackward throws
 * UnsupportedOperationException, so that path ends in the exception. The untyped Object overloads
 * cast their arguments and forward to the typed methods.
 */
package resto.api.v1.employees.dto;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.waiterteam.WaiterTeamAssignments;
import resto.replication.ServerInstance;

@XmlRootElement(name = WaiterTeamAssignmentsDto.XML_ROOT_ELEMENT_NAME)
@XmlAccessorType(XmlAccessType.NONE)
public class WaiterTeamAssignmentsDto {
    /**
     * Package-private so the root annotation above can refer to it; marshalled documents start
     * with this element name.
     */
    static final String XML_ROOT_ELEMENT_NAME = "waiterTeamAssignments";

    /**
     * Entity id as a UUID; null on a DTO built empty, and when it is null on the way in,
     * createPrimary draws a fresh Guid instead.
     */
    @XmlElement
    @Nullable
    private UUID id;

    /**
     * Each list item is written as a repeated "assignment" element directly under the root, with
     * no wrapper element around the list.
     */
    @XmlElement(name = "assignment")
    @Nullable
    private List<Assignment> assignments;

    /**
     * Filled by copyForward from the entity's department; createPrimary does not read it and takes
     * the department from the current server node instead.
     */
    @XmlElement
    @Nullable
    private UUID departmentId;

    /**
     * All fields start null; JAXB uses this when unmarshalling, and the mapper uses it before
     * copyForward fills the fields in.
     */
    public WaiterTeamAssignmentsDto() {
        id = null;
        assignments = null;
        departmentId = null;
    }

    /**
     * Stores the list reference as given, without copying, so later changes to the caller's list
     * show through this DTO.
     */
    public WaiterTeamAssignmentsDto(@Nullable UUID id, @Nullable List<Assignment> assignments, @Nullable UUID departmentId) {
        this.id = id;
        this.assignments = assignments;
        this.departmentId = departmentId;
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    @Nullable
    public List<Assignment> getAssignments() {
        return assignments;
    }

    public void setAssignments(@Nullable List<Assignment> assignments) {
        this.assignments = assignments;
    }

    @Nullable
    public UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(@Nullable UUID departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a
     * WaiterTeamAssignmentsDto. The assignments lists compare element by element with
     * Assignment.equals, which Assignment does not override, so two lists match only when they
     * hold the same Assignment instances in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WaiterTeamAssignmentsDto that = (WaiterTeamAssignmentsDto) o;
        return Objects.equals(id, that.id) &&
            Objects.equals(assignments, that.assignments) &&
            Objects.equals(departmentId, that.departmentId);
    }

    /**
     * Built from the same three fields that equals compares, so DTOs that are equal also get equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, assignments, departmentId);
    }

    /**
     * Wraps the given collection for marshalling as one list document. A null collection throws
     * IllegalArgumentException, and an empty one gives a list root with no children.
     */
    public static Many many(@NotNull Collection<WaiterTeamAssignmentsDto> assignments) {
        if (assignments == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'assignments' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto.many must not be null");
        } else {
            if (assignments == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'assignments' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto.many must not be null");
            } else {
                return new Many(assignments);
            }
        }
    }

    /**
     * Root "waiterTeamAssignmentsList", with each wrapped DTO written as a "waiterTeamAssignments"
     * child element.
     */
    @XmlRootElement(name = "waiterTeamAssignmentsList")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Many {
        @XmlElement(name = "waiterTeamAssignments")
        private final Collection<WaiterTeamAssignmentsDto> assignments;

        /**
         * No-argument constructor for JAXB to create instances; the collection stays null here.
         */
        protected Many() {
            assignments = null;
        }

        /**
         * Reachable only through many(); keeps the caller's collection itself rather than a copy.
         */
        private Many(@NotNull Collection<WaiterTeamAssignmentsDto> assignments) {
            if (assignments == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'assignments' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Many.<init> must not be null");
            }

            if (assignments == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'assignments' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Many.<init> must not be null");
            } else {
                this.assignments = assignments;
            }
        }
    }

    /**
     * One employee-to-team pair. In this code it is built only by copyForward through the
     * two-argument constructor, or by JAXB through the no-argument one.
     */
    public static class Assignment {
        /**
         * Never null on instances made by the two-argument constructor, which rejects null, but an
         * instance made through the no-argument constructor starts with null here.
         */
        @XmlElement
        @NotNull
        private final UUID employeeId;

        /**
         * Optional team of the employee; copyForward fills it from the value side of the entity's
         * map.
         */
        @XmlElement
        @Nullable
        private final UUID teamId;

        @SuppressWarnings("unused") /* Required by JAXB */
        private Assignment() {
            employeeId = null;
            teamId = null;
        }

        /**
         * Private, so only code in this file, such as copyForward, makes filled-in instances.
         */
        private Assignment(@NotNull UUID employeeId, @Nullable UUID teamId) {
            if (employeeId == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'employeeId' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Assignment.<init> must not be null");
            }

            if (employeeId == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'employeeId' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Assignment.<init> must not be null");
            }

            this.employeeId = employeeId;
            this.teamId = teamId;
        }

        /**
         * Throws IllegalStateException instead of returning null, the case for an instance still
         * holding the null set by the no-argument constructor.
         */
        @NotNull
        public UUID getEmployeeId() {
            UUID employeeId = this.employeeId;
            if (employeeId == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Assignment.getEmployeeId must not return null");
            } else if (employeeId == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$Assignment.getEmployeeId must not return null");
            } else {
                return employeeId;
            }
        }

        @Nullable
        public UUID getTeamId() {
            return teamId;
        }
    }

    /**
     * Pairs the WaiterTeamAssignments entity (primary side) with this DTO (secondary side) for
     * AbstractObjectsMapper. The untyped overrides at the bottom cast and forward to the typed
     * methods here.
     */
    public static class WaiterTeamAssignmentsMapper extends AbstractObjectsMapper {
        /**
         * Returns a new entity with a fresh Guid, bound to the current node's RMS department;
         * requireNonNull throws NullPointerException when the node has no such department.
         */
        @NotNull
        public WaiterTeamAssignments createPrimaryEntity() {
            DepartmentEntity department = Objects.requireNonNull(ServerInstance.getCurrent().getCurrentNode().getRmsDepartment());
            WaiterTeamAssignments assignments = new WaiterTeamAssignments(Guid.next(), department);
            if (assignments == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
            } else {
                return assignments;
            }
        }

        /**
         * Builds the entity from a DTO, reusing the DTO's id when present, then hands the DTO to
         * copyBackward.
         */
        @NotNull
        public WaiterTeamAssignments createPrimary(@NotNull WaiterTeamAssignmentsDto dto) {
            if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not be null");
            } else if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not be null");
            } else {
                // A DTO with a null id gets a new Guid from Guid.next(), while a DTO carrying an
                // id keeps it through Guid.fromUUID.
                Guid guid = dto.getId() == null ? Guid.next() : Guid.fromUUID(dto.getId());
                // The DTO's departmentId is ignored here; the entity always belongs to the current
                // node's department, and a missing department throws NullPointerException.
                DepartmentEntity department = Objects.requireNonNull(ServerInstance.getCurrent().getCurrentNode().getRmsDepartment());
                WaiterTeamAssignments entity = new WaiterTeamAssignments(guid, department);
                // copyBackward throws UnsupportedOperationException once its null checks pass, so
                // this call ends the method with that exception and the entity built above is
                // never returned.
                copyBackward(dto, entity);
                if (entity == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
                } else {
                    return entity;
                }
            }
        }

        /**
         * Same all-null DTO as the default constructor.
         */
        @NotNull
        public WaiterTeamAssignmentsDto createSecondaryDto() {
            WaiterTeamAssignmentsDto dto = new WaiterTeamAssignmentsDto();
            if (dto == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
            } else {
                return dto;
            }
        }

        /**
         * Makes a fresh DTO and fills every field from the entity through copyForward.
         */
        @NotNull
        public WaiterTeamAssignmentsDto createSecondary(@NotNull WaiterTeamAssignments entity) {
            if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not be null");
            } else if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not be null");
            } else {
                WaiterTeamAssignmentsDto dto = new WaiterTeamAssignmentsDto();
                copyForward(entity, dto);
                if (dto == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
                } else {
                    return dto;
                }
            }
        }

        /**
         * Overwrites all three DTO fields from the entity, replacing the assignments list with a
         * new one rather than merging into the old list.
         */
        public void copyForward(@NotNull WaiterTeamAssignments entity, @NotNull WaiterTeamAssignmentsDto dto) {
            if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else {
                dto.id = entity.getId().toUUID();
                // Each entry of the entity's assignment map becomes one Assignment, with the key's
                // id as employeeId and the value's id as teamId, in the map's iteration order. For
                // example, two employees both mapped to team T give two Assignment objects that
                // share teamId T. An empty map gives an empty list, not null.
                dto.assignments = entity.getAssignments().entrySet().stream()
                    .map(mapEntry -> new Assignment(
                        mapEntry.getKey().getId().toUUID(),
                        mapEntry.getValue().getId().toUUID()
                    ))
                    .collect(Collectors.toList());
                // Comes from the entity's own department, so a DTO written here and read back by
                // createPrimary can end up with a different department if the current node
                // differs.
                dto.departmentId = entity.getDepartment().getId().toUUID();
            }
        }

        /**
         * Rejects null arguments with IllegalArgumentException; otherwise it always throws
         * UnsupportedOperationException, so no DTO content is ever applied to an entity.
         */
        public void copyBackward(@NotNull WaiterTeamAssignmentsDto dto, @NotNull WaiterTeamAssignments entity) {
            if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (dto == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'dto' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (entity == null) {
                throw new IllegalArgumentException("Argument for @NotNull parameter 'entity' of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else {
                throw new UnsupportedOperationException("Full update of WaiterTeamAssignments is not supported");
            }
        }

        /**
         * The cast throws ClassCastException when the argument is not a WaiterTeamAssignments.
         */
        @Override
        @NotNull
        public Object createSecondary(@NotNull Object o) {
            if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not be null");
            } else if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not be null");
            } else {
                WaiterTeamAssignmentsDto dto = createSecondary((WaiterTeamAssignments) o);
                if (dto == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
                } else if (dto == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
                } else {
                    return dto;
                }
            }
        }

        /**
         * Forwards to the typed createPrimary, so after the cast it also ends in copyBackward's
         * UnsupportedOperationException.
         */
        @Override
        @NotNull
        public Object createPrimary(@NotNull Object o) {
            if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not be null");
            } else if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not be null");
            } else {
                WaiterTeamAssignments assignments = createPrimary((WaiterTeamAssignmentsDto) o);
                if (assignments == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
                } else if (assignments == null) {
                    throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
                } else {
                    return assignments;
                }
            }
        }

        /**
         * Here o is the DTO and o1 the entity, the reverse of the argument order in the untyped
         * copyForward below.
         */
        @Override
        public void copyBackward(@NotNull Object o, @NotNull Object o1) {
            if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (o1 == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else if (o1 == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyBackward must not be null");
            } else {
                this.copyBackward((WaiterTeamAssignmentsDto) o, (WaiterTeamAssignments) o1);
            }
        }

        /**
         * Here o is the entity and o1 the DTO, and each is cast to that type before forwarding.
         */
        @Override
        public void copyForward(@NotNull Object o, @NotNull Object o1) {
            if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (o1 == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (o == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else if (o1 == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter of resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.copyForward must not be null");
            } else {
                this.copyForward((WaiterTeamAssignments) o, (WaiterTeamAssignmentsDto) o1);
            }
        }

        /**
         * Returns an empty DTO through createSecondaryDto.
         */
        @Override
        @NotNull
        public Object createSecondary() {
            WaiterTeamAssignmentsDto dto = this.createSecondaryDto();
            if (dto == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
            } else if (dto == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createSecondary must not return null");
            } else {
                return dto;
            }
        }

        /**
         * Goes through createPrimaryEntity, so it needs the current node to have an RMS
         * department.
         */
        @Override
        @NotNull
        public Object createPrimary() {
            WaiterTeamAssignments assignments = this.createPrimaryEntity();
            if (assignments == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
            } else if (assignments == null) {
                throw new IllegalStateException("@NotNull method resto/api/v1/employees/dto/WaiterTeamAssignmentsDto$WaiterTeamAssignmentsMapper.createPrimary must not return null");
            } else {
                return assignments;
            }
        }
    }
}
