/*
 * Pairs a protocol version string with the set of data-class names it covers. ChangeIdService
 * builds one from each version file.
 */
package resto.api.v3.protocol;

import com.google.common.base.MoreObjects;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.db.ConstructorWithoutArgs;
import resto.db.DataClass;
import resto.utils.collect.CollectionsUtil;

/**
 * Модель DataClasses для версии протокола
 *
 */
@DataClass
public class VersionDataClasses {
    /**
     * Версия
     */
    @NotNull
    private String version;

    /**
     * Набор DataClass-ов
     */
    @NotNull
    private Set<String> dataClasses;

    @ConstructorWithoutArgs
    protected VersionDataClasses() {
        // Both fields start as null despite their NotNull marks, so the getters return null until
        // the fields are set by some other route.
        version = null;
        dataClasses = null;
    }

    public VersionDataClasses(@NotNull String version, @NotNull Set<String> dataClasses) {
        this.version = version;
        // The set is kept by reference, so callers share it with this object.
        this.dataClasses = dataClasses;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    @NotNull
    public Set<String> getDataClasses() {
        return dataClasses;
    }

    @Override
    public String toString() {
        // The data-class set is not printed directly; it is passed through
        // CollectionsUtil.tryGetSize.
        return MoreObjects.toStringHelper(this)
                .add("version", version)
                .add("dataClasses", CollectionsUtil.tryGetSize(dataClasses))
                .toString();
    }

}
