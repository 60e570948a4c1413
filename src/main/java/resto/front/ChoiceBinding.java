/*
 * Plain holder of a modifier's settings. The constructor sets the modifier entity and whether it
 * is required; everything else is set afterwards through setters. The amounts default to 0 and the
 * flags to false, and no check here ties the minimum, default and maximum amounts together. Group
 * modifiers nest further ChoiceBinding objects for their products.
 */
package resto.front;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.ProductTreeEntity;

/**
 * A modifier of a product or group: a modifier product, or a group of modifiers whose products are chosen from, with
 * the amounts that may be chosen.
 */
public class ChoiceBinding {

    private ProductTreeEntity modifier;
    private boolean required;
    /**
     * The four amounts stay 0 until they are set, and any int is stored as given.
     */
    private int defaultAmount;
    private int freeOfChargeAmount;
    private int minimumAmount;
    private int maximumAmount;
    private boolean hideIfDefaultAmount;
    private boolean childModifiersHaveMinMaxRestrictions;
    private boolean splittable;
    /** The settings of the products of a group modifier; null for a single modifier. */
    @Nullable
    private List<ChoiceBinding> childModifiers;

    /**
     * The no-argument constructor leaves the modifier null; only the public constructor sets it.
     */
    private ChoiceBinding() {
    }

    /**
     * Only the modifier and the required flag are set; childModifiers starts null, as for a single
     * modifier.
     */
    public ChoiceBinding(@NotNull ProductTreeEntity modifier, boolean required) {
        this.modifier = modifier;
        this.required = required;
    }

    @NotNull
    public ProductTreeEntity getModifier() {
        return modifier;
    }

    public int getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(int defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public int getFreeOfChargeAmount() {
        return freeOfChargeAmount;
    }

    public void setFreeOfChargeAmount(int freeOfChargeAmount) {
        this.freeOfChargeAmount = freeOfChargeAmount;
    }

    public int getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(int minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public int getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(int maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    public boolean isHideIfDefaultAmount() {
        return hideIfDefaultAmount;
    }

    public void setHideIfDefaultAmount(boolean hideIfDefaultAmount) {
        this.hideIfDefaultAmount = hideIfDefaultAmount;
    }

    public boolean isChildModifiersHaveMinMaxRestrictions() {
        return childModifiersHaveMinMaxRestrictions;
    }

    public void setChildModifiersHaveMinMaxRestrictions(boolean childModifiersHaveMinMaxRestrictions) {
        this.childModifiersHaveMinMaxRestrictions = childModifiersHaveMinMaxRestrictions;
    }

    public boolean isSplittable() {
        return splittable;
    }

    public void setSplittable(boolean splittable) {
        this.splittable = splittable;
    }

    @Nullable
    public List<ChoiceBinding> getChildModifiers() {
        return childModifiers;
    }

    public void setChildModifiers(@Nullable List<ChoiceBinding> childModifiers) {
        // The caller's list itself is kept, not a copy, so later changes to it show here.
        this.childModifiers = childModifiers;
    }
}
