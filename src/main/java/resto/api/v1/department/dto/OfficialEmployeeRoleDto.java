/*
 * Pairs each API role constant with one config OfficialEmployeeRole, and turns a config role back
 * into its API constant through a static map.
 */
package resto.api.v1.department.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.OfficialEmployeeRole;

public enum OfficialEmployeeRoleDto {

    ACCOUNTANT(OfficialEmployeeRole.ACCOUNTANT),
    LEADER(OfficialEmployeeRole.LEADER),
    TECHNOLOGIST(OfficialEmployeeRole.TECHNOLOGIST),
    WORKS_MANAGER(OfficialEmployeeRole.WORKS_MANAGER);

    private OfficialEmployeeRole officialEmployeeRole;

    /**
     * Though declared after the instance field, this static map is filled only once all four
     * constants exist; uniqueIndex rejects two constants sharing a role.
     */
    private static final Map<OfficialEmployeeRole, OfficialEmployeeRoleDto> ID_MAP =
            Maps.uniqueIndex(Arrays.asList(OfficialEmployeeRoleDto.values()),
                    OfficialEmployeeRoleDto::getOfficialEmployeeRole);

    OfficialEmployeeRoleDto(OfficialEmployeeRole officialEmployeeRole) {
        this.officialEmployeeRole = officialEmployeeRole;
    }

    public OfficialEmployeeRole getOfficialEmployeeRole() {
        return officialEmployeeRole;
    }

    @NotNull
    public static OfficialEmployeeRoleDto fromOfficialEmployeeRole(@NotNull OfficialEmployeeRole role) {
        return ID_MAP.get(role);
    }
}
