/*
 * Mirrors the config GroupServiceMode values one-to-one for the API, with a static lookup from a
 * config mode to its API constant.
 */
package resto.api.v1.department.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.config.GroupServiceMode;

public enum GroupServiceModeDto {

    FAST_FOOD(GroupServiceMode.FAST_FOOD),
    TABLE_SERVICE(GroupServiceMode.TABLE_SERVICE),
    PETROLEUM(GroupServiceMode.PETROLEUM);

    /**
     * Built once after the constants exist; Guava's uniqueIndex throws if two constants wrapped
     * the same config mode, and the resulting map is immutable.
     */
    private static final Map<GroupServiceMode, GroupServiceModeDto> ID_MAP = Maps.uniqueIndex(Arrays.asList(
            GroupServiceModeDto.values()),
            GroupServiceModeDto::getGroupServiceMode);

    private GroupServiceMode groupServiceMode;

    GroupServiceModeDto(@NotNull GroupServiceMode groupServiceMode) {
        this.groupServiceMode = groupServiceMode;
    }

    @NotNull
    public static GroupServiceModeDto fromGroupServiceMode(@NotNull GroupServiceMode mode) {
        return ID_MAP.get(mode);
    }

    @NotNull
    public GroupServiceMode getGroupServiceMode() {
        return groupServiceMode;
    }

}
