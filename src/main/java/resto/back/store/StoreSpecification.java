package resto.back.store;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;

/**
 * The departments whose stores something applies to: those of a set, or every department but those of the set.
 */
public class StoreSpecification {

    private SetPredicate<DepartmentEntity> predicate;

    private StoreSpecification() {
    }

    public StoreSpecification(@NotNull Set<DepartmentEntity> departments, boolean inverse) {
        // The set is copied, so later changes to the caller's set do not change this
        // specification.
        this.predicate = new SetPredicate<>(new LinkedHashSet<>(departments), inverse);
    }

    @NotNull
    public static StoreSpecification all() {
        // An inverse empty set excludes nothing, so every department passes.
        return new StoreSpecification(new LinkedHashSet<>(), true);
    }

    @NotNull
    public static StoreSpecification none() {
        // A non-inverse empty set lists nothing, so no department passes.
        return new StoreSpecification(new LinkedHashSet<>(), false);
    }

    @NotNull
    public SetPredicate<DepartmentEntity> getPredicate() {
        return predicate;
    }

    public boolean isSatisfiedBy(@NotNull DepartmentEntity department) {
        return predicate.test(department);
    }

    /**
     * These checks go by form alone. A non-inverse set that happens to list every department is
     * not reported as all.
     */
    public boolean isEmpty() {
        return !predicate.isInverse() && predicate.getSet().isEmpty();
    }

    public boolean isAll() {
        return predicate.isInverse() && predicate.getSet().isEmpty();
    }

    /**
     * This specification seen from one department: the department alone when it is one of this specification's, no
     * department when it is not; seen from no particular department (null) it is this one.
     */
    @NotNull
    public StoreSpecification asSatisfiedBy(@Nullable DepartmentEntity department) {
        if (department == null) {
            return this;
        }
        Set<DepartmentEntity> departments = new LinkedHashSet<>();
        // A department this specification excludes gives the empty specification, not null.
        if (isSatisfiedBy(department)) {
            departments.add(department);
        }
        return new StoreSpecification(departments, false);
    }

    /**
     * The departments of both specifications.
     */
    @NotNull
    public StoreSpecification and(@NotNull StoreSpecification other) {
        Set<DepartmentEntity> mine = predicate.getSet();
        Set<DepartmentEntity> others = other.predicate.getSet();
        // Start from the listed set: the other's when this one is inverse, this one's otherwise.
        Set<DepartmentEntity> result = new LinkedHashSet<>(predicate.isInverse() ? others : mine);
        // Both inverse: the departments left out are those either one leaves out. So not{A} and
        // not{B} gives not{A, B}.
        if (predicate.isInverse() && other.predicate.isInverse()) {
            result.addAll(mine);
            return new StoreSpecification(result, true);
        }
        // One inverse: the listed set minus the excluded one. {A, B} and not{B} gives {A}. Neither
        // inverse: the intersection.
        if (predicate.isInverse()) {
            result.removeAll(mine);
        } else if (other.predicate.isInverse()) {
            result.removeAll(others);
        } else {
            result.retainAll(others);
        }
        return new StoreSpecification(result, false);
    }

    /**
     * The departments this specification leaves out.
     */
    @NotNull
    public StoreSpecification not() {
        // The constructor copies the set, so the result does not share it with this specification.
        return new StoreSpecification(predicate.getSet(), !predicate.isInverse());
    }
}
