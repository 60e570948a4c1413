/*
 * Exposes the user-event journal as a REST resource. It reads events within a time window and
 * above a revision, optionally narrowed to event type ids and order numbers. It also describes
 * event type metadata, lists cash sessions by operation day, and adds new events. Reads run in
 * read-only Hibernate sessions; the streaming endpoints open the session inside a lazy response
 * producer and hand the close action to the helper. Added events go through execAndUpdateRevision,
 * where each one is checked against its type metadata, turned into a UserEvent, saved and mapped
 * back. Invalid input is reported with DisplayableApiException.
 */
package resto.api.v1.events;

import com.google.common.base.Function;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

import resto.api.DisplayableApiException;
import resto.api.RestoModuleId;
import resto.api.RestoPermissions;
import resto.api.util.LazyJaxbResponseHelper;
import resto.api.util.ObjectsMapper;
import resto.api.v1.department.CorporationApiService;
import resto.api.v1.department.dto.GroupDto;
import resto.api.v1.employees.EmployeesApiService;
import resto.api.v1.employees.dto.Employee;
import resto.api.v1.events.dto.Event;
import resto.api.v1.events.dto.EventAttribute;
import resto.api.v1.events.dto.EventMapper;
import resto.api.v1.events.dto.EventsList;
import resto.api.v1.events.dto.EventsRequestData;
import resto.api.v1.events.dto.Group;
import resto.api.v1.events.dto.GroupsList;
import resto.api.v1.events.dto.SessionInfo;
import resto.api.v1.events.dto.SessionInfoList;
import resto.api.v1.events.dto.Type;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.sales.SessionsService;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.db.metadata.ClassResolver;
import resto.db.revisions.RevisionManager;
import resto.event.EventMetadata;
import resto.event.EventTypeMetadata;
import resto.event.EventsMetadata;
import resto.event.UserEvent;
import resto.event.dao.EventsDao;
import resto.front.CafeSessionInfo;
import resto.index.DateIntervalCriteria;
import resto.licensing.ModuleId;
import resto.permissions.Permission;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;

@Path("events")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
@RestoModuleId(ModuleId.API_EVENTS)
@RestoPermissions(Permission.CAN_VIEW_TRANSACTIONS_JOURNAL)
public class EventsApiService {
    private final EventsDao dao = RestoServiceLocator.get(EventsDao.class);
    private final RevisionManager revisionManager = RestoServiceLocator.get(RevisionManager.class);
    // Converts in both directions: the forward function turns stored UserEvents into Event DTOs
    // for reading, and createSecondary maps saved events back for the add response.
    private final ObjectsMapper<UserEvent, Event> objectsMapper = new EventMapper();
    private final LazyJaxbResponseHelper responseHelper = new LazyJaxbResponseHelper();

    // Unfiltered read: passes null for both the event id filter and the order number filter.
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public InputStream getEvents(@QueryParam("from_time") String fromTimeStr,
                                 @QueryParam("to_time") String toTimeStr,
                                 @QueryParam("from_rev") int fromRevision) {
        return getStreamJournalEvents(fromTimeStr, toTimeStr, fromRevision, null, null);
    }

    @POST
    @Produces(MediaType.APPLICATION_XML)
    @Consumes(MediaType.APPLICATION_XML)
    public InputStream getEvents(@QueryParam("from_time") String fromTimeStr,
                                 @QueryParam("to_time") String toTimeStr,
                                 @QueryParam("from_rev") int fromRevision,
                                 EventsRequestData requestData) {
        // requestData must be non-null; its event ids and order numbers become the two filters.
        return getStreamJournalEvents(fromTimeStr, toTimeStr, fromRevision, requestData.getEventIds(), requestData.getOrderNums());
    }

    @GET
    @Path("metadata")
    @Produces(MediaType.APPLICATION_XML)
    public static GroupsList getEventsMetadata() {
        GroupsList groupsList = new GroupsList();
        groupsList.setGroups(GroupsMetadataLoader.getGroups());
        return groupsList;
    }

