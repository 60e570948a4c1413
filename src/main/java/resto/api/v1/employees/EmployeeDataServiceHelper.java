/*
 * Loads employee schedule items and attendance entries that intersect a date range, optionally
 * narrowed by employee, department and revision, and maps them to API DTOs. When payment details
 * are requested, it fetches the counteragent transactions for all loaded entries in two bulk
 * queries and groups them by schedule item or attendance entry id in an EmployeePaymentRawData
 * holder. It then sums payments and penalties per entry. Paid minutes are filled in only when a
 * payment sum is nonzero. Both public queries parse their date strings, stretch the end date to
 * the end of its day, and run all data access inside HibernateSession.exec.
 */
package resto.api.v1.employees;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.ObjectsMapper;
import resto.api.util.TypeConversions;
import resto.api.util.media.DateProvider;
import resto.api.v1.employees.dto.Attendance;
import resto.api.v1.employees.dto.PaymentDetailsDto;
import resto.api.v1.employees.dto.Schedule;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.employees.AttendanceStatus;
import resto.back.employees.CounteragentTransaction;
import resto.back.employees.EmployeeAttendanceEntry;
import resto.back.employees.EmployeeIntervalEntry;
import resto.back.employees.EmployeeScheduleItem;
import resto.back.employees.dao.EmployeeAttendanceEntriesDao;
import resto.back.employees.dao.EmployeeDataDao;
import resto.back.employees.dao.EmployeeScheduleItemDao;
import resto.back.employees.payroll.PayrollCalculation;
import resto.chain.corporation.DepartmentEntity;
import resto.core.EntityUtil;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.index.IntervalCriteria;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

public class EmployeeDataServiceHelper {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    @NotNull
    private final EntityManager em;
    @NotNull
    private final EmployeeScheduleItemDao employeeScheduleItemDao;
    @NotNull
    private final EmployeeAttendanceEntriesDao employeeAttendanceEntriesDao;
    @NotNull
    private final TransactionsDao transactionsDao;
    @NotNull
    private final ObjectsMapper<EmployeeScheduleItem, Schedule> scheduleMapper;
    @NotNull
    private final ObjectsMapper<EmployeeAttendanceEntry, Attendance> attendanceMapper;
    @NotNull
    private final DateProvider dateProvider;

    public EmployeeDataServiceHelper(@NotNull EntityManager em,
                                     @NotNull EmployeeScheduleItemDao employeeScheduleItemDao,
                                     @NotNull EmployeeAttendanceEntriesDao employeeAttendanceEntriesDao,
                                     @NotNull TransactionsDao transactionsDao,
                                     @NotNull ObjectsMapper<EmployeeScheduleItem, Schedule> scheduleMapper,
                                     @NotNull ObjectsMapper<EmployeeAttendanceEntry, Attendance> attendanceMapper) {
        super();
        this.em = em;
        this.employeeScheduleItemDao = employeeScheduleItemDao;
        this.employeeAttendanceEntriesDao = employeeAttendanceEntriesDao;
        this.transactionsDao = transactionsDao;
        this.scheduleMapper = scheduleMapper;
        this.attendanceMapper = attendanceMapper;
        // Not injected: each helper builds its own DateProvider, which parses the date strings of
        // both public queries and is exposed through getDateProvider.
        this.dateProvider = new DateProvider();
    }

