/*
 * Exposes a tips type as JSON. Its department and payment links become UUIDs or nested
 * TipsPaymentInfoDto values, and its service types are passed through as they are. The entity
 * constructor walks the entity's collections once, mapping each department to its id and each
 * payment info to a new DTO. The protected constructor leaves every field null or false for
 * Jackson to fill.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.TipsType;
import resto.back.sales.OrderServiceType;
import resto.chain.corporation.DepartmentEntity;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class TipsTypeDto {

    /**
     * Marked nullable because a deserialized DTO may arrive without an id, while the entity
     * constructor always sets one.
     */
    private @Nullable UUID id;
    private @NotNull String name;
    /**
     * Null and empty are different here: null is kept when the entity has no department set, and
     * an empty set stays empty.
     */
    private @Nullable Set<UUID> allowedDepartments;
    private @NotNull Set<OrderServiceType> orderServiceTypes;
    private @NotNull Set<TipsPaymentInfoDto> tipsPaymentInfos;
    private boolean deleted;

    protected TipsTypeDto() {
    }

    public TipsTypeDto(TipsType tipsType) {
        id = tipsType.getId().toUUID();
        name = tipsType.getName();
        // Department ids are gathered into a set, so two departments with the same id yield one
        // entry.
        allowedDepartments = tipsType.getAllowedDepartments() == null
                ? null
                : tipsType.getAllowedDepartments().stream().map((DepartmentEntity d) -> d.getId().toUUID()).collect(Collectors.toSet());
        orderServiceTypes = tipsType.getOrderServiceTypes();
        // TipsPaymentInfoDto does not override equals, so each converted entry stays a separate
        // member of this set even when two have identical fields.
        tipsPaymentInfos = tipsType
                .getTipsPaymentInfos()
                .stream()
                .map(TipsPaymentInfoDto::new)
                .collect(Collectors.toSet());
        deleted = tipsType.isDeleted();
    }

    public @Nullable UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public @NotNull String getName() {
        return name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public @Nullable Set<UUID> getAllowedDepartments() {
        return allowedDepartments;
    }

    public void setAllowedDepartments(@Nullable Set<UUID> allowedDepartments) {
        this.allowedDepartments = allowedDepartments;
    }

    public @NotNull Set<OrderServiceType> getOrderServiceTypes() {
        return orderServiceTypes;
    }

    public void setOrderServiceTypes(@NotNull Set<OrderServiceType> orderServiceTypes) {
        this.orderServiceTypes = orderServiceTypes;
    }

    public @NotNull Set<TipsPaymentInfoDto> getTipsPaymentInfos() {
        return tipsPaymentInfos;
    }

    public void setTipsPaymentInfos(@NotNull Set<TipsPaymentInfoDto> tipsPaymentInfos) {
        this.tipsPaymentInfos = tipsPaymentInfos;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
