package resto.delivery.terminal;

import org.jetbrains.annotations.NotNull;

/**
 * Versions of the protocol of the delivery plugin of a terminal.
 */
public enum DeliveryPluginProtocol {
    /** Several cash registers on one terminal. */
    MULTIPLE_CASH_REGISTERS("2");

    private final String version;

    DeliveryPluginProtocol(String version) {
        this.version = version;
    }

    @NotNull
    public String getVersion() {
        // The version text of the constant; never null.
        return version;
    }
}
