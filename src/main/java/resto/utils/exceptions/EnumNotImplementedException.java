package resto.utils.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown where a switch meets an enum constant it has no branch for.
 */
public class EnumNotImplementedException extends IllegalStateException {

    public EnumNotImplementedException(@NotNull Enum<?> value) {
        // getDeclaringClass names the enum even for constants that have their own bodies.
        super(String.format("%s.%s is not implemented", value.getDeclaringClass().getSimpleName(), value.name()));
    }
}