    public List<Schedule> getSchedulesInPeriod(boolean withPaymentDetails,
                                               @NotNull String dateFromStr,
                                               @NotNull String dateToStr,
                                               @Nullable User employee,
                                               @Nullable DepartmentEntity department,
                                               int revisionFrom) {
        Date dateFrom = dateProvider.parse(dateFromStr);
        // Stretching the parsed end date to the end of its day lets entries that start later on
        // the last requested day still fall inside the queried interval.
        Date dateTo = DateUtils.toEndOfTheDay(dateProvider.parse(dateToStr));

        // The DAO queries, the payment lookup and the per-item calculations all run inside this
        // session callback, and its return value is the method's result.
        return HibernateSession.exec(() -> {
            final Collection<EmployeeScheduleItem> scheduleItems =
                    getDataInPeriod(employeeScheduleItemDao, dateFrom, dateTo, employee, department, revisionFrom);
            if (withPaymentDetails) {
                // Attendances are loaded with the same filters so the worked minutes of each
                // schedule item can be derived from the attendances that overlap it.
                final Collection<EmployeeAttendanceEntry> attendanceEntries =
                        getDataInPeriod(employeeAttendanceEntriesDao, dateFrom, dateTo, employee, department, revisionFrom);
                // fetch all payment data at once:
                final EmployeePaymentRawData paymentRawData = preparePaymentData(scheduleItems, attendanceEntries);

                final List<Schedule> result = new ArrayList<>(attendanceEntries.size());
                for (EmployeeScheduleItem scheduleItem : scheduleItems) {
                    Schedule schedule = convert(scheduleItem);
                    // The overtime flag decides whether this item's payments are reported on the
                    // overtime side or the regular side of PaymentDetailsDto.
                    boolean overtime = scheduleItem.getScheduleType().isOvertime();
                    // compute payment for this item:
                    Collection<CounteragentTransaction> transactions = paymentRawData.transactionsByScheduleId.get(scheduleItem.getId());
                    PaymentDetailsDto paymentDetails = summarizeTransactions(scheduleItem, overtime, transactions);
                    // Minutes are computed only when some payment was found; an item with only a
                    // penalty of 100 keeps 0 paid minutes, because penalties are not checked here.
                    if (paymentDetails.getRegularPaymentSum().signum() != 0 || paymentDetails.getOvertimePayedSum().signum() != 0) {
                        // Worked minutes come from the attendances matched to this item in
                        // preparePaymentData (empty if none matched); toIntExact throws
                        // ArithmeticException if the count exceeds the int range.
                        int workedMinutes = Math.toIntExact(scheduleItem.getWorkedMinutesFor(paymentRawData.attendancesBySchedule.get(scheduleItem)));
                        if (overtime) {
                            paymentDetails.setOvertimePayedMinutes(workedMinutes);
                        } else {
                            paymentDetails.setRegularPayedMinutes(workedMinutes);
                        }
                    }
                    schedule.setPaymentDetails(paymentDetails);
                    result.add(schedule);
                }
                return result;
            }
            // Without payment details, each entity is converted directly; a null mapper result
            // raises a NullPointerException from convert.
            return scheduleItems.stream()
                    .map(this::convert)
                    .collect(Collectors.toList());
        });
    }

    public List<Attendance> getAttendancesInPeriod(boolean withPaymentDetails,
                                                   @NotNull String dateFromStr,
                                                   @NotNull String dateToStr,
                                                   @Nullable User employee,
                                                   @Nullable DepartmentEntity department,
                                                   int revisionFrom) {
        Date dateFrom = dateProvider.parse(dateFromStr);
        Date dateTo = DateUtils.toEndOfTheDay(dateProvider.parse(dateToStr));

        // Retrieve entities
        return HibernateSession.exec(() -> {
            final Collection<EmployeeAttendanceEntry> attendanceEntries =
                    getDataInPeriod(employeeAttendanceEntriesDao, dateFrom, dateTo, employee, department, revisionFrom);
            if (withPaymentDetails) {
                // fetch all payment data at once:
                EmployeePaymentRawData paymentRawData = preparePaymentData(Collections.emptyList() /* we need attendance entries only */, attendanceEntries);

                final List<Attendance> result = new ArrayList<>(attendanceEntries.size());
                for (EmployeeAttendanceEntry attendanceEntry : attendanceEntries) {
                    Attendance attendance = convert(attendanceEntry);
                    // Passing false puts every payment into the regular sum, so attendance DTOs
                    // always report a zero overtime sum.
                    boolean overtime = false; // always false for attendance items
                    Collection<CounteragentTransaction> transactions = paymentRawData.transactionsByAttendanceId.get(attendanceEntry.getId());
                    PaymentDetailsDto paymentDetails = summarizeTransactions(attendanceEntry, overtime, transactions);
                    // Minutes are set only for a confirmed PRESENCE with a nonzero payment sum;
                    // they equal the whole minutes of the entry's interval, so 08:00 to 16:30
                    // gives 510.
                    if (attendanceEntry.getStatus() == AttendanceStatus.PRESENCE && attendanceEntry.isConfirmed() &&
                            (paymentDetails.getRegularPaymentSum().signum() != 0 || paymentDetails.getOvertimePayedSum().signum() != 0)) {
                        // compute worked minutes only if this entry is a confirmed presence
                        int workedMinutes = Math.toIntExact(attendanceEntry.getInterval().toDuration().getStandardMinutes());
                        paymentDetails.setRegularPayedMinutes(workedMinutes);
                    }
                    attendance.setPaymentDetails(paymentDetails);
                    result.add(attendance);
                }
                return result;
            }
            return attendanceEntries.stream()
                    .map(this::convert)
                    .collect(Collectors.toList());
        });
    }

