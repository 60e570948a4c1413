/*
 * Adds a nullable code to the id-and-name contract and restates both as nullable.
 */
package resto.api.v1.dto;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface IdCodeName extends IdName {

    @Nullable
    @Override
    UUID getId();

    @Nullable
    String getCode();

    @Nullable
    @Override
    String getName();
}
