/*
 * Reports EDI document events by writing them to the log; nothing else is done with them here.
 */
package resto.edi.documents;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.AbstractDocument;
import resto.utils.log4j.RestoLogger;

/**
 * Events of documents exchanged through EDI systems.
 */
public final class EdiDocumentEventsHelper {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private EdiDocumentEventsHelper() {
    }

    public static void fireEdiDocumentDiscarded(@NotNull AbstractDocument<?> document) {
        // Logged at warning level, with the document rendered through its toString in place of %s.
        LOG.warn.format("EDI document discarded by the partner: %s", document);
    }
}
