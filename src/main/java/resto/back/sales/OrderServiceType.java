package resto.back.sales;

/**
 * How an order is served.
 */
public enum OrderServiceType {
    COMMON,
    /**
     * The two ways of delivery: by a courier or picked up.
     */
    DELIVERY_BY_COURIER,
    DELIVERY_PICKUP
}
