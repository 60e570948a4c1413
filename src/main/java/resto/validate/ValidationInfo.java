package resto.validate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the errors found while checking something.
 */
public interface ValidationInfo {

    void error(@NotNull String message);

    /**
     * The errors, one a line; null when there are none.
     */
    @Nullable
    String getErrors();
}
