/*
 * Keeps one named preset of the store operations report. It holds a filter and a grouping of the
 * same types that getCustomStoreOperationsReport takes, plus a local comment, a default flag and
 * captions per column. The filter, grouping, comment and flag are fixed at construction with no
 * setters. The captions start as an empty EnumMap that callers fill through its getter.
 */
package resto.back.store;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.reports.store_operations.StoreOperationsColumnNames;
import resto.back.reports.store_operations.StoreOperationsReportFilter;
import resto.back.reports.store_operations.StoreOperationsReportGrouping;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A saved setting (preset) of the store operations report: which movements it shows, how it sums them, and the
 * captions of its columns.
 */
@RootCachedEntity
public class StoreSummaryReportSettings extends LocalizableNamePersistedEntity {

    @Nullable
    private String commentLocal;
    /**
     * Marks the preset as the default one; nothing in this class keeps that flag unique among
     * presets.
     */
    private boolean defaultReport;
    /**
     * The EnumMap iterates in the declaration order of the column enum and rejects null keys. A
     * column without an entry has no caption here.
     */
    private Map<StoreOperationsColumnNames, String> columnCaptions = new EnumMap<>(StoreOperationsColumnNames.class);
    private StoreOperationsReportFilter filter;
    private StoreOperationsReportGrouping grouping;

    protected StoreSummaryReportSettings() {
    }

    public StoreSummaryReportSettings(@NotNull Guid id, String name, @Nullable String commentLocal, boolean defaultReport,
                                      @NotNull StoreOperationsReportFilter filter, @NotNull StoreOperationsReportGrouping grouping) {
        super(id, name);
        this.commentLocal = commentLocal;
        this.defaultReport = defaultReport;
        this.filter = filter;
        this.grouping = grouping;
    }

    @Nullable
    public String getCommentLocal() {
        return commentLocal;
    }

    public boolean isDefaultReport() {
        return defaultReport;
    }

    /**
     * The captions by column, to be changed in place.
     */
    @NotNull
    public Map<StoreOperationsColumnNames, String> getColumnCaptions() {
        return columnCaptions;
    }

    public StoreOperationsReportFilter getFilter() {
        return filter;
    }

    public StoreOperationsReportGrouping getGrouping() {
        return grouping;
    }
}
