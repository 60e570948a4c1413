/*
 * Moves a department's waiter team between the API and the front-office WaiterTeam entity in both
 * directions. Writing out copies the id, code, name, department id and deleted flag. Reading back
 * builds a WaiterTeam from the DTO's id and then copies the code, name, department and deleted
 * flag onto it. Many wraps a list of teams under a waiterTeams root for XML output, and
 * ALPHABETICAL orders teams for listing.
 */
package resto.api.v1.employees.dto;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.api.v1.helper.EntityResolverHelper;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.front.waiterteam.WaiterTeam;

/**
 * A waiter team of a department.
 */
@XmlRootElement(name = "waiterTeam")
@XmlAccessorType(XmlAccessType.NONE)
public class WaiterTeamDto {

    /** By name, then by code; nulls first. */
    public static final Comparator<WaiterTeamDto> ALPHABETICAL = Comparator.comparing((WaiterTeamDto team) -> team.name,
            Ordering.natural().nullsFirst()).thenComparing(team -> team.code, Ordering.natural().nullsFirst());

    @XmlElement
    private UUID id;
    @XmlElement
    @Nullable
    private String code;
    @XmlElement
    private String name;
    @XmlElement
    private UUID departmentId;
    @XmlElement
    private boolean deleted;

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    /**
     * The list is wrapped by reference, not copied, so later changes to it show in the output.
     */
    @NotNull
    public static Many many(@NotNull List<WaiterTeamDto> teams) {
        return new Many(teams);
    }

    /**
     * A list of waiter teams, each written as a "waiterTeam" element.
     */
    @XmlRootElement(name = "waiterTeams")
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Many {
        @XmlElement(name = "waiterTeam")
        private List<WaiterTeamDto> teams;

        /**
         * No-argument constructor for JAXB; it leaves teams null.
         */
        protected Many() {
        }

        private Many(@NotNull List<WaiterTeamDto> teams) {
            this.teams = teams;
        }
    }

    public static class WaiterTeamMapper extends AbstractObjectsMapper<WaiterTeam, WaiterTeamDto> {

        @NotNull
        @Override
        public WaiterTeam createPrimary(WaiterTeamDto dto) {
            // The entity takes its id from the DTO before copyBackward fills the remaining fields,
            // so a team read back keeps the id the client sent.
            WaiterTeam team = new WaiterTeam(Guid.fromUUID(dto.id));
            copyBackward(dto, team);
            return team;
        }

        @NotNull
        @Override
        public WaiterTeam createPrimary() {
            throw new UnsupportedOperationException("A waiter team is made from its DTO");
        }

        @NotNull
        @Override
        public WaiterTeamDto createSecondary() {
            return new WaiterTeamDto();
        }

        @Override
        public void copyForward(@NotNull WaiterTeam from, @NotNull WaiterTeamDto to) {
            to.id = from.getId().toUUID();
            to.code = from.getCode();
            to.name = from.getName();
            // Requires the team to have a department, because getDepartment() is dereferenced
            // without a null check.
            to.departmentId = from.getDepartment().getId().toUUID();
            to.deleted = from.isDeleted();
        }

        @Override
        public void copyBackward(@NotNull WaiterTeamDto from, @NotNull WaiterTeam to) {
            to.setCode(from.code);
            to.setNameLocal(from.name);
            // The DTO carries only the department's id, so the department is looked up as a cached
            // DepartmentEntity by that id.
            to.setDepartment(EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, Guid.fromUUID(from.departmentId)));
            to.setDeleted(from.deleted);
        }
    }
}
