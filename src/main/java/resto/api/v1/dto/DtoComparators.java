package resto.api.v1.dto;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.UUID;

/**
 * Здесь собраны различные компараторы для DTO
 */
@SuppressWarnings("UnnecessaryLambda")
public class DtoComparators {

    /**
     * Compares the string forms, not UUID.compareTo, whose signed comparison of the halves orders
     * differently; a null UUID throws.
     */
    public static final Comparator<UUID> OF_ID = (o1, o2) -> Ordering.usingToString().compare(o1, o2);

    public static final Comparator<IdName> BY_ID = (o1, o2) -> Ordering.usingToString().compare(o1.getId(), o2.getId());

    /**
     * Names tie-break on the id's text so distinct items with equal names never compare as equal;
     * a null name sorts first.
     */
    public static final Comparator<IdName> BY_NAME =
            (o1, o2) ->
                    Comparator.<IdName, String>comparing(IdName::getName, Comparator.nullsFirst(Comparator.naturalOrder()))
                            .thenComparing(i -> String.valueOf(i.getId()))
                            .compare(o1, o2);

    /**
     * Сравнивает по {@link IdCodeName#getName()}, при равенстве - по {@link IdCodeName#getCode()},
     * а при дальнейшем равенстве - по {@link IdCodeName#getId()} в строковом виде.
     */
    public static final Comparator<IdCodeName> BY_NAME_CODE =
            (o1, o2) -> Comparator.<IdCodeName, String> comparing(IdCodeName::getName, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(c -> String.valueOf(c.getCode()))
                    .thenComparing(i -> String.valueOf(i.getId()))
                    .compare(o1, o2);
}
