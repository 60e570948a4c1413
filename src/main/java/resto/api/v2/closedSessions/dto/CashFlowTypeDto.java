/*
 * Maps each accounting cash-flow type to an API constant with the same name, through a static
 * index built once from all values.
 */
package resto.api.v2.closedSessions.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.back.accounting.CashFlowType;

public enum CashFlowTypeDto {
    OPERATIONAL(CashFlowType.OPERATIONAL),
    INVESTMENT(CashFlowType.INVESTMENT),
    FINANCE(CashFlowType.FINANCE);

    /**
     * Keyed by each constant's source type name; uniqueIndex fails at class load on a duplicate
     * key, and a name absent from the index makes get return null.
     */
    private static final Map<String, CashFlowTypeDto> ID_MAP = Maps.uniqueIndex(Arrays.asList(CashFlowTypeDto.values()), CashFlowTypeDto::getCashFlowType);

    @NotNull
    private String cashFlowType;

    CashFlowTypeDto(@NotNull CashFlowType type) {
        cashFlowType = type.name();
    }

    @NotNull
    public static CashFlowTypeDto fromCashFlowType(@NotNull CashFlowType type) {
        return ID_MAP.get(type.name());
    }

    @NotNull
    private String getCashFlowType() {
        return cashFlowType;
    }
}
