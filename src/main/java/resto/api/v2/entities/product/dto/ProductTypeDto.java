/*
 * Maps product types both ways by constant name. Both overloads are named valueOf, and each throws
 * IllegalArgumentException when the other enum lacks the name.
 */
package resto.api.v2.entities.product.dto;

import org.jetbrains.annotations.NotNull;

import resto.back.store.ProductType;

public enum ProductTypeDto {
    DISH,
    GOODS,
    MODIFIER,
    PREPARED,
    SERVICE,
    RATE,
    OUTER;

    @NotNull
    public static ProductTypeDto valueOf(@NotNull ProductType type) {
        return valueOf(type.name());
    }

    @NotNull
    public static ProductType valueOf(@NotNull ProductTypeDto type) {
        return ProductType.valueOf(type.name());
    }
}
