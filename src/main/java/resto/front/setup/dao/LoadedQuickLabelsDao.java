package resto.front.setup.dao;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.config.RestaurantSection;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.setup.QuickLabels;

/**
 * The quick menus the entity manager holds, by department and section.
 */
public class LoadedQuickLabelsDao {

    /**
     * The quick menus of the department and section (null: of the department as a whole), deleted ones included.
     */
    @NotNull
    public Collection<QuickLabels> getQuickLabels(@NotNull DepartmentEntity department, @Nullable RestaurantSection section) {
        // Scans every loaded menu on each call. The section must match exactly: a null section
        // finds only department-wide menus, not those of any section.
        return RestoServiceLocator.get(EntityManager.class).getAll(QuickLabels.class).stream()
                .filter(labels -> department.equals(labels.getDepartment()) && Objects.equals(section, labels.getSection()))
                .collect(Collectors.toList());
    }
}
