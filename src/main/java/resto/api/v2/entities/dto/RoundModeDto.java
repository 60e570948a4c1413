/*
 * Mirrors the menu RoundMode constants for the API. The static of method maps each one to the
 * constant of the same name.
 */
package resto.api.v2.entities.dto;

import resto.chain.menu.RoundMode;
import resto.utils.exceptions.EnumNotImplementedException;

public enum RoundModeDto {
    UP,
    DOWN,
    MATH;

    public static RoundModeDto of(RoundMode roundMode) {
        switch (roundMode) {
            case UP:
                return RoundModeDto.UP;
            case DOWN:
                return RoundModeDto.DOWN;
            case MATH:
                return RoundModeDto.MATH;
            // Any RoundMode constant without a case here raises EnumNotImplementedException
            // instead of returning null.
            default:
                throw new EnumNotImplementedException(roundMode);
        }
    }
}
