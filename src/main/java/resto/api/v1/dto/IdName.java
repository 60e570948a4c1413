/*
 * Minimal nullable id-and-name contract, plus a shared UUID comparator.
 */
package resto.api.v1.dto;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Базовый интерфейс для универсальной работы с DTO
 */
public interface IdName {

    /**
     * Orders UUIDs by their lowercase hex text rather than by UUID.compareTo's signed numeric
     * order.
     */
    Comparator<UUID> BY_ID = (o1, o2) -> Ordering.usingToString().compare(o1, o2);

    @Nullable
    UUID getId();

    @Nullable
    String getName();

}
