/*
 * Converts a quick-labels layout into JSON. It carries the layout's id, its deleted and weekday
 * flags, its department and optional section as UUIDs, its page names, and one QuickLabelDto per
 * placed label. The constructor walks the layout's label map and resolves each stored entity
 * reference through EntityResolverHelper's cache. It then hands the entity and its position to
 * QuickLabelDto. An entity of an unsupported kind therefore fails the whole conversion.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.ProductTreeEntity;
import resto.front.setup.QuickLabels;

@JsonAutoDetect(fieldVisibility = ANY, getterVisibility = NONE, setterVisibility = NONE)
public class QuickLabelsDto {
    @Nullable
    private UUID id;
    private boolean deleted;
    private boolean dependsOnWeekDay;
    private UUID departmentId;
    @Nullable
    private UUID sectionId;
    /**
     * Initialised here so that both constructors start from an empty list. The conversion
     * constructor appends to the list rather than replacing it.
     */
    private List<String> pageNames = new ArrayList<>();
    private List<QuickLabelDto> labels = new ArrayList<>();

    @SuppressWarnings("UnusedDeclaration")
    protected QuickLabelsDto() {
    }

    public QuickLabelsDto(QuickLabels quickLabels) {
        id = quickLabels.getId().toUUID();
        deleted = quickLabels.isDeleted();
        dependsOnWeekDay = quickLabels.isDependsOnWeekDay();
        departmentId = quickLabels.getDepartment().getId().toUUID();
        // A layout without a section yields a null sectionId instead of calling getId on a null
        // section.
        sectionId = quickLabels.getSection() == null ? null : quickLabels.getSection().getId().toUUID();
        // Page names are copied into this DTO's own list, so later changes to this list do not
        // touch the layout's list.
        pageNames.addAll(quickLabels.getPageNames());
        // Labels are added in the iteration order of the map that getLabels returns. Each key is a
        // label position, and each value is a reference that the helper resolves to a
        // ProductTreeEntity before QuickLabelDto checks its kind.
        quickLabels.getLabels().entrySet().stream()
                .forEach(entry -> {
                    labels.add(new QuickLabelDto(entry.getKey(), EntityResolverHelper.resolveCachedEntity(ProductTreeEntity.class, entry.getValue())));
                });
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDependsOnWeekDay() {
        return dependsOnWeekDay;
    }

    public void setDependsOnWeekDay(boolean dependsOnWeekDay) {
        this.dependsOnWeekDay = dependsOnWeekDay;
    }

    public UUID getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(UUID departmentId) {
        this.departmentId = departmentId;
    }

    @Nullable
    public UUID getSectionId() {
        return sectionId;
    }

    public void setSectionId(@Nullable UUID sectionId) {
        this.sectionId = sectionId;
    }

    public List<String> getPageNames() {
        return pageNames;
    }

    /**
     * Replaces the list outright, so a null argument leaves the field null instead of empty.
     */
    public void setPageNames(List<String> pageNames) {
        this.pageNames = pageNames;
    }

    public List<QuickLabelDto> getLabels() {
        return labels;
    }

    public void setLabels(List<QuickLabelDto> labels) {
        this.labels = labels;
    }
}