    /**
     * Return all entities from a given dao satisfying a specified criteria.
     *
     * @param dao        Data access object for underlying entity set
     * @param dateFrom   interval start
     * @param dateTo     interval end
     * @param employee   employee whose data should be returned (or {@code null} to return all data)
     * @param department department whose data should be returned (or {@code null} to return all data)
     * @param revisionFrom exclusive lower bound for entity revisions (negative to return all revisions)
     * @param <E>        Type of entity stored in data access object
     * @return Collection of found entities
     */
    private <E extends EmployeeIntervalEntry> Collection<E> getDataInPeriod(@NotNull EmployeeDataDao<E> dao,
                                                                            @NotNull Date dateFrom,
                                                                            @NotNull Date dateTo,
                                                                            @Nullable User employee,
                                                                            @Nullable DepartmentEntity department,
                                                                            int revisionFrom) {
        // The lower bound is included; each DAO overload below receives this interval and returns
        // the entries that intersect it.
        final IntervalCriteria<Date> entriesInterval = IntervalCriteria.betweenIncludingLower(dateFrom, dateTo);

        Collection<E> entries;
        // The branch selects the DAO overload matching the filters that are present; a null
        // employee or department means no restriction on that dimension.
        if (employee == null && department == null) {
            entries = dao.getAllThatIntersects(entriesInterval);
        } else if (department == null) {
            entries = dao.getAllThatIntersects(employee, entriesInterval);
        } else if (employee == null) {
            entries = dao.getAllThatIntersects(department, entriesInterval);
        } else {
            entries = dao.getAllThatIntersects(department, employee, entriesInterval);
        }
        // A negative revisionFrom returns the DAO collection as is; otherwise only strictly newer
        // entries are kept, so revisionFrom 5 keeps revision 6 and drops 5.
        return revisionFrom < 0 ? entries : entries.stream().filter(entry -> entry.getRevision() > revisionFrom).collect(Collectors.toList());
    }

