/*
 * Keeps the set of restaurant sections tied to one terminal, and each Terminal builds its own
 * instance when it is created.
 */
package resto.devices;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.config.RestaurantSection;

/**
 * The sections of the restaurant a terminal serves.
 */
public class TerminalRestaurantSections {

    private Set<RestaurantSection> restaurantSections = new HashSet<>();

    @NotNull
    public Set<RestaurantSection> getRestaurantSections() {
        // Returns the live set rather than a copy, so changes made by callers become the
        // terminal's sections.
        return restaurantSections;
    }
}
