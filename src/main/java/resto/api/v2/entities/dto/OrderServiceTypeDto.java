/*
 * Mirrors the back-end order service types as an API enum, with each constant holding its matching
 * OrderServiceType so values can be mapped in both directions.
 */
package resto.api.v2.entities.dto;

import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.back.sales.OrderServiceType;

/**
 * Тип обслуживания заказа
 */
public enum OrderServiceTypeDto {

    COMMON(OrderServiceType.COMMON),
    DELIVERY_BY_COURIER(OrderServiceType.DELIVERY_BY_COURIER),
    DELIVERY_PICKUP(OrderServiceType.DELIVERY_PICKUP);

    private OrderServiceType osType;

    /**
     * Maps by explicit switch. A null argument fails in the switch with NullPointerException, and
     * any constant not listed reaches the DisplayableApiException below.
     */
    public static OrderServiceTypeDto convertToDto(OrderServiceType osType) {
        switch (osType) {
            case COMMON:
                return COMMON;
            case DELIVERY_BY_COURIER:
                return DELIVERY_BY_COURIER;
            case DELIVERY_PICKUP:
                return DELIVERY_PICKUP;
        }
        throw new DisplayableApiException(String.format("Unsupported order service type '%s'", osType.name()));
    }

    OrderServiceTypeDto(@NotNull OrderServiceType osType) {
        this.osType = osType;
    }

    public OrderServiceType getOrderServiceType() {
        return osType;
    }
}
