/*
 * Pairs each constant with the ScheduleTariffType of the same name. valueOf converts from the
 * backend type by name, and getType converts back.
 */
package resto.api.v2.entities.dto;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.ScheduleTariffType;

public enum ScheduleTariffTypeDto {
    PER_HOUR(ScheduleTariffType.PER_HOUR),
    PER_SHIFT(ScheduleTariffType.PER_SHIFT);

    private final ScheduleTariffType type;

    ScheduleTariffTypeDto(ScheduleTariffType type) {
        this.type = type;
    }

    @NotNull
    public static ScheduleTariffTypeDto valueOf(@NotNull ScheduleTariffType type) {
        // Calls the implicit valueOf(String), which throws IllegalArgumentException for a name
        // that matches no constant.
        return valueOf(type.name());
    }

    public ScheduleTariffType getType() {
        return type;
    }
}
