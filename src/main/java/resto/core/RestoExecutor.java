package resto.core;

import org.jetbrains.annotations.NotNull;

import resto.db.EntityManager;

/**
 * Tells whether the current thread works inside the executor context: a transaction of the entity manager.
 */
public class RestoExecutor {

    private final EntityManager entityManager;

    public RestoExecutor(@NotNull EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * Both checks ask the entity manager on every call. With DbShrinkEntityManager, whose
     * isInsideTransaction throws, both checks throw.
     */
    public void assertInsideContext() {
        if (!entityManager.isInsideTransaction()) {
            throw new IllegalStateException("Must be called inside a transaction");
        }
    }

    public void assertNotInsideContext() {
        if (entityManager.isInsideTransaction()) {
            throw new IllegalStateException("Must not be called inside a transaction");
        }
    }
}
