package resto.back.reports.store_operations;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.utils.DecimalUtils;

/**
 * The movements of stores, summed as the grouping says: by document, store, direction, transaction type and (for
 * PRODUCT) product. Each row carries the sum of the movements of its document in its direction.
 */
public class StoreOperationsReport {

    private final List<StoreOperationsReportItem> items = new ArrayList<>();

    public StoreOperationsReport(@NotNull List<StoreOperationsReportItem> movements, @NotNull StoreOperationsReportGrouping grouping,
                                 boolean includeZeroAmountAndSum) {
        // Keyed by document and direction, so the incoming and outgoing movements of one document
        // get separate sums.
        Map<List<Object>, BigDecimal> documentSums = new LinkedHashMap<>();
        Map<List<Object>, StoreOperationsReportItem> rows = new LinkedHashMap<>();
        for (StoreOperationsReportItem movement : movements) {
            // Summed before grouping and before the zero check, so a document sum also counts
            // movements whose rows are dropped.
            documentSums.merge(Arrays.asList(movement.getDocumentId(), movement.isIncoming()), movement.getSum(), BigDecimal::add);
            if (grouping == StoreOperationsReportGrouping.DOCUMENT) {
                // This must run before the key is built: with the products cleared, every product
                // of the document falls into one row. It changes the movement passed in.
                movement.dropProducts();
            }
            List<Object> key = Arrays.asList(movement.getDocumentId(), movement.getPrimaryStore(), movement.isIncoming(),
                    movement.getType(), movement.getProduct());
            // The first movement of a key becomes the row, and later movements are added into it,
            // so the input items are altered.
            StoreOperationsReportItem row = rows.putIfAbsent(key, movement);
            if (row != null) {
                row.add(movement);
            }
        }
        for (StoreOperationsReportItem row : rows.values()) {
            // A row is dropped only when both its amount and its sum are zero.
            if (includeZeroAmountAndSum || !DecimalUtils.isZero(row.getAmount()) || !DecimalUtils.isZero(row.getSum())) {
                row.setDocumentSum(documentSums.get(Arrays.asList(row.getDocumentId(), row.isIncoming())));
                items.add(row);
            }
        }
    }

    /**
     * The rows, in the order of their first movement; the list may be changed.
     */
    @NotNull
    public List<StoreOperationsReportItem> getItems() {
        return items;
    }
}
