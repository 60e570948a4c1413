/*
 * Looks up the measure units that come with every database by their system name, reading the
 * cached units through the service locator.
 */
package resto.back.store;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * Finds the system measure units.
 */
public final class MeasureUnitHelper {

    private MeasureUnitHelper() {
    }

    @NotNull
    public static MeasureUnit getSystemMeasureUnitStrict(@NotNull SystemMeasureUnit systemUnit) {
        // Scans every cached unit and returns the first whose system name equals the requested
        // one; comparing from the enum side means units with a null system name never match, and
        // no match throws a RestoException naming the unit.
        return RestoServiceLocator.get(EntityManager.class).getAll(MeasureUnit.class).stream()
                .filter(unit -> systemUnit.getSystemName().equals(unit.getSystemName()))
                .findFirst()
                .orElseThrow(() -> RestoException.format("System measure unit %s not found", systemUnit));
    }
}
