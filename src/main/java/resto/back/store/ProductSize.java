/*
 * A persisted size within exactly one product scale, ordered among its siblings by priority and
 * carrying a localizable short label built from plain text when the size is created.
 */
package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.localization.LocalizableString;

/**
 * A size of a product scale; the priority orders the sizes of the scale from 0.
 */
@RootCachedEntity
public class ProductSize extends LocalizableNamePersistedEntity {

    private ProductScale productScale;
    private int priority;
    private LocalizableString shortName;

    protected ProductSize() {
    }

    public ProductSize(@NotNull Guid id, @NotNull ProductScale productScale, int priority, String name, String shortName) {
        super(id, name);
        this.productScale = productScale;
        this.priority = priority;
        // The short name arrives as plain text and is wrapped here, so the getter always returns
        // the wrapped form.
        this.shortName = new LocalizableString(shortName);
    }

    @NotNull
    public ProductScale getProductScale() {
        return productScale;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only the priority can change after construction; the scale and the short name stay as
     * created.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @NotNull
    public LocalizableString getShortName() {
        return shortName;
    }
}
