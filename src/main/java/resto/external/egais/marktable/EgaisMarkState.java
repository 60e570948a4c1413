/*
 * Holds the balance state of one mark as a cached entity. The key is fixed by the constructor and
 * has no setter, while the alcohol code, date and count are replaced together by setState.
 */
package resto.external.egais.marktable;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.RootCachedEntity;
import resto.utils.DateUtils;

/**
 * Whether a mark is on our balance (markCount 1) or left it (0: written off, returned or sold), as of dateTo.
 */
@RootCachedEntity
public class EgaisMarkState extends CachedEntity {

    @NotNull
    private EgaisMarkStateKey key;
    @Nullable
    private String alcCode;
    @NotNull
    private Date dateTo;
    /**
     * The class comment gives 1 for on balance and 0 for gone, but setState stores any int it is
     * given.
     */
    private int markCount;

    protected EgaisMarkState() {
    }

    /**
     * The state fields stay unset until setState is called, so dateTo has no value right after
     * construction.
     */
    public EgaisMarkState(@NotNull Guid id, @NotNull EgaisMarkStateKey key) {
        super(id);
        this.key = key;
    }

    @NotNull
    public EgaisMarkStateKey getKey() {
        return key;
    }

    @Nullable
    public String getAlcCode() {
        return alcCode;
    }

    @NotNull
    public Date getDateTo() {
        return DateUtils.copyDateNotNull(dateTo);
    }

    public int getMarkCount() {
        return markCount;
    }

    /**
     * Is the only way to change the state, so the alcohol code, date and count always arrive from
     * the same call.
     */
    public void setState(@Nullable String alcCode, @NotNull Date dateTo, int markCount) {
        this.alcCode = alcCode;
        this.dateTo = DateUtils.copyDateNotNull(dateTo);
        this.markCount = markCount;
    }
}
