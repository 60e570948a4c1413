package resto.licensing;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * The product's licence check: the licence tells which modules are present and grants the connections to them. No
 * licence is installed on this server, so no module is present, no connection is granted and no connection id is valid.
 */
public final class LicenseService {

    private LicenseService() {
    }

    /**
     * Always false, whatever the module, null included.
     */
    public static boolean isModulePresent(@Nullable Integer moduleId) {
        return false;
    }

    /**
     * Grants a connection to the module when the licence leaves one free.
     */
    @NotNull
    public static GetConnectionResult getConnection(int moduleId) {
        // Never grants: the result always reports failure.
        return new GetConnectionResult(null);
    }

    public static boolean isValidConnectionIdForModule(@Nullable Guid connectionId, @Nullable Integer moduleId) {
        // Always false, so every token checked here is refused.
        return false;
    }

    /**
     * Gives the connections back to the licence; ids it did not grant are ignored.
     */
    public static void releaseConnections(@NotNull Collection<Guid> connectionIds) {
    }

    /**
     * What is left of the restriction of the module: with no licence, nothing.
     */
    @NotNull
    public static Integer getRestrictionState(int moduleId, @NotNull RestrictionId restrictionId) {
        // Always 0: no connections are left.
        return 0;
    }

    @NotNull
    public static String formatSystemModuleId(@NotNull ModuleId moduleId) {
        // SERVER gives "SERVER (100)".
        return String.format("%s (%d)", moduleId.name(), moduleId.getValue());
    }
}
