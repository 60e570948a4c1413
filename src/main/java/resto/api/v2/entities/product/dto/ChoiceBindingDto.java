/*
 * Carries one modifier binding between the backend ChoiceBinding model and the API, and checks
 * that its amounts are consistent. The constructor copies a ChoiceBinding and an optional set of
 * children into this DTO; convertFrom goes the other way, looking up the modifier entity from a
 * cache by its UUID. Both directions carry only one level of children, because each child is built
 * with a null child list. validateParams does not throw on bad amounts: it appends ErrorDto
 * entries to a collection owned by the caller. It does not descend into childModifiers, so the
 * caller must validate each child itself and pass its parent.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.google.common.collect.Range;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.back.store.ProductTreeEntity;
import resto.db.Guid;
import resto.front.ChoiceBinding;

/**
 * Jackson reads and writes the fields directly and ignores getters and setters, so the null check
 * in setModifier does not run during deserialization and modifier can arrive as null.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ChoiceBindingDto {

    /**
     * guid модификатора
     */
    @Nullable
    private UUID modifier;
    /**
     * Признак удаленного модификатора
     */
    private boolean deleted;
    /**
     * Количество модификатора, соответствующее выбранному варианту по умолчанию, должно быть в пределах от minimumAmount до maximumAmount
     */
    private int defaultAmount = 0;

    /**
     * Количество модификаторов, которые можно добавить к блюду бесплатно.
     */
    private int freeOfChargeAmount = 0;

    /**
     * Минимальное количество модификаторов, которые должны быть добавлены к блюду.
     */
    private int minimumAmount = 0;

    /**
     * Максимальное число модификаторов, которые можно добавить к блюду.
     * Должно быть больше или равно freeOfChargeAmount.
     */
    private int maximumAmount = 1;

    /**
     * Признак необходимости скрыть модификатор, если выбрано значение модификатора по умолчанию.
     */
    private boolean hideIfDefaultAmount;

    /**
     * Признак наличия лимитов выбора на уровне вложенных модификаторов
     */
    private boolean childModifiersHaveMinMaxRestrictions;

    /**
     * Возможность работы с модификатором в частичном формате
     */
    private boolean splittable;

    /**
     * Null means no children were supplied. An empty list means children were supplied and there
     * are none.
     */
    @Nullable
    private List<ChoiceBindingDto> childModifiers;

    /**
     * Leaves every field at its initializer: modifier is null, the flags are false, and
     * minimumAmount, defaultAmount and freeOfChargeAmount are 0 while maximumAmount is 1. With
     * these values validateAsSingle reports no errors.
     */
    protected ChoiceBindingDto() {
    }

    /**
     * Each child is converted with a null child collection, so grandchildren of choiceBinding are
     * not carried into the DTO.
     */
    public ChoiceBindingDto(@NotNull final ChoiceBinding choiceBinding,
                            @Nullable final Collection<ChoiceBinding> childModifiers) {
        if (choiceBinding == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"choiceBinding", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "<init>"}));
        }
        if (choiceBinding == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"choiceBinding", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "<init>"}));
        }
        // The deleted flag is read from the modifier entity itself, not from the binding.
        this.modifier = Guid.toUuidNullable(choiceBinding.getModifier());
        this.deleted = choiceBinding.getModifier().isDeleted();
        this.defaultAmount = choiceBinding.getDefaultAmount();
        this.freeOfChargeAmount = choiceBinding.getFreeOfChargeAmount();
        this.minimumAmount = choiceBinding.getMinimumAmount();
        this.maximumAmount = choiceBinding.getMaximumAmount();
        this.hideIfDefaultAmount = choiceBinding.isHideIfDefaultAmount();
        this.childModifiersHaveMinMaxRestrictions = choiceBinding.isChildModifiersHaveMinMaxRestrictions();
        this.splittable = choiceBinding.isSplittable();
        // A null childModifiers argument keeps the field null, and an empty collection gives an
        // empty list. Each child DTO's own childModifiers stays null.
        this.childModifiers = childModifiers == null ? null :
                childModifiers.stream().map(childModifier -> new ChoiceBindingDto(childModifier, null)).collect(Collectors.toList());
    }

    /**
     * Children come from the childModifiersDto argument, not from dto.getChildModifiers(), and
     * deleted is not copied back. Each child is converted with null, so only one nesting level is
     * rebuilt.
     */
    public static ChoiceBinding convertFrom(@NotNull final ChoiceBindingDto dto,
                                            @Nullable final Collection<ChoiceBindingDto> childModifiersDto) {
        if (dto == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"dto", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "convertFrom"}));
        }
        if (dto == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"dto", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "convertFrom"}));
        }

        // Fails with a NullPointerException carrying this message before any lookup, because the
        // cache lookup needs a modifier id.
        Objects.requireNonNull(dto.getModifier(), "Modifier not specified");

        // The entity is resolved from a cache through the helper. Nothing here checks that it
        // exists or is not deleted.
        final ProductTreeEntity entity = EntityResolverHelper.resolveCachedEntity(ProductTreeEntity.class, dto.getModifier());
        // The boolean passed is true only when minimumAmount is positive. For example,
        // minimumAmount 0 gives false and minimumAmount 2 gives true.
        ChoiceBinding choiceBinding = new ChoiceBinding(entity, dto.getMinimumAmount() > 0);
        choiceBinding.setDefaultAmount(dto.getDefaultAmount());
        choiceBinding.setFreeOfChargeAmount(dto.getFreeOfChargeAmount());
        choiceBinding.setMinimumAmount(dto.getMinimumAmount());
        choiceBinding.setMaximumAmount(dto.getMaximumAmount());
        choiceBinding.setHideIfDefaultAmount(dto.isHideIfDefaultAmount());
        choiceBinding.setChildModifiersHaveMinMaxRestrictions(dto.isChildModifiersHaveMinMaxRestrictions());
        choiceBinding.setSplittable(dto.isSplittable());
        // When childModifiersDto is null, setChildModifiers is never called, so whatever the new
        // ChoiceBinding holds by default is kept.
        if (childModifiersDto != null) {
            List<ChoiceBinding> childModifiers = childModifiersDto.stream().map(bindingDto -> ChoiceBindingDto.convertFrom(bindingDto, null)).collect(Collectors.toList());
            choiceBinding.setChildModifiers(childModifiers);
        }

        return choiceBinding;
    }

    /**
     * Errors accumulate in the collection rather than being thrown. A non-null parent selects the
     * child rules and null selects the standalone rules. The caller decides which DTOs are
     * children, because this method does not walk childModifiers.
     */
    public void validateParams(@NotNull final Collection<ErrorDto> errors, @Nullable final ChoiceBindingDto parent) {
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateParams"}));
        }
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateParams"}));
        }

        // The string "null" stands in as the error key when no modifier is set, so errors for such
        // bindings cannot be told apart by key.
        final String modifierId = this.modifier == null ? "null" : Guid.formatUUID(this.modifier);

        // common validation
        if (this.minimumAmount < 0 || this.maximumAmount < 0) {
            // A negative amount stops validation at once, so only this one error is reported for
            // the binding.
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.WRONG_MIN_MAX_AMOUNT));
            return;
        }

        // This early return also protects the later Range.closed calls, which throw
        // IllegalArgumentException when the lower bound exceeds the upper. For example, min 2 and
        // max 1 add one WRONG_MIN_MAX_AMOUNT error and nothing else.
        if (this.minimumAmount > this.maximumAmount) {
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.WRONG_MIN_MAX_AMOUNT));
            return;
        }

        // The parent is used only for its restriction flag and its freeOfChargeAmount.
        if (parent != null) {
            this.validateAsChild(errors, parent);
        } else {
            this.validateAsSingle(errors);
        }
    }

    /**
     * Reached only after validateParams has confirmed 0 <= minimumAmount <= maximumAmount. The
     * checks below do not return early, so one child can add several errors.
     */
    private void validateAsChild(@NotNull final Collection<ErrorDto> errors, @NotNull final ChoiceBindingDto parent) {
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsChild"}));
        }
        if (parent == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"parent", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsChild"}));
        }
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsChild"}));
        }
        if (parent == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"parent", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsChild"}));
        }

        final String modifierId = this.modifier == null ? "null" : Guid.formatUUID(this.modifier);
        // A child is never allowed to declare restrictions for its own children, whatever the
        // parent says.
        if (this.childModifiersHaveMinMaxRestrictions) {
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.NOT_GROUP_MODIFIER_HAS_CHILD_RESTRICTION));
        }
        // The parent's flag selects between two rule sets: with restrictions, each child keeps its
        // own limits; without them, each child's limits are pinned to zero and its free amount is
        // tied to the parent's.
        if (parent.isChildModifiersHaveMinMaxRestrictions()) {
            // если у родителя есть ограничения на вложенные модификаторы,
            // то defaultAmount должен быть в пределах minimumAmount и maximumAmount
            if (!Range.closed(this.minimumAmount, this.maximumAmount).contains(this.defaultAmount)) {
                // For example, min 1, max 3 and default 0 fall outside [1, 3] and add this error;
                // default 3 would pass, because the range is closed.
                errors.add(new ErrorDto(modifierId, ErrorCodesDto.HAS_RESTRICTION_AND_DEFAULT_AMOUNT_OUT_OF_RANGE));
            }
            // freeOfChargeAmount должен быть меньше или равен freeOfChargeAmount в родителе
            if (this.freeOfChargeAmount > parent.getFreeOfChargeAmount()) {
                errors.add(new ErrorDto(modifierId, ErrorCodesDto.HAS_RESTRICTION_AND_FREE_OF_CHARGE_AMOUNT_MORE_THAN_PARENT));
            }
            // freeOfChargeAmount должен быть меньше или равен maximumAmount
            if (this.freeOfChargeAmount > this.maximumAmount) {
                errors.add(new ErrorDto(modifierId, ErrorCodesDto.HAS_RESTRICTION_AND_FREE_OF_CHARGE_AMOUNT_MORE_THAN_MAX));
            }
        } else {
            // если у родителя нет ограничений на вложенные модификаторы
            // то у всех вложенных модификаторов minimumAmount и maximumAmount = 0
            if (this.minimumAmount != 0 || this.maximumAmount != 0) {
                // For example, a child with min 0 and max 1, which are the field defaults, fails
                // here when the parent has no restrictions.
                errors.add(new ErrorDto(modifierId, ErrorCodesDto.NO_RESTRICTION_AND_MIN_MAX_NOT_ZERO));
            }
            // если у родителя нет ограничений на вложенные модификаторы
            // то freeOfChargeAmount у всех вложенных модификаторов должен быть равен значению в родителе
            if (parent.getFreeOfChargeAmount() != this.freeOfChargeAmount) {
                // Equality is required, not just an upper bound. For example, a parent with free
                // amount 2 and a child with 1 adds this error.
                errors.add(new ErrorDto(modifierId, ErrorCodesDto.NO_RESTRICTION_AND_FREE_OF_CHARGE_AMOUNT_NOT_EQUAL_VALUE_IN_PARENT));
            }
        }
    }

    /**
     * Reached only after the min/max checks in validateParams have passed. Every rule below is
     * checked independently, so up to four errors can be added.
     */
    private void validateAsSingle(@NotNull final Collection<ErrorDto> errors) {
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsSingle"}));
        }
        if (errors == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"errors", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "validateAsSingle"}));
        }

        final String modifierId = this.modifier == null ? "null" : Guid.formatUUID(this.modifier);
        // общая валидация
        // defaultAmount должен быть между minimumAmount и maximumAmount
        if (!Range.closed(this.minimumAmount, this.maximumAmount).contains(this.defaultAmount)) {
            // For example, min 0, max 1 and default 2 add this error, while default 0 or 1 passes.
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.DEFAULT_AMOUNT_OUT_OF_RANGE));
        }
        // freeOfChargeAmount должен быть меньше или равен maximumAmount
        if (this.freeOfChargeAmount > this.maximumAmount) {
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.FREE_OF_CHARGE_AMOUNT_MORE_THAN_MAX));
        }
        // для отдельно взятого модификатора нельзя указать hideIfDefaultAmount и childModifiersHaveMinMaxRestrictions
        if (this.childModifiersHaveMinMaxRestrictions) {
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.NOT_GROUP_MODIFIER_HAS_CHILD_RESTRICTION));
        }
        // A standalone binding may not hide itself at its default amount. This rule is not applied
        // to children.
        if (this.hideIfDefaultAmount) {
            errors.add(new ErrorDto(modifierId, ErrorCodesDto.SINGLE_MODIFIER_HIDE_DEFAULT_AMOUNT));
        }
    }

    /**
     * Can be null after deserialization or the protected constructor, even though setModifier
     * rejects null.
     */
    @Nullable
    public UUID getModifier() {
        return modifier;
    }

    /**
     * Throws IllegalArgumentException for null, so the setter can never put back the null state
     * that deserialization may produce.
     */
    public void setModifier(@NotNull final UUID modifier) {
        if (modifier == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"modifier", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "setModifier"}));
        }
        if (modifier == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"modifier", "resto/api/v2/entities/product/dto/ChoiceBindingDto", "setModifier"}));
        }
        this.modifier = modifier;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(int defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public int getFreeOfChargeAmount() {
        return freeOfChargeAmount;
    }

    public void setFreeOfChargeAmount(int freeOfChargeAmount) {
        this.freeOfChargeAmount = freeOfChargeAmount;
    }

    public int getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(int minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public int getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(int maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    public boolean isHideIfDefaultAmount() {
        return hideIfDefaultAmount;
    }

    public void setHideIfDefaultAmount(boolean hideIfDefaultAmount) {
        this.hideIfDefaultAmount = hideIfDefaultAmount;
    }

    public boolean isChildModifiersHaveMinMaxRestrictions() {
        return childModifiersHaveMinMaxRestrictions;
    }

    public void setChildModifiersHaveMinMaxRestrictions(boolean childModifiersHaveMinMaxRestrictions) {
        this.childModifiersHaveMinMaxRestrictions = childModifiersHaveMinMaxRestrictions;
    }

    public boolean isSplittable() {
        return splittable;
    }

    public void setSplittable(boolean splittable) {
        this.splittable = splittable;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this DTO.
     */
    @Nullable
    public List<ChoiceBindingDto> getChildModifiers() {
        return childModifiers;
    }

    public void setChildModifiers(@Nullable List<ChoiceBindingDto> childModifiers) {
        this.childModifiers = childModifiers;
    }
}
