package resto.back.store;

import org.jetbrains.annotations.NotNull;

/**
 * What saving an assembly chart came to.
 */
public class AssemblyChartSaveResult {

    public enum Status {
        OK,
        /** The product is an item of its own chart. */
        SELF_REFERENCE,
        /** The product is an item, at some depth, of the charts of the chart's items. */
        CYCLIC_REFERENCE
    }

    private final Status status;

    /**
     * Package-private, so only this package makes results and callers only read the status.
     */
    AssemblyChartSaveResult(@NotNull Status status) {
        this.status = status;
    }

    @NotNull
    public Status getStatus() {
        return status;
    }
}
