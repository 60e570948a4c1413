package resto.chain.menu;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentStatus;
import resto.back.documents.DocumentType;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.utils.DateUtils;
import resto.utils.time.PeriodScheduleInfo;

/**
 * A change of the menu (price list) of departments from its date (the date it comes in) to dateTo; with a schedule
 * its prices hold only in the schedule's periods, beside the base prices. Deleting the previous menu takes every
 * product of its departments off the base price list for its period, but those it lists.
 */
public class TreeMenuChangeDocument extends AbstractDocument<TreeMenuChangeDocumentItem> {

    /**
     * Open-ended by default: without a dateTo, the prices hold until MAX_DATE.
     */
    private Date dateTo = DateUtils.MAX_DATE;
    @Nullable
    private String shortName;
    private boolean deletePreviousMenu;
    @Nullable
    private PeriodScheduleInfo schedule;

    protected TreeMenuChangeDocument() {
    }

    public TreeMenuChangeDocument(@NotNull String documentNumber, @NotNull Date dateFrom) {
        this(Guid.next(), documentNumber, dateFrom);
    }

    public TreeMenuChangeDocument(@NotNull Guid id, @NotNull String documentNumber, @NotNull Date dateFrom) {
        super(id, documentNumber, dateFrom);
    }

    @NotNull
    @Override
    public DocumentType getType() {
        return DocumentType.MENU_CHANGE;
    }

    /**
     * The start of the period: the document's date.
     */
    public void setDateFrom(@NotNull Date dateFrom) {
        // There is no separate start field; the start is the incoming date, which PriceListBuilder
        // reads as well.
        setDateIncoming(dateFrom);
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(@NotNull Date dateTo) {
        this.dateTo = dateTo;
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    public void setShortName(@Nullable String shortName) {
        this.shortName = shortName;
    }

    public boolean getDeletePreviousMenu() {
        return deletePreviousMenu;
    }

    public void setDeletePreviousMenu(boolean deletePreviousMenu) {
        this.deletePreviousMenu = deletePreviousMenu;
    }

    @Nullable
    public PeriodScheduleInfo getSchedule() {
        return schedule;
    }

    public void setSchedule(@Nullable PeriodScheduleInfo schedule) {
        this.schedule = schedule;
    }

    /**
     * Saves the document; a processed one sets the prices of its departments.
     */
    @Override
    public void save() {
        // Saved before rebuilding, since the builder reads the documents through the entity
        // manager and must find this one in its new state.
        super.save();
        if (getStatus() == DocumentStatus.PROCESSED) {
            // Only this document's departments are rebuilt, but from all processed documents, so
            // prices that other documents set for them are kept.
            PriceListBuilder.rebuild(getDepartments());
        }
    }

    @NotNull
    @Override
    public Set<DepartmentEntity> getDepartments() {
        // A new set on each call, in line order and without duplicates; changing it changes
        // nothing in the document.
        Set<DepartmentEntity> departments = new LinkedHashSet<>();
        getItems().forEach(item -> departments.addAll(item.getDepartments()));
        return departments;
    }

    /**
     * Makes lines equal but for their departments one line for all of them, and numbers the lines from 0.
     */
    public void mergeItems() {
        // Contents lists compare element by element; the first line with given contents is kept
        // and takes the departments of the later ones.
        Map<List<Object>, TreeMenuChangeDocumentItem> merged = new LinkedHashMap<>();
        for (TreeMenuChangeDocumentItem item : getItems()) {
            TreeMenuChangeDocumentItem first = merged.putIfAbsent(item.getContents(), item);
            if (first != null) {
                first.getDepartments().addAll(item.getDepartments());
            }
        }
        List<TreeMenuChangeDocumentItem> items = new ArrayList<>(merged.values());
        // Renumbers by the size before each add, so three merged lines get 0, 1 and 2.
        getItems().clear();
        items.forEach(item -> {
            item.setNum(getItems().size());
            addItem(item);
        });
    }

    /**
     * The line of each price the document sets.
     */
    @NotNull
    public Map<PriceListItemKey, TreeMenuChangeDocumentItem> itemsToPriceListItemKeysMap() {
        Map<PriceListItemKey, TreeMenuChangeDocumentItem> result = new LinkedHashMap<>();
        for (TreeMenuChangeDocumentItem item : getItems()) {
            for (DepartmentEntity department : item.getDepartments()) {
                // A department listed in two lines for the same product and size keeps the later
                // line, as put overwrites.
                result.put(new PriceListItemKey(department, item.getProduct(), item.getProductSize(),
                        schedule == null ? null : getId()), item);
            }
        }
        return result;
    }
}
