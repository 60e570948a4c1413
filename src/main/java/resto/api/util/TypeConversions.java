/*
 * Null-tolerant conversions between the API's date and id types and the database's, plus a helper
 * that turns an ObjectsMapper's entity-to-DTO conversion into a Guava Function.
 */
package resto.api.util;

import java.util.Date;
import java.util.UUID;

import com.google.common.base.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.utils.DateInfo;

public final class TypeConversions {

    /**
     * Private, so the class only offers static helpers and is never instantiated.
     */
    private TypeConversions() {
    }

    @Contract("null -> null; !null -> !null")
    public static Date toDate(@Nullable DateInfo dateInfo) {
        // A null DateInfo gives null instead of failing, so optional dates can pass straight
        // through.
        return dateInfo == null ? null : dateInfo.getDate();
    }

    @Contract("null -> null; !null -> !null")
    public static DateInfo toDateInfo(@Nullable Date date) {
        // A non-null date is wrapped in a new DateInfo; null stays null.
        return date == null ? null : new DateInfo(date);
    }

    @Contract("null -> null; !null -> !null")
    public static Guid toGuid(@Nullable UUID uuid) {
        return Guid.fromUUID(uuid);
    }

    /**
     * The mapper's conversion of entities to DTOs, as a function.
     */
    @NotNull
    public static <E, D> Function<E, D> objectMappingDirectFunction(@NotNull ObjectsMapper<E, D> mapper) {
        return mapper.asForwardConvertFunction();
    }
}