    /**
     * Builds all lookup tables for one request with two transaction queries, so the per-entry
     * loops in the callers make no further transaction queries.
     */
    private EmployeePaymentRawData preparePaymentData(Collection<EmployeeScheduleItem> allScheduleItems, Collection<EmployeeAttendanceEntry> allAttendanceEntries) {
        final EmployeePaymentRawData result = new EmployeePaymentRawData();
        final Collection<CounteragentTransaction> transactionsByScheduleIds = transactionsDao.getByScheduleItemIds(EntityUtil.getEntitiesIds(allScheduleItems));
        // Copied into an ArrayList so removeIf below works regardless of the collection type the
        // DAO returns.
        final Collection<CounteragentTransaction> transactionsByAttendanceIds = new ArrayList<>(transactionsDao.getByAttendanceEntryIds(EntityUtil.getEntitiesIds(allAttendanceEntries)));
        final Set<Guid> transactionIds = new LinkedHashSet<>(EntityUtil.getEntitiesIds(transactionsByScheduleIds));
        // A transaction returned by both queries is dropped from the attendance set, so it is
        // counted only once, against its schedule item.
        transactionsByAttendanceIds.removeIf(t -> transactionIds.contains(t.getId()));
        // Linked hash maps keep keys in the order transactions were returned, and list values keep
        // each key's transactions in that order too.
        result.transactionsByScheduleId = Multimaps.newListMultimap(Maps.newLinkedHashMap(), Lists::newArrayList);
        result.transactionsByAttendanceId = Multimaps.newListMultimap(Maps.newLinkedHashMap(), Lists::newArrayList);
        // Each transaction is keyed by its linked entity id; a missing link fails fast with a
        // NullPointerException that names the transaction.
        result.transactionsByScheduleId.putAll(Multimaps.index(transactionsByScheduleIds, t -> Objects.requireNonNull(t.getScheduleItem(), () -> "scheduleItem is null: " + t).getId()));
        result.transactionsByAttendanceId.putAll(Multimaps.index(transactionsByAttendanceIds, t -> Objects.requireNonNull(t.getAttendanceEntry(), () -> "attendanceEntry is null: " + t).getId()));
        result.attendancesBySchedule = Multimaps.newListMultimap(Maps.newLinkedHashMap(), Lists::newArrayList);
        // Schedule items and attendances are grouped by employee, so a schedule item is matched
        // only with attendances of the same employee.
        final Multimap<User, EmployeeScheduleItem> scheduleItemByEmployee = Multimaps.index(allScheduleItems, EmployeeIntervalEntry.FUNCTION_EMPLOYEE);
        final Multimap<User, EmployeeAttendanceEntry> attendanceEntryByEmployee = Multimaps.index(allAttendanceEntries, EmployeeIntervalEntry.FUNCTION_EMPLOYEE);
        // The union of employees from both groups, in first-seen order; an employee with
        // attendances but no schedule items gets an empty collection below and adds nothing.
        final Set<User> employees = new LinkedHashSet<>();
        employees.addAll(scheduleItemByEmployee.keySet());
        employees.addAll(attendanceEntryByEmployee.keySet());

        for (User employee : employees) {
            final Collection<EmployeeScheduleItem> scheduleItems = scheduleItemByEmployee.get(employee);
            if (scheduleItems != null) {
                for (EmployeeScheduleItem schedule : scheduleItems) {
                    final Collection<EmployeeAttendanceEntry> attendanceEntries = attendanceEntryByEmployee.get(employee);
                    if (attendanceEntries != null) {
                        // An attendance is a candidate only if getWorkedIntervalFor returns a
                        // non-null interval for this schedule item;
                        // PayrollCalculation.filterAttendances then chooses which candidates are
                        // stored for it.
                        final Collection<EmployeeAttendanceEntry> scheduleAttendances = attendanceEntries.stream()
                                .filter(a -> a.getWorkedIntervalFor(schedule) != null)
                                .collect(Collectors.toList());
                        result.attendancesBySchedule.putAll(schedule, PayrollCalculation.filterAttendances(schedule, scheduleAttendances));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Summarize all transactions for the given schedule or attendance entry.
     *
     * @param entity       schedule item or attendance entry
     * @param isOvertime   {@code true} if overtime payments must be returned
     * @param transactions all found transactions
     * @param <TEntry>     entity type
     * @return PaymentDetailsDto instance
     */
    private static <TEntry extends EmployeeIntervalEntry> PaymentDetailsDto summarizeTransactions(@NotNull TEntry entity, boolean isOvertime, @Nullable Collection<CounteragentTransaction> transactions) {
        // Both sums start at zero, so a null or empty transaction collection yields zero payments
        // and zero penalties.
        BigDecimal paymentsSum = BigDecimal.ZERO;
        BigDecimal penaltiesSum = BigDecimal.ZERO;
        if (transactions != null) {
            for (CounteragentTransaction transaction : transactions) {
                // TARIFF_HOUR and EMPLOYEE_PAYMENT both add to payments and PENALTY adds to
                // penalties; for example, tariff 500, payment 200 and penalty 50 give payments 700
                // and penalties 50. Any other type is logged and ignored.
                switch (transaction.getType()) {
                    case TARIFF_HOUR:
                    case EMPLOYEE_PAYMENT:
                        paymentsSum = paymentsSum.add(transaction.getSum());
                        break;
                    case PENALTY:
                        penaltiesSum = penaltiesSum.add(transaction.getSum());
                        break;
                    default:
                        LOG.warn.format("Skipping transaction of type '%s' when computing payments for %s: %s",
                                transaction.getType(), entity, transaction);
                }
            }
        }
        // Minute fields start at zero for callers to fill in; payments go to the overtime or the
        // regular sum position, and penalties are passed in the same position either way.
        return isOvertime ? new PaymentDetailsDto(0, BigDecimal.ZERO, 0, paymentsSum, penaltiesSum) :
                new PaymentDetailsDto(0, paymentsSum, 0, BigDecimal.ZERO, penaltiesSum);
    }

    @NotNull
    private Attendance convert(EmployeeAttendanceEntry entry) {
        // The mapper is wrapped by TypeConversions into a function; a null result becomes a
        // NullPointerException whose message names the entry.
        return Objects.requireNonNull(TypeConversions.objectMappingDirectFunction(attendanceMapper).apply(entry), () -> String.format("Cannot convert %s: null", entry));
    }

    @NotNull
    private Schedule convert(EmployeeScheduleItem entry) {
        // Same null check as the attendance overload, using the schedule mapper.
        return Objects.requireNonNull(TypeConversions.objectMappingDirectFunction(scheduleMapper).apply(entry), () -> String.format("Cannot convert %s: null", entry));
    }

    /**
     * Holder for preparePaymentData's results; its fields stay null until that method assigns them
     * and are read only by the two public queries.
     */
    private static class EmployeePaymentRawData {
        private Multimap<Guid, CounteragentTransaction> transactionsByScheduleId;
        private Multimap<Guid, CounteragentTransaction> transactionsByAttendanceId;
        /**
         * Keyed by the schedule item object itself, so lookups in getSchedulesInPeriod depend on
         * EmployeeScheduleItem's equals and hashCode.
         */
        private Multimap<EmployeeScheduleItem, EmployeeAttendanceEntry> attendancesBySchedule;
    }

    /* Getters below. */

    @NotNull
    public EntityManager getEm() {
        // The injected entity manager is stored and exposed here but is not used by the queries of
        // this helper.
        return em;
    }

    @NotNull
    public EmployeeScheduleItemDao getEmployeeScheduleItemDao() {
        return employeeScheduleItemDao;
    }

    @NotNull
    public EmployeeAttendanceEntriesDao getEmployeeAttendanceEntriesDao() {
        return employeeAttendanceEntriesDao;
    }

    @NotNull
    public TransactionsDao getTransactionsDao() {
        // The same DAO used by preparePaymentData for both bulk transaction lookups.
        return transactionsDao;
    }

    @NotNull
    public ObjectsMapper<EmployeeScheduleItem, Schedule> getScheduleMapper() {
        return scheduleMapper;
    }

    @NotNull
    public ObjectsMapper<EmployeeAttendanceEntry, Attendance> getAttendanceMapper() {
        return attendanceMapper;
    }

    @NotNull
    public DateProvider getDateProvider() {
        // This is the instance created in the constructor, so callers parse dates exactly as the
        // two public queries do.
        return dateProvider;
    }
}
