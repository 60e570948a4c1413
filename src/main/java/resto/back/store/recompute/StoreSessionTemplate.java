package resto.back.store.recompute;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;

/**
 * Runs a piece of store work (saving or deleting documents and charts) as one session of store changes.
 */
public final class StoreSessionTemplate {

    private StoreSessionTemplate() {
    }

    @NotNull
    public static StoreSessionTemplate create() {
        return new StoreSessionTemplate();
    }

    /**
     * Any exception from the work, checked or not, goes through RestoException.rethrow. The result
     * is returned as is.
     */
    public <T> T exec(@NotNull Callable<T> work) {
        try {
            return work.call();
        } catch (Exception e) {
            throw RestoException.rethrow(e);
        }
    }
}
