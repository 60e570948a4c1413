/*
 * Carries an aggregator commission type between the API and the entity. The constructor flattens
 * the entity's references into UUIDs and its values into value DTOs. The getters hand those values
 * to the code that builds or changes the entity. Jackson reads and writes the fields directly.
 * deleted has no getter, so this class does not expose it to callers, although it is serialized.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import resto.back.accounting.AggregatorCommissionType;
import resto.db.Guid;

/**
 * The commission of an order aggregator; also the body that creates and changes one.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AggregatorCommissionTypeDto {

    @Nullable
    private UUID id;
    private String name;
    /** Null: every department. */
    @Nullable
    private Set<UUID> departments;
    private UUID orderType;
    private UUID account;
    private String aggregatorTimeZoneId;
    private List<AggregatorCommissionValueDto> values;
    private boolean active;
    private boolean deleted;

    @SuppressWarnings("unused")
    protected AggregatorCommissionTypeDto() {
    }

    public AggregatorCommissionTypeDto(AggregatorCommissionType type) {
        id = type.getId().toUUID();
        name = type.getName();
        // A null department set stays null, which keeps the meaning of every department; otherwise
        // each department is converted to its UUID.
        departments = type.getDepartments() == null ? null
                : type.getDepartments().stream().map(Guid::toUuidNullable).collect(Collectors.toSet());
        orderType = Guid.toUuidNullable(type.getOrderType());
        account = Guid.toUuidNullable(type.getAccount());
        aggregatorTimeZoneId = type.getAggregatorTimeZoneId();
        // The entity's values are required here, because getValues() is streamed without a null
        // check; each value becomes an AggregatorCommissionValueDto in the same order.
        values = type.getValues().stream().map(AggregatorCommissionValueDto::new).collect(Collectors.toList());
        active = type.isActive();
        deleted = type.isDeleted();
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Set<UUID> getDepartments() {
        return departments;
    }

    public UUID getOrderType() {
        return orderType;
    }

    public UUID getAccount() {
        return account;
    }

    public String getAggregatorTimeZoneId() {
        return aggregatorTimeZoneId;
    }

    public List<AggregatorCommissionValueDto> getValues() {
        return values;
    }

    public boolean isActive() {
        return active;
    }
}
