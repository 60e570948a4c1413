/*
 * Serves the read-only HTTP GET report endpoints under "reports". Each endpoint parses date query
 * strings with DATE_FORMAT, resolves entities through EntityManager and runs its report inside a
 * HibernateSession call. The results come back as DTO lists, or as streamed XML for the OLAP
 * report. The daily-sales path (productExpense) has a required order: checkDepartmentDates and
 * checkHours run first, then executeSalesQuery returns rows sorted by date. processSalesGroups
 * depends on that order to cut the rows into day groups, and addToResult turns each group into
 * DayDishValue entries.
 */
package resto.api.v1.report;

import com.google.common.collect.Maps;
import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.type.DateType;
import org.hibernate.type.IntegerType;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;
import org.joda.time.Period;

import resto.RestoProperties;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v1.report.dto.BudgetPlanItemDto;
import resto.api.v1.report.dto.DayDishValue;
import resto.api.v1.report.dto.IngredientEntryDto;
import resto.api.v1.report.dto.StoreReportItemDto;
import resto.api.v1.report.dto.StoreReportPreset;
import resto.back.documents.DocumentType;
import resto.back.reports.budget.BudgetPlanDocumentItemListRecord;
import resto.back.reports.budget.MonthlyPnLBudgetService;
import resto.back.reports.olap.OlapReportService;
import resto.back.reports.olap.OlapReports;
import resto.back.reports.olap.engine.FilterCriteria;
import resto.back.reports.olap.engine.Report;
import resto.back.reports.olap.engine.impl.filter.FilterDateRangeCriteria;
import resto.back.reports.store_operations.StoreOperationsReport;
import resto.back.reports.store_operations.StoreOperationsReportItem;
import resto.back.sales.ItemSaleEvent;
import resto.back.store.Product;
import resto.back.store.ProductEntryReport;
import resto.back.store.Store;
import resto.back.store.StoreReportsService;
import resto.back.store.StoreService;
import resto.back.store.StoreSummaryReportSettings;
import resto.chain.corporation.Department;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.DBUtil;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.FunctionExpression;
import resto.db.hibernate.FunctionProjection;
import resto.db.hibernate.HibernateSession;
import resto.rpc.UsesDB;
import resto.utils.DateInfo;
import resto.utils.DateInterval;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.Functions;
import resto.utils.collect.AmountMap;
import resto.utils.log4j.RestoLogger;

import static resto.api.v1.report.ReportApiHelper.updateAmountMap;
import static resto.db.Guid.parseUUID;
import static resto.utils.DateUtils.DATE_FORMAT;
import static resto.utils.DateUtils.toEndOfTheDay;

