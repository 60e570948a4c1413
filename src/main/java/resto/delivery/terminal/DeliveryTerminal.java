/*
 * A persisted cached entity that ties a device terminal to a department. The terminal is stored as
 * its id and resolved back to the cached entity when read, while the department is kept only as a
 * Guid. New instances come from the factory, which gives each one a fresh id.
 */
package resto.delivery.terminal;

import javax.persistence.Column;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.CachedEntity;
import resto.db.Guid;
import resto.devices.Terminal;

/**
 * A terminal that takes delivery orders for a department.
 */
@javax.persistence.Entity
@Table(name = "deliveryterminal")
public class DeliveryTerminal extends CachedEntity {

    /**
     * The column holds the terminal's id; on load it resolves to the cached Terminal, or to null
     * when no entity has that id and strict checking is off.
     */
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private Terminal terminal;
    /**
     * Only the id is kept, so no department entity is loaded with the terminal.
     */
    @Type(type = "resto.db.hibernate.type.GuidType")
    private Guid departmentId;
    private boolean active;
    private boolean external;
    private String name;
    private String description;
    @Column(name = "pluginVersion")
    private String pluginVersion;
    @Column(name = "protocolVersion")
    private String protocolVersion;

    /**
     * JPA needs a no-argument constructor to build instances; being protected, it steers other
     * code to the factory.
     */
    protected DeliveryTerminal() {
    }

    /**
     * A delivery terminal on the terminal, for the department, with the default settings (the two nulls).
     */
    @NotNull
    public static DeliveryTerminal createDeliveryTerminalWithDefaultSettings(@NotNull Terminal terminal, @NotNull Guid departmentId,
                                                                             boolean active, boolean external, String name,
                                                                             String description, @Nullable Object settings,
                                                                             String pluginVersion, String protocolVersion,
                                                                             @Nullable Object channels) {
        DeliveryTerminal deliveryTerminal = new DeliveryTerminal();
        // Each call draws a new id, so equal arguments still give distinct entities.
        deliveryTerminal.id = Guid.next();
        deliveryTerminal.terminal = terminal;
        deliveryTerminal.departmentId = departmentId;
        deliveryTerminal.active = active;
        deliveryTerminal.external = external;
        deliveryTerminal.name = name;
        deliveryTerminal.description = description;
        deliveryTerminal.pluginVersion = pluginVersion;
        deliveryTerminal.protocolVersion = protocolVersion;
        return deliveryTerminal;
    }
}