    @POST
    @Path("metadata")
    @Produces(MediaType.APPLICATION_XML)
    @Consumes(MediaType.APPLICATION_XML)
    public static GroupsList getEventsMetadata(EventsRequestData requestData) {
        GroupsList result = new GroupsList();
        // Keeps a group only if at least one of its type ids is among the requested ids, then
        // copies it with only those types. Example: group A has types x and y, group B has z, and
        // the request asks for y; the result is group A holding only y, and B is dropped.
        result.setGroups(getEventsMetadata().getGroups().stream()
                .filter(g -> CollectionUtils.containsAny(
                        requestData.getEventIds(),
                        g.getTypes().stream()
                                .map(Type::getId)
                                .collect(Collectors.toList())
                ))
                .map(g -> {
                    Group group = new Group();
                    group.setId(g.getId());
                    group.setName(g.getName());
                    group.setTypes(g.getTypes().stream()
                            .filter(t -> requestData.getEventIds().contains(t.getId()))
                            .collect(Collectors.toList()));
                    return group;
                }).collect(Collectors.toList()));
        return result;
    }

    @GET
    @Path("sessions")
    @Produces(MediaType.APPLICATION_XML)
    public SessionInfoList getSessionInfoList(@QueryParam("from_time") String fromTimeStr,
                                              @QueryParam("to_time") String toTimeStr) {
        try {
            // from_time defaults to the start of today. to_time parses to null when absent, and
            // Joda's LocalDate constructor treats a null instant as now, so the range then ends
            // today.
            LocalDate fromDay = new LocalDate(parseDate(fromTimeStr, true));
            LocalDate toDay = new LocalDate(parseDate(toTimeStr, false));
            // Created once outside the lambda and reused for the manager lookup of every session.
            EmployeesApiService employeesApiService = new EmployeesApiService();

            // Runs the query in a read-only session; the finally block closes the session whether
            // the query succeeds or throws.
            return HibernateSession.execReadonly(() -> {
                SessionInfoList result = new SessionInfoList();
                List<CafeSessionInfo> sessionInfos = SessionsService.getSessionsByOperDay(fromDay, toDay);
                result.setSessions(sessionInfos.stream().map(si -> {
                    SessionInfo sessionInfo = new SessionInfo();
                    sessionInfo.setSessionId(si.getSessionId().toUUID());
                    sessionInfo.setOperationDay(si.getOperationDay());
                    sessionInfo.setCashNumber(si.getCashNumber());
                    sessionInfo.setNumber(si.getNumber());
                    sessionInfo.setOpenDate(si.getOpenDate());
                    sessionInfo.setCloseDate(si.getCloseDate());
                    // Each session needs a non-null manager, and each one triggers a separate
                    // employee lookup by id.
                    sessionInfo.setManager(employeesApiService.getById(si.getManager().getId().toUUID()));
                    return sessionInfo;
                }).collect(Collectors.toList()));
                return result;

            });
        } finally {
            HibernateSession.close();
        }
    }

    // Returns the list directly instead of a stream. Dates are parsed before the read-only session
    // starts, so a bad date fails without opening one.
    public EventsList getJournalEvents(String fromTimeStr, String toTimeStr, int fromRevision,
                                       Collection<String> userEvents,
                                       @Nullable Collection<String> orderNums) {
        Date fromTime = parseDate(fromTimeStr, true);
        Date toTime = parseDate(toTimeStr, false);

        return HibernateSession.execReadonly(
                () -> getEventsList(fromRevision, userEvents, orderNums, fromTime, toTime));
    }

    public List<Employee> getEmployees(Collection<UUID> userIds) {
        EmployeesApiService employeesApiService = new EmployeesApiService();
        // Maps ids one by one and keeps their order; a repeated id yields a repeated entry.
        return userIds.stream().map(employeesApiService::getById).collect(Collectors.toList());
    }

    public List<GroupDto> getGroups(Collection<UUID> groupIds) {
        CorporationApiService corporationApiService = new CorporationApiService();
        return groupIds.stream().map(id -> corporationApiService.getGroupById(id)).collect(Collectors.toList());
    }

    // Both dates are parsed eagerly, so format errors surface before any response stream is
    // created. The session is opened inside the producer the helper runs, and closing is passed to
    // the helper as HibernateSession::close instead of being done here.
    private InputStream getStreamJournalEvents(String fromTimeStr, String toTimeStr, int fromRevision,
                                               @Nullable Collection<String> userEvents,
                                               @Nullable Collection<String> orderNums) {
        Date fromTime = parseDate(fromTimeStr, true);
        Date toTime = parseDate(toTimeStr, false);

        return responseHelper.getResponseStream(
                () -> {
                    HibernateSession.openReadonly();
                    return getEventsList(fromRevision, userEvents, orderNums, fromTime, toTime);
                },
                HibernateSession::close);
    }

