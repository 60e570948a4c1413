/*
 * Accumulates BigDecimal sums per key in first-add order, ignoring null amounts. Missing keys read
 * as zero. The read methods return read-only views that follow later changes, not copies. The
 * class is not synchronized.
 */
package resto.utils.collect;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sums of amounts by key; a key never added has zero.
 */
public final class AmountMap<K, V extends BigDecimal> {

    /**
     * LinkedHashMap keeps keys in the order they were first added, which getKeys and getAmounts
     * follow.
     */
    private final Map<K, BigDecimal> amounts = new LinkedHashMap<>();

    private AmountMap() {
    }

    @NotNull
    public static <K, V extends BigDecimal> AmountMap<K, V> newInstance() {
        return new AmountMap<>();
    }

    public void add(@NotNull K key, @Nullable BigDecimal amount) {
        if (amount != null) {
            // Sums onto any existing value: adding 2 then 3.5 for key k leaves 5.5; a null amount
            // leaves the key absent.
            amounts.merge(key, amount, BigDecimal::add);
        }
    }

    public void subtract(@NotNull K key, @Nullable BigDecimal amount) {
        if (amount != null) {
            // Adds the negation, so subtracting from a new key stores a negative amount, e.g. -4.
            add(key, amount.negate());
        }
    }

    @NotNull
    public BigDecimal getAmount(@NotNull K key) {
        // A key summed back to 0 is still present in getKeys, though its amount is zero.
        return amounts.getOrDefault(key, BigDecimal.ZERO);
    }

    @NotNull
    public Map<K, BigDecimal> getAmounts() {
        // Read-only view, not a copy: later add calls show up through it.
        return Collections.unmodifiableMap(amounts);
    }

    @NotNull
    public Set<K> getKeys() {
        return Collections.unmodifiableSet(amounts.keySet());
    }

    public boolean isEmpty() {
        return amounts.isEmpty();
    }

    public void clear() {
        amounts.clear();
    }
}
