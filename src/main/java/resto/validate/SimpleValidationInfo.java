package resto.validate;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the errors in the order they were found.
 */
public class SimpleValidationInfo implements ValidationInfo {

    private final List<String> errors = new ArrayList<>();

    @Override
    public void error(@NotNull String message) {
        errors.add(message);
    }

    @Nullable
    @Override
    public String getErrors() {
        return errors.isEmpty() ? null : String.join("\n", errors);
    }
}
