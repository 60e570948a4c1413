package resto.back.store;

/**
 * The state of a counted line of an inventory: entered, saved, or saved after a recount.
 */
public enum InventoryItemStatus {
    NEW,
    SAVE,
    /**
     * A line that was saved and then counted again.
     */
    RECALC
}
