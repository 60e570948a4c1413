package resto.external.egais.service;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.revisions.RevisionDao;
import resto.external.egais.marktable.EgaisMarkState;
import resto.external.egais.marktable.EgaisMarkStateKey;
import resto.external.egais.marktable.EgaisMarkStateUpdate;
import resto.external.egais.model.markinfo.EgaisMark;

/**
 * The table of excise mark states: which marks are on our balance under which Form B.
 */
public final class EgaisUnsealService {

    private EgaisUnsealService() {
    }

    /**
     * The states changed after revisionFrom (all when -1) of the invoices or Forms B sourceRarIds (all when null).
     */
    @NotNull
    public static EgaisMarkStateUpdate getEgaisMarkStateUpdate(int revisionFrom, @Nullable List<String> sourceRarIds) {
        // The upper bound is fixed once and returned, so a caller that starts the next call from
        // it neither misses nor repeats a revision. Example: from 10 with a maximum of 15,
        // revisions 11 to 15 are returned and the next call passes 15.
        int revisionTo = RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision();
        List<EgaisMarkState> states = RestoServiceLocator.get(EntityManager.class).getAll(EgaisMarkState.class).stream()
                .filter(state -> state.getRevision() > revisionFrom && state.getRevision() <= revisionTo)
                .filter(state -> sourceRarIds == null || sourceRarIds.contains(state.getKey().getSourceRarId()))
                .collect(Collectors.toList());
        // The update is marked full only when both all revisions were asked for (any negative
        // revisionFrom) and all sources were asked for (null sourceRarIds).
        return new EgaisMarkStateUpdate(states, revisionTo, revisionFrom < 0 && sourceRarIds == null);
    }

    /**
     * The marks on our balance under the Form B bRegId.
     */
    @NotNull
    public static Set<String> getMarksOnBalance(@NotNull String bRegId) {
        // A state with markCount 0 is not on balance, and a state without a mark has nothing to
        // report, so both are skipped.
        return RestoServiceLocator.get(EntityManager.class).getAll(EgaisMarkState.class).stream()
                .filter(state -> state.getKey().getbRegId().equals(bRegId) && state.getMarkCount() != 0
                        && state.getKey().getEgaisMark() != null)
                .map(state -> state.getKey().getEgaisMark().getMark())
                .collect(Collectors.toSet());
    }

    /**
     * Sets the state of each mark under the Form B bRegId, in the current transaction; a mark known already keeps its
     * alcohol code when none is given.
     */
    public static void updateMarkStates(@NotNull String bRegId, @NotNull String sourceRarId, @Nullable String alcCode,
                                        @NotNull Collection<String> marks, @NotNull Date dateTo, int markCount) {
        // Collectors.toMap throws IllegalStateException when two states under this Form B share a
        // mark, so each mark may have only one state per Form B.
        Map<String, EgaisMarkState> existing = RestoServiceLocator.get(EntityManager.class).getAll(EgaisMarkState.class)
                .stream()
                .filter(state -> state.getKey().getbRegId().equals(bRegId) && state.getKey().getEgaisMark() != null)
                .collect(Collectors.toMap(state -> state.getKey().getEgaisMark().getMark(), Function.identity()));
        // An empty marks collection changes nothing.
        for (String mark : marks) {
            EgaisMarkState state = existing.get(mark);
            // A new mark is recorded under sourceRarId. A known mark keeps its key, so it keeps
            // the source it was first recorded with.
            if (state == null) {
                state = new EgaisMarkState(Guid.next(), new EgaisMarkStateKey(bRegId, new EgaisMark(mark), sourceRarId));
                state.setState(alcCode, dateTo, markCount);
                state.save();
            } else {
                state.updating();
                // Only a null alcCode keeps the stored code. The date and the count are always
                // overwritten.
                state.setState(alcCode != null ? alcCode : state.getAlcCode(), dateTo, markCount);
                state.update();
            }
        }
    }
}