@Path("reports")
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
public final class ReportsApiService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    // The default for hourFrom and hourTo. It is a String because @DefaultValue takes one, and it
    // reaches the methods as the integer -1, which means no hour filter.
    private static final String HOUR_ANY_TIME = "-1";

    // These query parameter names are shared by the @QueryParam annotations of productExpense,
    // sales and monthlyIncomePlan. TRUE and FALSE are their @DefaultValue strings.
    private static final String ALL_REVENUE = "allRevenue";
    private static final String DATE_FROM = "dateFrom";
    private static final String DATE_TO = "dateTo";
    private static final String HOUR_FROM = "hourFrom";
    private static final String HOUR_TO = "hourTo";
    private static final String DISH_DETAILS = "dishDetails";
    private static final String DEPARTMENT = "department";
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    // Returns the OLAP report as streamed XML. Dates are widened to whole days: "from" starts at
    // the beginning of its day and "to" runs to the end of its day. A date that cannot be parsed
    // becomes an IllegalArgumentException.
    @GET
    @Path("olap")
    public static Response getOlapReport(@QueryParam("report") OlapReports reportId,
                                         @QueryParam("summary") Boolean summary,
                                         @QueryParam("groupRow") List<String> groupRowFields,
                                         @QueryParam("groupCol") List<String> groupColFields,
                                         @QueryParam("agr") List<String> aggregateFields,
                                         @QueryParam("from") String dateFromStr,
                                         @QueryParam("to") String dateToStr) {
        // разбираем даты просто по умолчанию
        Date dateFrom, dateTo;
        try {
            dateFrom = DateUtils.toStartOfTheDay(DATE_FORMAT.parse(dateFromStr));
            Date date = DATE_FORMAT.parse(dateToStr);
            dateTo = DateUtils.toEndOfTheDay(date);
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }

        // The MIN_DATE and MAX_DATE fallbacks stand in for a missing bound of the interval.
        DateInterval dateInterval = new DateInterval(dateFrom != null ? dateFrom : DateUtils.MIN_DATE,
                dateTo != null ? dateTo: DateUtils.MAX_DATE);

        Map<String, FilterCriteria<?>> filterMap = Maps.newHashMap();
        // The date range is keyed by the date field that this report type declares, so the filter
        // applies to that report's own date column.
        filterMap.put(reportId.getDateOlapField(), new FilterDateRangeCriteria(dateInterval, true, false));
        // buildSummary по умолчанию получаем из свойства
        final boolean actualBuildSummary = summary == null
                ? RestoServiceLocator.get(RestoProperties.class).getOlapBuildSummaryDefaultValue()
                : summary;

        Report report = HibernateSession.exec((() -> {
            return OlapReportService.doBuildReport(reportId, actualBuildSummary, groupRowFields, groupColFields, aggregateFields, filterMap);
        }));

        // The data is turned into a DOM before the stream is created, so a conversion failure is
        // caught below and answered with a 500 and its message. The serialization itself runs
        // later, when the framework writes the response body.
        Collection<Map<String, Object>> data = report.getData();
        try {
            DocumentImpl doc = ReportApiHelper.toXmlDocument(data);
            StreamingOutput stream = outputStream -> {
                // The writer and buffered writer are closed by try-with-resources each time the
                // body is written.
                try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, Charset.forName("utf-8"));
                     BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                    OutputFormat format = new OutputFormat();
                    XMLSerializer serial = new XMLSerializer(bufferedWriter, format);
                    serial.serialize(doc);
                    // flush becouse buffered writer doesn't write data to outputStream
                    bufferedWriter.flush();
                }

            };
            return Response.ok(stream).build();
        } catch (Exception e) {
            LOG.error.stacktrace(e);
            return Response.serverError().entity(e.getLocalizedMessage()).build();
        }
    }

    // Wraps every stored StoreSummaryReportSettings in a StoreReportPreset for the client.
    @GET
    @Path("storeReportPresets")
    public static Collection<StoreReportPreset> getStoreReportPresets() {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        Collection<StoreSummaryReportSettings> presets = em.getAll(StoreSummaryReportSettings.class);

        return Functions.transform(presets, settings -> new StoreReportPreset(settings));
    }

    // Returns one product's ingredient usages for one department on a single day. The product is
    // resolved by UUID or by article, and the date is truncated to the start of its day.
    // includeSubtree defaults to false and is passed to IngredientReportHelper, which builds the
    // DTO list.
    @GET
    @Path("ingredientEntry")
    public static List<IngredientEntryDto> getProductUsages(@QueryParam("date") String dateStr,
            @QueryParam("product") UUID productUuid,
            @QueryParam("productArticle") String productArticle,
            @QueryParam("department") UUID departmentUuid,
            @QueryParam("includeSubtree") @DefaultValue("false") Boolean includeSubtree) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final Product product = EntityResolverHelper.resolveProduct(productUuid, productArticle, false);
        final Department department = em.getStrict(Department.class, Guid.fromUUID(departmentUuid));
        Date date;
        try {
            date = DateUtils.toStartOfTheDay(
                    DATE_FORMAT.parse(dateStr)
            );
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }
        ProductEntryReport entryReport =
                HibernateSession.exec(() -> StoreService.getProductUsagesByProduct(new DateInfo(date),
                        product,
                        Collections.singleton(department))
                );

        return IngredientReportHelper.createReport(entryReport, includeSubtree);
    }

    // Returns the store operations report as DTOs. When presetId is given, the preset supplies the
    // filter and grouping, and the stores, documentTypes and flag parameters are not used.
    @GET
    @Path("storeOperations")
    public static List<StoreReportItemDto> getStoreOperationsReport(@QueryParam("dateFrom") String dateFromStr,
                                                                    @QueryParam("dateTo") String dateToStr,
                                                                    @QueryParam("presetId") UUID presetId, // id: если задан, то все остальные параметры игнорируются
                                                                    @QueryParam("stores") Set<UUID> storeIds,
                                                                    @QueryParam("documentTypes") List<DocumentType> documentTypes,
                                                                    @QueryParam("productDetalization") @DefaultValue("true") boolean productDetalization,
                                                                    @QueryParam("showCostCorrections") @DefaultValue("true") boolean showCostCorrections) {
        Date dateFrom, dateTo;
        try {
            dateFrom = DateUtils.toStartOfTheDay(
                    DATE_FORMAT.parse(dateFromStr)
            );
            Date date = DATE_FORMAT.parse(dateToStr);
            // The end bound is the start of the next day minus one minute, so a dateTo of day D
            // becomes 23:59 on D.
            dateTo = new LocalDate(date).plusDays(1).toDateTimeAtStartOfDay().minus(Period.minutes(1)).toDate();
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        if(presetId != null)
        { // берем данные из пресета
            StoreSummaryReportSettings preset = em.getStrict(StoreSummaryReportSettings.class, parseUUID(presetId));
            StoreOperationsReport report = HibernateSession.exec(
                    () -> StoreReportsService.getCustomStoreOperationsReport(dateFrom, dateTo, preset.getFilter(), preset.getGrouping())
            );
            return createStoreReportDto(report);
        }

        // When no store ids are sent, null is passed on as the store set. Otherwise each id is
        // loaded one by one with getStrict.
        Set<Store> stores;
        if (storeIds.isEmpty()) {
            stores = null;
        } else {
            stores = new HashSet<>(storeIds.size());
            for (UUID storeId : storeIds) {
                Store store = em.getStrict(Store.class, Guid.fromUUID(storeId));
                stores.add(store);
            }
        }
        StoreOperationsReport report = HibernateSession.exec(
                () -> StoreReportsService.getStoreOperationsReport(dateFrom, dateTo, stores, documentTypes, productDetalization, showCostCorrections));
        return createStoreReportDto(report);
   }


    // Builds one StoreReportItemDto per report item, in the report's own order.
    private static List<StoreReportItemDto> createStoreReportDto(StoreOperationsReport report)
    {
        List<StoreReportItemDto> dtoList = new ArrayList<>(report.getItems().size());
        for (StoreOperationsReportItem reportItem : report.getItems()) {
            dtoList.add(new StoreReportItemDto(reportItem));
        }
        return dtoList;
    }

    // Builds a 409 CONFLICT plain-text response that names both the article and the id that were
    // tried.
    private static WebApplicationException exceptionProductNotFound(String productArticle, @Nullable UUID productId) {
        return new WebApplicationException(
                Response.status(Response.Status.CONFLICT)
                        .type("text/plain; charset=UTF-8")
                        .entity(String.format("Product is not found neither by article=%s nor id=%s", productArticle, productId))
                        .build()
        );
    }

    /**
     * Возвращает расход блюд по дням для отделения department за указанный период.
     *
     * @param department идентификатор отделения
     * @param dateFromStr период от (включительно)
     * @param dateToStr период до (включительно)
     * @param hourFrom час, начиная с которого (включительно) ведется расчет
     * @param hourTo час, до которого (не включительно) ведется расчет
     * @return список данных (дата, блюдо, количество)
     */
    @GET
    @Path("productExpense")
    public static List<DayDishValue> getProductExpenseReport(@QueryParam(DEPARTMENT) UUID department,
                                                             @QueryParam(DATE_FROM) String dateFromStr, 
                                                             @QueryParam(DATE_TO) String dateToStr,
                                                             @QueryParam(HOUR_FROM) @DefaultValue(HOUR_ANY_TIME)
                                                             Integer hourFrom,
                                                             @QueryParam(HOUR_TO) @DefaultValue(HOUR_ANY_TIME)
                                                             Integer hourTo) {
        // Validation runs before any database work. A missing department or date fails fast, and
        // so does exactly one hour left unset.
        checkDepartmentDates(department, dateFromStr, dateToStr);
        //ignoring hours if they are both set to any time
        checkHours(hourFrom, hourTo);

        //check is executed before HibernateSession.exec method, because it uses db

        Date dateFrom;
        Date dateTo;
        try {
            // The start is midnight of dateFrom, taken through LocalDate, and the end is the end
            // of dateTo's day.
            dateFrom = new LocalDate(DATE_FORMAT.parse(dateFromStr)).toDate();
            dateTo = toEndOfTheDay(DATE_FORMAT.parse(dateToStr));
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }

        final Guid departmentId = parseUUID(department);

        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final DepartmentEntity departmentEntity = em.getStrict(DepartmentEntity.class, departmentId);
        return HibernateSession.exec(() -> {
            List<Object[]> list = executeSalesQuery(dateFrom, dateTo, departmentEntity, hourFrom, hourTo);
            // An empty result is returned as an empty list, because processSalesGroups reads the
            // first row to seed its current date.
            return list.isEmpty()? new ArrayList<>() : processSalesGroups(list);
        });
    }

    // Sums dish amounts from ItemSaleEvent rows per calendar day, dish and store for one
    // department. The lower date bound is included. Each row is {date, dish, store, summed
    // amount}, which is the index layout that processSalesGroups reads.
    @UsesDB
    private static List<Object[]> executeSalesQuery(Date dateFrom, Date dateTo, DepartmentEntity departmentEntity, int hourFrom, int hourTo) {
        Criteria criteria = HibernateSession.get().createCriteria(ItemSaleEvent.class)
                .add(ItemSaleEvent.OPEN_TIME.betweenIncludingLower(dateFrom, dateTo))
                .add(ItemSaleEvent.DEPARTMENT.isEqualTo(departmentEntity)); 
        // The hour filter applies only when both hours are set. checkHours has already rejected
        // the case where only one is -1.
        if (!(hourFrom == -1 || hourTo == -1)) {
            // Picks the hour-extraction syntax by database: date_part for PostgreSQL, DATEPART for
            // other databases.
            String datePart = DBUtil.isPostgreSQL(HibernateSession.getJDBCConnection())
                    ? "date_part('hour', ?)" : "DATEPART(HOUR, ?)";
            FunctionProjection hour = new FunctionProjection(datePart,
                    Arrays.asList(ItemSaleEvent.OPEN_TIME), false);
            //IMPORTANT! set return type explicitly, because hibernate cannot define return type for extended dialect 
            hour.setType(new IntegerType());
            //hours are between - first edge included, second excluded 
            criteria.add(new FunctionExpression(hour, ">=", hourFrom, new IntegerType()));
            // The upper edge is made exclusive by comparing with hourTo - 1. For example,
            // hourFrom=10 and hourTo=14 keeps sales opened at hours 10, 11, 12 and 13.
            criteria.add(new FunctionExpression(hour, "<=", hourTo - 1, new IntegerType()));
        }
        // Casting the open time to a date groups every sale of one day together, whatever its
        // time.
        FunctionProjection groupDateField = new FunctionProjection(
                 "CAST(? as date)", Arrays.asList(ItemSaleEvent.OPEN_TIME), true);
        groupDateField.setType(new DateType());

        ProjectionList projectionList = Projections.projectionList();
        //group by date 
        projectionList.add(groupDateField);
        //group by dish
        projectionList.add(ItemSaleEvent.DISH_INFO.groupBy());
        //group by store
        projectionList.add(ItemSaleEvent.STORE.groupBy());
        //agregate: sum by dish_amount
        projectionList.add(ItemSaleEvent.DISH_AMOUNT.sum());

        criteria.setProjection(projectionList);
        criteria.addOrder(Order.asc(ItemSaleEvent.OPEN_TIME.getName()));
        criteria.addOrder(Order.asc(ItemSaleEvent.STORE.getName()));
        //IMPORTANT required order by date and store to sum search results in memory later

        return (List<Object[]>) criteria.list();
    }

    // Walks the date-sorted rows and gathers each day's rows in amountMap through updateAmountMap.
    // When the date changes, the previous day is flushed. For example, rows (d1,A), (d1,B),
    // (d2,A): reaching d2 emits the d1 entries, clears the map and starts d2 with A. The
    // precondition is a non-empty list.
    private static List<DayDishValue> processSalesGroups(List<Object[]> dbResult) {
        List<DayDishValue> result = new ArrayList<>(dbResult.size());
        AmountMap<Product, BigDecimal> amountMap = AmountMap.newInstance();
        //date is the time by which to group data
        Date currDate = (Date)dbResult.get(0)[0];
        for (Object o : dbResult) {
            Object[] row = (Object[])o;
            Date date = (Date)row[0];
            Product product = (Product)row[1];
            Store store = (Store)row[2];
            BigDecimal amount = (BigDecimal)row[3];
            
            if (currDate.equals(date)) {
                updateAmountMap(product, amount, currDate, store, amountMap);
            } else {
                //day is changed: save previous results
                addToResult(result, amountMap, currDate);
                currDate = date;
                //reset for new date
                amountMap.clear();
                updateAmountMap(product, amount, currDate, store, amountMap);
            }
        }
        // The last day never meets a date change inside the loop, so it is flushed here.
        if (!amountMap.isEmpty()) {
            addToResult(result, amountMap, currDate);
        }
        return result;
    }
    
    // Emits one DayDishValue per product key in the map. The date is formatted with DATE_FORMAT
    // and the amount is rounded with MATH_AMOUNT_STRATEGY, carrying the product's name and UUID.
    private static void addToResult(List<DayDishValue> result, AmountMap<Product, BigDecimal> amountMap, 
            Date date) {
        Map<Product, BigDecimal> amounts = amountMap.getAmounts();
        for (Map.Entry<Product, BigDecimal> entry : amounts.entrySet()) {
            Product productKey = entry.getKey();
            BigDecimal amountValue = entry.getValue();
            DayDishValue dayDishValue = new DayDishValue(DATE_FORMAT.format(date),
                    DecimalUtils.MATH_AMOUNT_STRATEGY.round(amountValue),
                    productKey.getName(), productKey.getId().toUUID());
            result.add(dayDishValue);
        }
    }

    /**
     * Возвращает продажи блюд по дням для отделения department за указанный период.
     *
     * @param department идентификатор отделения
     * @param dateFromStr период от (включительно)
     * @param dateToStr период до (включительно)
     * @param hourFrom час, начиная с которого (включительно) ведется расчет
     * @param hourTo час, до которого (не включительно) ведется расчет
     * @param dishDetails использовать ли разбивку блюд?
     * @return список данных (дата, блюдо, выручка)
     */
    @GET
    @Path("sales")
    public static List<DayDishValue> getDepartmentDishSales(@QueryParam(DEPARTMENT) UUID department,
            @QueryParam(DATE_FROM) String dateFromStr,
            @QueryParam(DATE_TO) String dateToStr,
            @QueryParam(HOUR_FROM) @DefaultValue(HOUR_ANY_TIME) Integer hourFrom,
            @QueryParam(HOUR_TO) @DefaultValue(HOUR_ANY_TIME) Integer hourTo,
            @QueryParam(DISH_DETAILS) @DefaultValue(FALSE) Boolean dishDetails,
            @QueryParam(ALL_REVENUE) @DefaultValue(TRUE) Boolean allRevenue
    ) {
        // Has the same validation and hour rules as productExpense. The dishDetails and allRevenue
        // flags are only forwarded to ReportApiHelper.
        checkDepartmentDates(department, dateFromStr, dateToStr);
        //ignoring hours if they are both set to any time
        checkHours(hourFrom, hourTo);

        //check is executed before HibernateSession.exec method, because it uses db

        Date dateFrom;
        Date dateTo;
        try {
            dateFrom = DateUtils.toStartOfTheDay(DATE_FORMAT.parse(dateFromStr));
            dateTo = toEndOfTheDay(DATE_FORMAT.parse(dateToStr));
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }

        final Guid departmentId = parseUUID(department);

        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final DepartmentEntity departmentEntity = em.getStrict(DepartmentEntity.class, departmentId);
        // The query runs in a read-only session.
        return HibernateSession.execReadonly((() -> {
            return ReportApiHelper.getDishSalesByDate(dateFrom, dateTo, hourFrom, hourTo, allRevenue, dishDetails, departmentEntity);
        }));
    }

    /**
     * @param department идентификатор отделения
     * @param dateFromStr период от (включительно)
     * @param dateToStr период до (включительно)
     * @return список данных (плановое значение, дата, тип значения) по каждому дню периода
     */
    @GET
    @Path("monthlyIncomePlan")
    public static List<BudgetPlanItemDto> getMonthlyIncomePlan(@QueryParam(DEPARTMENT) UUID department,
                                                               @QueryParam(DATE_FROM) String dateFromStr,
                                                               @QueryParam(DATE_TO) String dateToStr) {
        // Budget records are loaded for whole months and then read day by day over the requested
        // range.
        checkDepartmentDates(department, dateFromStr, dateToStr);

        Date dateFrom, dateTo;
        Date dateFromMonth, dateToMonth;
        try {
            dateFrom = DateUtils.DATE_FORMAT.parse(dateFromStr);
            dateTo = DateUtils.DATE_FORMAT.parse(dateToStr);
            // The load range runs from the first day of dateFrom's month to the first day of the
            // month after dateTo. For example, a range from the 15th of one month to the 10th of
            // the next loads from the 1st of the first month to the 1st of the third month.
            dateFromMonth = DateUtils.toStartOfTheDay(new LocalDate(dateFrom).withDayOfMonth(1).toDate());
            dateToMonth = DateUtils.toStartOfTheDay(new LocalDate(dateTo).plusMonths(1).withDayOfMonth(1).toDate());
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe);
        }

        final Guid departmentId = parseUUID(department);

        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final DepartmentEntity departmentEntity = em.getStrict(DepartmentEntity.class, departmentId);
        Map<Date, BudgetPlanDocumentItemListRecord> itemDateMap = MonthlyPnLBudgetService.getBudgetItemsForPeriod(dateFromMonth, dateToMonth, departmentEntity);
        LocalDate fromDate = new LocalDate(dateFrom);
        LocalDate toDate = new LocalDate(dateTo);

        List<BudgetPlanItemDto> result = new ArrayList<>();
        // The loop produces one DTO per day from dateFrom through dateTo, both included. Being a
        // do-while, it still emits one entry for dateFrom if dateTo comes earlier.
        do
        {
            Date currDate = fromDate.toDate();
            // The lookup uses the day's midnight Date from LocalDate.toDate, so the map keys must
            // match that form.
            BudgetPlanDocumentItemListRecord record = itemDateMap.get(currDate);
            BudgetPlanItemDto planItemDto;
            if(record != null)
            {
                planItemDto = new BudgetPlanItemDto(record.getPlanValue(), DateUtils.DATE_FORMAT.format(currDate), record.getValueType());
            }
            else
            {
                // A day with no budget record still gets an entry, with a null plan value and a
                // null value type.
                planItemDto = new BudgetPlanItemDto(null, DateUtils.DATE_FORMAT.format(currDate), null);
            }
            result.add(planItemDto);

            fromDate = fromDate.plusDays(1);

        } while (isBeforeOrEqual(fromDate, toDate));

        return result;
    }

    /**
     * Проверка дат и отделения
     * @param department
     * @param dateFromStr
     * @param dateToStr
     */
    private static void checkDepartmentDates(UUID department, String dateFromStr, String dateToStr) {
        if (department == null) {
            throw new IllegalArgumentException("Department is null");
        }
        if (dateFromStr == null || dateToStr == null) {
            throw new IllegalArgumentException("Date from or date to is not specified");
        }
    }

    /**
     * Исключение из ситуации, когда один из параметров hourFrom или hourTo вообще не задан.
     * -1 - заведомо невалидное значение часа
     * @param hourFrom
     * @param hourTo
     */
    private static void checkHours(Integer hourFrom, Integer hourTo) {
        // The XOR is true when exactly one hour is -1. For example, hourFrom=-1 with hourTo=5
        // throws, while both -1 passes and disables the hour filter.
        boolean exc = hourFrom == -1 ^ hourTo == -1;
        if (exc) {
            throw new IllegalArgumentException("Hour from or hour to is not specified");
        }
    }

    // Returns true when the current date is on or before the last target date. This makes the
    // target date inclusive for the monthly plan loop.
    private static boolean isBeforeOrEqual(LocalDate currDate, LocalDate lastTargetDate) {
        return currDate.isBefore(lastTargetDate) || currDate.isEqual(lastTargetDate);
    }
}
