/*
 * Exposes GET endpoints for exporting cash shifts: a filtered list, one shift by id, and the
 * closed-session document of one shift. The list endpoint parses the opening-date range, requires
 * a status, and resolves the department and group id lists into entity lists. It then queries
 * close-session events inside a read-only Hibernate session and filters the results in memory by
 * revision and status, mapping each to a SessionDto. The single-item endpoints look up the close
 * event by session id and raise a displayable error when nothing is found.
 */
package resto.api.v2.closedSessions;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.joda.time.LocalDate;

import resto.DisplayableException;
import resto.api.DisplayableApiException;
import resto.api.util.media.DateProvider;
import resto.api.v2.closedSessions.dto.ClosedSessionDocumentDto;
import resto.api.v2.closedSessions.dto.SessionDto;
import resto.api.v2.closedSessions.dto.SessionStatusDto;
import resto.back.sales.CloseSessionEvent;
import resto.back.sales.ClosedSessionDocument;
import resto.back.sales.SessionsService;
import resto.chain.corporation.DepartmentEntity;
import resto.config.Group;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.index.IntervalCriteria;
import resto.localization.LocalizationUtil;
import resto.localization.generated.RestoServerErrors;
import resto.web.EventsService;

/**
 * Сервис для экспорта кассовых смен
 */
@Path( "v2/cashshifts" )
@Produces( "application/json; charset=UTF-8" )
@Consumes( {"application/xml", "application/json"} )
public class SessionsExportApiService {

    @GET
    @Path( "list" )
    public Collection<SessionDto> getAll(
            @QueryParam("openDateFrom") String from,
            @QueryParam("openDateTo") String to,
            @QueryParam("departmentId") List<UUID> departmentsFilter,
            @QueryParam("groupId") List<UUID> groupsFilter,
            @QueryParam("status") String status,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {

        IntervalCriteria<Date> interval = DateProvider.parseBizDaysCriteria(from, to);

        // status has no default and is checked only after the date range has been parsed, so a bad
        // date range is reported before a missing status.
        if (status == null) {
            throw new DisplayableException(LocalizationUtil.getMessage(RestoServerErrors.Error_empty_parameter, "status"));
        }

        SessionStatusDto statusDto = SessionStatusDto.convertStatus(status);

        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        // An empty departmentId list becomes null rather than an empty collection. Otherwise the
        // ids are matched against all departments, so unknown ids are dropped silently, and a
        // filter that matches nothing yields an empty list, which is passed on as is rather than
        // as null.
        Collection<DepartmentEntity> departments =
                departmentsFilter.isEmpty()
                        ? null
                        : em.getAll(DepartmentEntity.class)
                                .stream()
                                .filter(departmentEntity -> departmentsFilter.contains(Guid.toUUID(departmentEntity.getId())))
                        .collect(Collectors.toList());

        // Group ids are resolved the same way as department ids, with null for an empty filter.
        Collection<Group> groups =
                groupsFilter.isEmpty()
                        ? null
                        : em.getAll(Group.class)
                        .stream()
                        .filter(group -> groupsFilter.contains(Guid.toUUID(group.getId())))
                        .collect(Collectors.toList());

        // The upper bound passed to the query is one calendar day before the parsed interval's
        // end, e.g. an end on the 10th is queried as the 9th; the conversion uses the default time
        // zone.
        LocalDate localDate = new LocalDate(interval.getTo()).minusDays(1);
        Date dateTo = localDate.toDate();
        Collection<CloseSessionEvent> sessionEvents = HibernateSession.execReadonly(() -> EventsService.getCloseSessionEvents(interval.getFrom(), dateTo, groups, departments));

        // With the default revisionFrom of -1, every event with a non-negative revision passes.
        // With revisionFrom=5, only revisions 6 and above are kept; the status filter then applies
        // to what remains.
        return sessionEvents.stream().filter(
                sessionEvent -> sessionEvent.getRevision() > revisionFrom)
                .filter(SessionStatusDto.hasStatus(statusDto))
                .map(SessionDto::new)
                .collect(Collectors.toList());
    }

    /**
     * Возвращает смену по идентификатору
     * @param sessionId идентификатор кассовой смены
     * @return Кассовая смена
     */
    @GET
    @Path( "byId/{sessionId}" )
    public SessionDto getSessionById(@PathParam("sessionId") UUID sessionId) {
        // The lookup runs in its own Hibernate session, and a missing shift becomes a localized
        // not-found error carrying the requested id.
        CloseSessionEvent session = HibernateSession.exec(() -> EventsService.getCloseEventBySessionId(Guid.fromUUID(sessionId)));
        if (session == null) {
            throw DisplayableException.error(RestoServerErrors.SalesData_sessions_not_found_by_id, sessionId);
        }
        return new SessionDto(session);
    }

    /**
     * Возвращает документ закрытой смены по её идентификатору
     * @param sessionId идентификатор кассовой смены
     * @return Документ закрытой кассовой смены
     */
    @GET
    @Path( "closedSessionDocument/{sessionId}" )
    public ClosedSessionDocumentDto getClosedDocumentById(@PathParam("sessionId") UUID sessionId) {
        // Both failure cases, no close event or an event without a linked session, throw inside
        // the Hibernate session, so conversion to the DTO is reached only after the event and its
        // session were found.
        ClosedSessionDocument doc = HibernateSession.exec(() -> {
            CloseSessionEvent event = EventsService.getCloseEventBySessionId(Guid.fromUUID(sessionId));
            if (event == null) {
                throw new DisplayableApiException(String.format("Cash shift not found: %s", sessionId));
            }
            if (event.getSession() != null) {
                return SessionsService.getClosedSessionDocument(event.getSession());
            } else {
                throw new DisplayableApiException(String.format("Cafe session property is empty for close session event: %s",
                        event.getId()));
            }
        });
        return new ClosedSessionDocumentDto(doc);
    }
}
