/*
 * Mirrors CounteragentType by constant name. convertToDto throws IllegalArgumentException for a
 * backend name that is not listed here.
 */
package resto.api.v2.entities.dto;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.CounteragentType;

public enum CounteragentTypeDto {
    NONE,
    EMPLOYEE,
    SUPPLIER,
    CLIENT;

    @NotNull
    public static CounteragentTypeDto convertToDto(@NotNull CounteragentType type) {
        return valueOf(type.name());
    }
}
