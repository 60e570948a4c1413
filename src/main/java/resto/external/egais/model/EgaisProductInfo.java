/*
 * Describes a product as a value with no setters. equals compares all six fields, treating the two
 * BigDecimal fields by numeric value, and hashCode uses only the alcohol code, which stays
 * consistent because equal objects share that code.
 */
package resto.external.egais.model;

import java.math.BigDecimal;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An EGAIS product as the documents describe it, keyed by its alcohol code.
 */
public class EgaisProductInfo {

    /** The unit type of a product counted in pieces; any other is counted in decalitres. */
    public static final String PACKED = "Packed";

    @NotNull
    private String alcCode;
    @Nullable
    private String fullName;
    /** Litres in one piece of a packed product. */
    @Nullable
    private BigDecimal capacity;
    @Nullable
    private String unitType;
    @Nullable
    private BigDecimal alcVolume;
    @Nullable
    private String productVCode;

    public EgaisProductInfo(@NotNull String alcCode, @Nullable String fullName, @Nullable BigDecimal capacity,
                            @Nullable String unitType, @Nullable BigDecimal alcVolume, @Nullable String productVCode) {
        this.alcCode = alcCode;
        this.fullName = fullName;
        this.capacity = capacity;
        this.unitType = unitType;
        this.alcVolume = alcVolume;
        this.productVCode = productVCode;
    }

    @NotNull
    public String getAlcCode() {
        return alcCode;
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Nullable
    public BigDecimal getCapacity() {
        return capacity;
    }

    @Nullable
    public String getUnitType() {
        return unitType;
    }

    @Nullable
    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    @Nullable
    public String getProductVCode() {
        return productVCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EgaisProductInfo)) {
            return false;
        }
        EgaisProductInfo other = (EgaisProductInfo) o;
        // Two descriptions with the same alcohol code but a different name, unit type, capacity or
        // strength are unequal, so any changed detail makes them differ even though their hash
        // codes match.
        return alcCode.equals(other.alcCode) && Objects.equals(fullName, other.fullName)
                && Objects.equals(unitType, other.unitType) && Objects.equals(productVCode, other.productVCode)
                && compareNullable(capacity, other.capacity) && compareNullable(alcVolume, other.alcVolume);
    }

    @Override
    public int hashCode() {
        // Only the code is hashed, so descriptions that differ in other fields land in the same
        // bucket but still compare unequal.
        return alcCode.hashCode();
    }

    @Override
    public String toString() {
        // Prints the word null after the code when the full name is unknown.
        return alcCode + " " + fullName;
    }

    private static boolean compareNullable(@Nullable BigDecimal a, @Nullable BigDecimal b) {
        // Compares by numeric value, so a capacity of 0.5 equals 0.50, which BigDecimal.equals
        // would reject because the scales differ. Two nulls are equal, and one null against a
        // value is not.
        return a == null ? b == null : b != null && a.compareTo(b) == 0;
    }
}