    @Nullable
    private Date parseDate(@Nullable String date, boolean startDate) {
        // Only the start bound gets a default, the start of today in the default time zone; a
        // missing end bound stays null.
        Date defaultValue = startDate ? new LocalDate().toDateTimeAtStartOfDay().toDate() : null;
        return DateUtils.parse(date, DateUtils.DATETIME_ISO_FORMAT.getPattern(), defaultValue);
    }

    private EventsList getEventsList(int fromRevision, @Nullable Collection<String> userEvents,
                                     @Nullable Collection<String> orderNums, Date fromTime, Date toTime) {
        DateIntervalCriteria searchInterval = new DateIntervalCriteria(fromTime, toTime);

        Iterator<UserEvent> events = dao.getEvents(searchInterval, fromRevision, userEvents, orderNums);
        EventsList eventsList = new EventsList();

        // Only with an open end does the list carry a revision, one below the lowest uncommitted
        // revision. For example, if the lowest uncommitted revision is 120, the reported revision
        // is 119.
        if (toTime == null) {
            eventsList.setRevision(revisionManager.getMinUncommittedRevision() - 1);
        }

        Function<UserEvent, Event> mapper = objectsMapper.asForwardConvertFunction();
        // The DAO iterator is wrapped in an ordered sequential stream and drained completely, so
        // all matching events are held in memory in the DAO's order.
        eventsList.setEvents(StreamSupport
                .stream(Spliterators.spliteratorUnknownSize(events, Spliterator.ORDERED), false)
                .map(mapper::apply)
                .collect(Collectors.toList()));

        return eventsList;
    }

    @POST
    @Path("add")
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    public EventsList addEvents(EventsList eventsList) {
        // The whole batch is validated and saved within one execAndUpdateRevision call. The first
        // invalid event throws, and the events after it are not processed.
        return HibernateSession.execAndUpdateRevision(() -> validateAndSave(eventsList.getEvents()));
    }

    private EventsList validateAndSave(Collection<Event> events) {
        // Each event is validated and saved, and the saved UserEvent is then mapped back into an
        // Event; the input order is kept.
        List<Event> result = events.stream()
                .map(EventsApiService::validateAndSave)
                .map(objectsMapper::createSecondary)
                .collect(Collectors.toList());

        EventsList eventsList = new EventsList();
        eventsList.setEvents(result);
        return eventsList;
    }

    /**
     * Создает UserEvent на основе Event, проводит его валидацию
     *
     * @param event event
     * @return userEvent
     */
    private static UserEvent validateAndSave(Event event) {
        String eventType = event.getType();
        // An event type is required before anything else is checked or resolved.
        if (eventType == null || eventType.isEmpty()) {
            throw new DisplayableApiException("Empty event type.");
        }
        UserEvent userEvent = new UserEvent(event.getType(), event.getDate());

        // The department is looked up by code, using the event's departmentId value.
        DepartmentEntity departmentEntity = EntityResolverHelper.resolveDepartmentByCode(event.getDepartmentId());
        userEvent.setDepartment(departmentEntity);

        EventTypeMetadata eventTypeMetadata = RestoServiceLocator.get(EventsMetadata.class).getEventType(event.getType());
        // A type unknown to the metadata requires no attributes, but its attributes are still
        // converted and saved.
        Set<String> mandatoryAttrs = eventTypeMetadata == null
                ? Collections.emptySet()
                : eventTypeMetadata.getMandatoryAttributes().stream().map(EventMetadata::getId).collect(Collectors.toSet());

        // Grouping by name exposes duplicate attribute names. The event's attribute list must be
        // non-null.
        Map<String, List<EventAttribute>> eventAttrs = event.getAttributes().stream().collect(Collectors.groupingBy(EventAttribute::getName));
        for (Map.Entry<String, List<EventAttribute>> entry : eventAttrs.entrySet()) {
            String attrName = entry.getKey();
            List<EventAttribute> values = entry.getValue();
            if (values.size() > 1) {
                String message = String.format("Several attributes have the same name for event type '%s': '%s'.", event.getType(), attrName);
                throw new DisplayableApiException(message);
            }
            EventAttribute eventAttr = values.get(0);
            String attrValue = eventAttr.getValue();
            // A null value is rejected here, so the converters below never receive null.
            if (attrValue == null) {
                String message = String.format("Attribute value is not specified for event type '%s' and attribute '%s'", event.getType(), attrName);
                throw new DisplayableApiException(message);
            }
            // Each supplied attribute is struck off the mandatory set. Example: with mandatory {a,
            // b} and supplied {a, c}, b remains and the error below lists [b].
            mandatoryAttrs.remove(attrName);
            userEvent.setAttribute(attrName, createAttrValue(attrName, eventAttr.getType(), eventAttr.getValue()));
        }
        if (!mandatoryAttrs.isEmpty()) {
            String message = String.format("Mandatory attribute(s) expected but not specified for event type '%s': %s", event.getType(), mandatoryAttrs);
            throw new DisplayableApiException(message);
        }
        // The event is saved in the current session only after every attribute has passed the
        // checks.
        HibernateSession.get().save(userEvent);
        return userEvent;

    }

