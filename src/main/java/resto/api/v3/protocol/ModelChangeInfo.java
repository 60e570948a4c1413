/*
 * A value object naming a class and a change id, with a flag telling whether a value was modified.
 * Equality and hashing use all three fields.
 */
package resto.api.v3.protocol;

import java.util.Objects;

import resto.db.DataClass;

@DataClass
public class ModelChangeInfo {
    private String className;
    private String changeId;
    private boolean valueModified;

    /**
     * The fields have no setters, so an instance built here keeps null names and a false flag
     * unless filled by reflection.
     */
    public ModelChangeInfo() {
    }

    public ModelChangeInfo(String className, String changeId, boolean valueModified) {
        this.className = className;
        this.changeId = changeId;
        this.valueModified = valueModified;
    }

    public String getClassName() {
        return className;
    }

    public String getChangeId() {
        return changeId;
    }

    public boolean isValueModified() {
        return valueModified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This compares exact runtime classes, so an instance never equals an instance of a
        // subclass. Null names compare equal through Objects.equals.
        if (o == null || getClass() != o.getClass()) return false;
        ModelChangeInfo that = (ModelChangeInfo) o;
        return valueModified == that.valueModified &&
                Objects.equals(className, that.className) &&
                Objects.equals(changeId, that.changeId);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, which keeps the two consistent.
        return Objects.hash(className, changeId, valueModified);
    }
}
