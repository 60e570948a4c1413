package resto.back.sales;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A type of order (hall, delivery, takeaway) and the way orders of it are served.
 */
@RootCachedEntity
public class OrderType extends LocalizableNamePersistedEntity {

    private OrderServiceType orderServiceType;
    /** The type new orders of its service type get. */
    @Nullable
    private Boolean defaultForServiceType;

    /**
     * For the persistence layer only.
     */
    protected OrderType() {
    }

    /**
     * Leaves defaultForServiceType null.
     */
    public OrderType(@NotNull Guid id, String name, @NotNull OrderServiceType orderServiceType) {
        super(id, name);
        this.orderServiceType = orderServiceType;
    }

    @NotNull
    public OrderServiceType getOrderServiceType() {
        return orderServiceType;
    }

    /**
     * Null when never set. Compare it with Boolean.TRUE rather than unbox it.
     */
    @Nullable
    public Boolean getDefaultForServiceType() {
        return defaultForServiceType;
    }
}