    // Resolves the declared type name to a class without strict checking. It then tests String,
    // Date, Number, Boolean, Guid and CachedEntity in that order, and the first assignable one
    // decides the conversion. An unresolved class or one that matches none of them ends in the
    // unknown-type error.
    private static Object createAttrValue(String attrName, String attrType, String attrValue) {
        if (attrType == null) {
            String message = String.format("Cannot create event attribute '%s': attribute type is null.", attrName);
            throw new DisplayableApiException(message);
        }
        Class<?> clazz = RestoServiceLocator.get(ClassResolver.class).forNameNonStrict(attrType);
        if (clazz != null) {
            if (String.class.isAssignableFrom(clazz)) {
                return attrValue;
            }
            if (Date.class.isAssignableFrom(clazz)) {
                return createDate(attrName, attrValue);
            }
            if (Number.class.isAssignableFrom(clazz)) {
                return createBigDecimal(attrName, attrValue);
            }
            // A Boolean is given as a number: "0" gives FALSE, "1" gives TRUE, "2" is an unknown
            // boolean format, and "true" already fails as a number.
            if (Boolean.class.isAssignableFrom(clazz)) {
                BigDecimal value = createBigDecimal(attrName, attrValue);
                if (DecimalUtils.areEqual(BigDecimal.ZERO, value)) {
                    return Boolean.FALSE;
                }
                if (DecimalUtils.areEqual(BigDecimal.ONE, value)) {
                    return Boolean.TRUE;
                }
                String message = String.format("Cannot create event attribute '%s': unknown boolean format.", attrName);
                throw new DisplayableApiException(message);
            }
            if (Guid.class.isAssignableFrom(clazz)) {
                return createGuid(attrName, attrValue);
            }
            // The value is read as a Guid and resolved to a cached entity of the declared class.
            if (CachedEntity.class.isAssignableFrom(clazz)) {
                Guid entityId = createGuid(attrName, attrValue);
                return EntityResolverHelper.resolveCachedEntity((Class) clazz, entityId);
            }
        }
        String message = String.format("Cannot create event attribute '%s': unknown attribute type '%s'.", attrName, attrType);
        throw new DisplayableApiException(message);
    }

    private static Date createDate(String attrName, String attrValue) {
        try {
            // The value must match the same ISO date-time pattern that the query parameters use.
            return DateUtils.parse(attrValue, DateUtils.DATETIME_ISO_FORMAT.getPattern());
        } catch (ParseException e) {
            String message = String.format("Cannot create event attribute '%s': unknown date format.", attrName);
            throw new DisplayableApiException(message, e);
        }
    }

    private static BigDecimal createBigDecimal(String attrName, String attrValue) {
        try {
            // The BigDecimal string constructor accepts plain and exponent forms, such as "12.5"
            // or "1E3"; anything else fails with NumberFormatException and is reported as an
            // unknown number format.
            return new BigDecimal(attrValue);
        } catch (NumberFormatException e) {
            String message = String.format("Cannot create event attribute '%s': unknown number format.", attrName);
            throw new DisplayableApiException(message, e);
        }
    }

    private static Guid createGuid(String attrName, String attrValue) {
        try {
            // Any exception from Guid.valueOf is reported as an unknown GUID format.
            return Guid.valueOf(attrValue);
        } catch (Exception e) {
            String message = String.format("Cannot create event attribute '%s': unknown guid format.", attrName);
            throw new DisplayableApiException(message, e);
        }
    }
}
