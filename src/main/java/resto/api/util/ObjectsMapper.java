package resto.api.util;

import com.google.common.base.Function;

import org.jetbrains.annotations.NotNull;

/**
 * "Primary" is the entity and "secondary" is the DTO. "Forward" converts an entity to a DTO, and
 * "backward" converts a DTO to an entity.
 */
public interface ObjectsMapper<TEntity, TDto> {
    /**
     * Создает новый экземпляр сущности.
     */
    @NotNull
    TEntity createPrimary();

    @NotNull
    TEntity createPrimary(final TDto from);

    /**
     * Создает новый экземпляр DTO.
     */
    @NotNull
    TDto createSecondary();

    @NotNull
    TDto createSecondary(final TEntity from);

    /**
     * Копирует значения из сущности в DTO.
     */
    void copyForward(@NotNull final TEntity from, @NotNull final TDto to);

    /**
     * Копирует значения из DTO в сущность.
     */
    void copyBackward(@NotNull final TDto from, @NotNull final TEntity to);

    /**
     * Функция преобразования сущности в DTO.
     */
    Function<TEntity, TDto> asForwardConvertFunction();

    /**
     * Function that converts a DTO into an entity.
     */
    Function<TDto, TEntity> asBackwardConvertFunction();

}
