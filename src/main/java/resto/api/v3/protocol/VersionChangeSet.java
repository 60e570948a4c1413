/*
 * Pairs a protocol version string with its set of change signatures. ChangeIdService builds one
 * per version file and one for the running server.
 */
package resto.api.v3.protocol;

import com.google.common.base.MoreObjects;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.db.ConstructorWithoutArgs;
import resto.db.DataClass;
import resto.utils.collect.CollectionsUtil;

/**
 * Модель изменений для версии протокола
 *
 */
@DataClass
public class VersionChangeSet {
    /**
     * Версия
     */
    @NotNull
    private String version;

    /**
     * Набор сигнатур изменений
     */
    @NotNull
    private Set<String> changeSet;

    /**
     * Both fields are left null here despite their NotNull marks, so an instance made this way
     * returns null from both getters.
     */
    @ConstructorWithoutArgs
    protected VersionChangeSet() {
        version = null;
        changeSet = null;
    }

    public VersionChangeSet(@NotNull String version, @NotNull Set<String> changeSet) {
        this.version = version;
        // The set is stored by reference, so later changes made through the caller's set show
        // through getChangeSet.
        this.changeSet = changeSet;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    @NotNull
    public Set<String> getChangeSet() {
        return changeSet;
    }

    @Override
    public String toString() {
        // The change set is not printed directly; it is passed through CollectionsUtil.tryGetSize.
        return MoreObjects.toStringHelper(this)
                .add("version", version)
                .add("changeSet", CollectionsUtil.tryGetSize(changeSet))
                .toString();
    }

}
