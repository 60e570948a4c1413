/*
 * Holds one scale size for the API. The constructor copies the size's id, names, priority and
 * deleted flag and takes the default flag from the caller. ProductScaleDto later sets disabled and
 * fills factors when a product is given. Jackson binds only fields, because getters, is-getters
 * and setters are all hidden from it.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.ProductSize;

/**
 * A size of a product scale; for a product, also whether the product is not sold in it and its factors.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductSizeDto {

    @Nullable
    private UUID id;
    private String name;
    private String shortName;
    private int priority;
    /**
     * Written to JSON under the field name isDefault, since is-getters are hidden from Jackson.
     */
    private boolean isDefault;
    private boolean deleted;
    @Nullable
    private Boolean disabled;
    private List<ProductSizeFactorDto> factors = new ArrayList<>();

    @SuppressWarnings("unused")
    protected ProductSizeDto() {
    }

    public ProductSizeDto(@NotNull ProductSize size, boolean isDefault) {
        id = size.getId().toUUID();
        name = size.getName();
        shortName = size.getShortName().getValue();
        priority = size.getPriority();
        this.isDefault = isDefault;
        deleted = size.isDeleted();
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Nullable
    public Boolean getDisabled() {
        return disabled;
    }

    /**
     * Package-private, so only code in this package, such as ProductScaleDto, can set it.
     */
    void setDisabled(@Nullable Boolean disabled) {
        this.disabled = disabled;
    }

    @NotNull
    public List<ProductSizeFactorDto> getFactors() {
        // Recreates the list if Jackson stored null from a body, so callers can always add to the
        // list this returns.
        if (factors == null) {
            factors = new ArrayList<>();
        }
        return factors;
    }
}
