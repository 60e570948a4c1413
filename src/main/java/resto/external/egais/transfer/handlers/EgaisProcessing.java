package resto.external.egais.transfer.handlers;

import java.util.Collection;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.external.egais.EgaisHelper;
import resto.external.egais.transfer.EgaisReceivedData;
import resto.utils.log4j.RestoLogger;

/**
 * The frame of the handlers of received documents, as the balance handlers have it: one transaction of its own, and a
 * document to a FSRAR id no department of ours has is dropped.
 */
final class EgaisProcessing {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private EgaisProcessing() {
    }

    /**
     * Runs the work with the department of the document's FSRAR id (null when several departments have it).
     */
    static void process(@NotNull EgaisReceivedData data, @NotNull String documentName,
                        @NotNull Consumer<DepartmentEntity> work) {
        // Must be called outside an executor context. The assertion fails before any transaction
        // opens.
        RestoServiceLocator.get(RestoExecutor.class).assertNotInsideContext();
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            Collection<DepartmentEntity> departments = EgaisHelper.tryResolveDepartmentsByFsRarId(data.getSourceRarId());
            // An unknown FSRAR id only logs and returns, so the work never runs and no query is
            // closed.
            if (departments.isEmpty()) {
                LOG.warn.format("%s ignored: no department has FSRAR id %s, replyId = '%s'",
                        documentName, data.getSourceRarId(), data.getReplyId());
                return;
            }
            // With several departments the work receives null, so handlers must not depend on the
            // department.
            work.accept(EgaisHelper.tryResolveSingleDepartment(data.getSourceRarId()));
        });
    }

    /**
     * Logs that the document refers to nothing of ours.
     */
    static void ignore(@NotNull EgaisReceivedData data, @NotNull String documentName, @Nullable String reference) {
        // A null reference is formatted as "null".
        LOG.warn.format("%s ignored: %s of %s is not ours, replyId = '%s'",
                documentName, reference, data.getSourceRarId(), data.getReplyId());
    }
}
