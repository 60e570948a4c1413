/*
 * Rebuilds the stored price list items of given departments. It deletes their items, then replays
 * every processed, not deleted menu change document in date-then-revision order on one timeline of
 * segments per price key, cutting each document's period out of earlier segments of the same key.
 * It then saves every remaining segment as a new item.
 */
package resto.chain.menu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.DocumentStatus;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.hibernate.HibernateSession;

/**
 * Builds the price list from the processed menu change documents: taken in the order of their dates (and of their
 * saving), each sets its prices for its period over those of earlier ones.
 */
public final class PriceListBuilder {

    private PriceListBuilder() {
    }

    /**
     * Builds anew the prices of the departments, in the current transaction.
     */
    @SuppressWarnings("unchecked")
    public static void rebuild(@NotNull Collection<DepartmentEntity> departments) {
        if (departments.isEmpty()) {
            return;
        }
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Existing items of the departments are deleted first, so the rebuilt ones replace them
        // rather than add to them.
        HibernateSession.exec(() -> ((List<PriceListItem>) HibernateSession.get().createCriteria(PriceListItem.class)
                .add(PriceListItem.DEPARTMENT.isIn(departments)).list()).forEach(HibernateSession.get()::delete));
        Map<PriceListItemKey, List<Segment>> timelines = new LinkedHashMap<>();
        // On equal dates revision breaks the tie, so the higher revision applies later and wins.
        em.getAll(TreeMenuChangeDocument.class).stream()
                .filter(document -> !document.isDeleted() && document.getStatus() == DocumentStatus.PROCESSED)
                .sorted(Comparator.comparing(TreeMenuChangeDocument::getDateIncoming).thenComparing(TreeMenuChangeDocument::getRevision))
                .forEach(document -> {
                    Date from = document.getDateIncoming();
                    Date to = document.getDateTo();
                    // Before the document's own lines apply, base segments of its departments are
                    // cleared for its period; segments of scheduled documents survive.
                    if (document.getDeletePreviousMenu()) {
                        timelines.forEach((key, segments) -> {
                            if (document.getDepartments().contains(key.getDepartment())) {
                                cut(segments, from, to, true);
                            }
                        });
                    }
                    document.itemsToPriceListItemKeysMap().forEach((key, item) -> {
                        if (departments.contains(key.getDepartment())) {
                            List<Segment> segments = timelines.computeIfAbsent(key, k -> new ArrayList<>());
                            // Example: a segment over days 1–10 and a new line over days 5–15
                            // leave the old days 1–5, then the new days 5–15 are added.
                            cut(segments, from, to, false);
                            segments.add(new Segment(document, item, from, to));
                        }
                    });
                });
        timelines.forEach((key, segments) -> segments.forEach(segment ->
                em.save(segment.item.toPriceListItem(segment.document, key.getDepartment(), segment.from, segment.to))));
    }

    /**
     * Leaves the segments (only the base ones, if asked) outside [from, to).
     */
    private static void cut(List<Segment> segments, Date from, Date to, boolean baseOnly) {
        List<Segment> result = new ArrayList<>();
        for (Segment segment : segments) {
            // A segment that does not overlap [from, to), or a scheduled one when only base
            // segments are cut, stays whole.
            if (!segment.from.before(to) || !segment.to.after(from) || baseOnly && segment.document.getSchedule() != null) {
                result.add(segment);
                continue;
            }
            // An overlapping segment keeps its parts before from and after to; one spanning the
            // period splits in two, one inside it drops.
            if (segment.from.before(from)) {
                result.add(new Segment(segment.document, segment.item, segment.from, from));
            }
            if (segment.to.after(to)) {
                result.add(new Segment(segment.document, segment.item, to, segment.to));
            }
        }
        segments.clear();
        segments.addAll(result);
    }

    /**
     * A surviving piece [from, to) of a document line's period.
     */
    private static final class Segment {
        final TreeMenuChangeDocument document;
        final TreeMenuChangeDocumentItem item;
        final Date from;
        final Date to;

        Segment(TreeMenuChangeDocument document, TreeMenuChangeDocumentItem item, Date from, Date to) {
            this.document = document;
            this.item = item;
            this.from = from;
            this.to = to;
        }
    }
}
