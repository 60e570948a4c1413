/*
 * Mirrors the model's InventoryItemStatus values one-to-one. A reverse lookup map, built once when
 * the enum class loads, turns model statuses back into API constants.
 */
package resto.api.v1.document.dto;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.back.store.InventoryItemStatus;

public enum IncomingInventoryItemStatusDto {
    NEW(InventoryItemStatus.NEW),
    SAVE(InventoryItemStatus.SAVE),
    RECALC(InventoryItemStatus.RECALC);

    /**
     * Guava's uniqueIndex rejects duplicate keys, so two constants wrapping the same model status
     * would make class initialisation fail.
     */
    private static final Map<InventoryItemStatus, IncomingInventoryItemStatusDto> ID_MAP = Maps.uniqueIndex(
            Arrays.asList(IncomingInventoryItemStatusDto.values()),
            IncomingInventoryItemStatusDto::getModelStatus
    );

    private final InventoryItemStatus modelStatus;

    IncomingInventoryItemStatusDto(InventoryItemStatus modelStatus) {
        this.modelStatus = modelStatus;
    }

    @NotNull
    public static IncomingInventoryItemStatusDto valueOf(@NotNull InventoryItemStatus status) {
        // Overloads the built-in valueOf(String). For an unmapped status the map lookup returns
        // null, and requireNonNull turns that into a NullPointerException whose message is "Not
        // implemented: " followed by the status.
        return Objects.requireNonNull(ID_MAP.get(status), () -> String.format("Not implemented: %s", status));
    }

    public InventoryItemStatus getModelStatus() {
        return modelStatus;
    }
}
