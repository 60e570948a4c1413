/*
 * Models a department's group with a service mode and a list of points of sale; the department may
 * be null, and the field initializer starts the list empty for both constructors.
 */
package resto.config;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A group of a department: its sections and points of sale, served in one way.
 */
@RootCachedEntity
public class Group extends LocalizableNamePersistedEntity {

    @Nullable
    private DepartmentEntity department;
    private GroupServiceMode serviceMode;
    private List<PointOfSale> pointsOfSale = new ArrayList<>();

    protected Group() {
    }

    public Group(@NotNull Guid id, String name, @Nullable DepartmentEntity department, @NotNull GroupServiceMode serviceMode) {
        super(id, name);
        this.department = department;
        this.serviceMode = serviceMode;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    public GroupServiceMode getServiceMode() {
        return serviceMode;
    }

    @NotNull
    public List<PointOfSale> getPointsOfSale() {
        // Returns the group's own list, not a copy, so adding or removing points of sale through
        // it changes the group.
        return pointsOfSale;
    }
}
