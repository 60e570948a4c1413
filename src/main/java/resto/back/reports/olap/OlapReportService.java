/*
 * Holds one ReportConfig per report type, built once in the static initialiser from field
 * strategies and a fact loader. Callers use these configs to list a report's columns or to build
 * it. Each fact is a map from property name to value, which the strategies read through lambdas,
 * and the hidden date filter lets ReportConfig narrow the loading query. STOCK and TRANSACTIONS
 * share one list of strategies and differ only in whether sides on non-store accounts are dropped.
 */
package resto.back.reports.olap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.AccountingTransaction;
import resto.back.accounting.TransactionType;
import resto.back.reports.olap.engine.FieldAggregateStrategy;
import resto.back.reports.olap.engine.FieldFilterStrategy;
import resto.back.reports.olap.engine.FieldGroupStrategy;
import resto.back.reports.olap.engine.FieldVisibility;
import resto.back.reports.olap.engine.FilterCriteria;
import resto.back.reports.olap.engine.OlapReportSetting;
import resto.back.reports.olap.engine.Report;
import resto.back.reports.olap.engine.ReportConfig;
import resto.back.reports.olap.engine.impl.AbstractFieldStrategy;
import resto.back.reports.olap.engine.impl.AbstractFieldStrategy.Filter;
import resto.back.reports.olap.engine.impl.AbstractFieldStrategy.Group;
import resto.back.reports.olap.engine.impl.AbstractFieldStrategy.Sum;
import resto.back.sales.ItemSaleEvent;
import resto.back.store.Store;
import resto.db.Entity;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.HibernateUtil;
import resto.index.IntervalCriteria;
import resto.utils.ColumnType;
import resto.utils.DateUtils;
import resto.utils.Named;

/**
 * Builds OLAP reports. The facts of STOCK and TRANSACTIONS are the sides of the accounting transactions (STOCK: the
 * sides of stores), each adding its amount and sum to its account on the To side and taking them on the From side;
 * those of SALES are the dishes sold (itemsaleevent); DELIVERIES has none. Entities are fields X.Id (grouped and
 * filtered by id) and X.Name.
 */
public final class OlapReportService {

    /**
     * The hidden date filter shared by every report type; ReportConfig turns a range filter on it
     * into the loading interval, and OlapReports returns it as each type's date field.
     */
    static final String DATE_FIELD = "DateTime.Typed";

    /**
     * The property on which the date bound of the transaction query is placed.
     */
    private static final ComparableProperty<Date> TRANSACTION_DATE = new ComparableProperty<>("date");
    /**
     * The static block fills this map for all four report types, so getOlapReportConfig finds a
     * config for each enum constant.
     */
    private static final Map<OlapReports, ReportConfig> CONFIGS = new EnumMap<>(OlapReports.class);

    static {
        List<AbstractFieldStrategy> transactionFields = dateFields("date");
        // Transaction type is both a grouping and a visible filter under the same id, and
        // getAvailableColumns merges the two into one column.
        transactionFields.add(new Group("TransactionType.Code", ColumnType.ENUM, TransactionType.class, fact -> fact.get("type")));
        transactionFields.add(new Filter("TransactionType.Code", ColumnType.ENUM, TransactionType.class, fact -> fact.get("type"),
                FieldVisibility.VISIBLE));
        transactionFields.addAll(entityFields("Department", "department"));
        transactionFields.addAll(entityFields("Account", "account"));
        transactionFields.addAll(entityFields("Product", "product"));
        // These sums read the signed amount and sum that transactionFacts puts on each side's
        // fact, so To sides add and From sides subtract.
        transactionFields.add(new Sum("Amount", ColumnType.AMOUNT, fact -> fact.get("amount")));
        transactionFields.add(new Sum("Sum", ColumnType.MONEY, fact -> fact.get("sum")));
        CONFIGS.put(OlapReports.TRANSACTIONS, new ReportConfig(DATE_FIELD, dates -> transactionFacts(dates, false), transactionFields));
        // STOCK reuses the same strategies but passes storesOnly true, so only sides whose account
        // is a Store become facts.
        CONFIGS.put(OlapReports.STOCK, new ReportConfig(DATE_FIELD, dates -> transactionFacts(dates, true), transactionFields));

        List<AbstractFieldStrategy> salesFields = dateFields("openTime");
        salesFields.addAll(entityFields("Department", "department"));
        salesFields.addAll(entityFields("Product", "dishInfo"));
        salesFields.addAll(entityFields("Store", "store"));
        salesFields.add(new Sum("DishAmount", ColumnType.AMOUNT, fact -> fact.get("dishAmount")));
        salesFields.add(new Sum("DishDiscountSum", ColumnType.MONEY, fact -> fact.get("dishDiscountSum")));
        // Sales facts are the item sale events within the dates, fetched with only the properties
        // the fields read; dishInfo is exposed under the Product prefix.
        CONFIGS.put(OlapReports.SALES, new ReportConfig(DATE_FIELD, dates -> HibernateUtil.fetchProperties(ItemSaleEvent.class,
                ItemSaleEvent.OPEN_TIME.within(dates), "openTime", "department", "dishInfo", "store", "dishAmount", "dishDiscountSum"),
                salesFields));

        // Deliveries load no facts, so every build of this report returns an empty report.
        CONFIGS.put(OlapReports.DELIVERIES, new ReportConfig(DATE_FIELD, dates -> List.of(), dateFields("date")));
    }

    private OlapReportService() {
    }

    @NotNull
    public static ReportConfig getOlapReportConfig(@NotNull OlapReports reportType) {
        return CONFIGS.get(reportType);
    }

    /**
     * The fields of the report shown at the visibility (those more visible included), by id.
     */
    @NotNull
    public static Map<String, OlapReportColumn> getAvailableColumns(@NotNull OlapReports reportType, @NotNull FieldVisibility visibility) {
        // Visibility compares by declaration order, so HIDDEN admits VISIBLE and HIDDEN but not
        // DEPRECATED; strategies sharing an id are grouped and sorted by id through the TreeMap.
        Map<String, List<AbstractFieldStrategy>> fields = getOlapReportConfig(reportType).getStrategies(AbstractFieldStrategy.class).stream()
                .filter(field -> field.getVisibility().compareTo(visibility) <= 0)
                .collect(Collectors.groupingBy(AbstractFieldStrategy::getCanonicalId, TreeMap::new, Collectors.toList()));
        Map<String, OlapReportColumn> columns = new TreeMap<>();
        // Each column takes its type from the first strategy declared for its id, and each
        // permission is true when any strategy of that id has the role. For example, Department.Id
        // has a Group and a Filter, so it allows grouping and filtering but not aggregation.
        fields.forEach((id, strategies) -> columns.put(id, new OlapReportColumn(strategies.get(0).getColumnType(),
                strategies.stream().anyMatch(FieldGroupStrategy.class::isInstance),
                strategies.stream().anyMatch(FieldAggregateStrategy.class::isInstance),
                strategies.stream().anyMatch(FieldFilterStrategy.class::isInstance))));
        return columns;
    }

    @NotNull
    public static Report doBuildReport(@NotNull OlapReports reportType, boolean buildSummary, @NotNull List<String> groupByRowFields,
                                       @NotNull List<String> groupByColFields, @NotNull List<String> aggregateFields,
                                       @NotNull Map<String, FilterCriteria<?>> filters) {
        return getOlapReportConfig(reportType).build(groupByRowFields, groupByColFields, aggregateFields, filters, buildSummary);
    }

    @NotNull
    public static Report buildReport(@NotNull OlapReportSetting setting, boolean buildSummary) {
        return doBuildReport(setting.getReportType(), buildSummary, setting.getGroupByRowFields(), setting.getGroupByColFields(),
                setting.getAggregateFields(), setting.getFilters());
    }

    /**
     * The date (a hidden field to filter by) and its day.
     */
    private static List<AbstractFieldStrategy> dateFields(String key) {
        List<AbstractFieldStrategy> fields = new ArrayList<>();
        // The raw timestamp, hidden from people, is the field ReportConfig turns into the loading
        // interval.
        fields.add(new Filter(DATE_FIELD, ColumnType.DATETIME, null, fact -> fact.get(key), FieldVisibility.HIDDEN));
        // Grouping and filtering on the day both truncate the timestamp, so the facts of one day
        // share a row.
        fields.add(new Group("DateTime.Date", ColumnType.DATE, null, fact -> DateUtils.toStartOfTheDay((Date) fact.get(key))));
        fields.add(new Filter("DateTime.Date", ColumnType.DATE, null, fact -> DateUtils.toStartOfTheDay((Date) fact.get(key)),
                FieldVisibility.VISIBLE));
        return fields;
    }

    private static List<AbstractFieldStrategy> entityFields(String prefix, String key) {
        // Id fields group and filter by the entity's id; Name only groups, and a null entity
        // yields null in all three.
        return List.of(new Group(prefix + ".Id", ColumnType.ID, null, fact -> id(fact.get(key))),
                new Filter(prefix + ".Id", ColumnType.ID, null, fact -> id(fact.get(key)), FieldVisibility.VISIBLE),
                new Group(prefix + ".Name", ColumnType.OBJECT, null, fact -> fact.get(key) == null ? null : ((Named) fact.get(key)).getName()));
    }

    @Nullable
    private static Object id(@Nullable Object entity) {
        return entity == null ? null : ((Entity) entity).getId();
    }

    /**
     * The sides of the transactions in the dates whose account is set (and, for stores only, a store).
     */
    private static List<Map<String, Object>> transactionFacts(IntervalCriteria<Date> dates, boolean storesOnly) {
        List<Map<String, Object>> facts = new ArrayList<>();
        // One query fetches both sides of each transaction, and the loop splits each transaction
        // into at most two facts.
        for (Map<String, Object> transaction : HibernateUtil.fetchProperties(AccountingTransaction.class, TRANSACTION_DATE.within(dates),
                "date", "type", "department", "accountTo", "productTo", "amountTo", "accountFrom", "productFrom", "amountFrom", "sum")) {
            for (String side : List.of("To", "From")) {
                Object account = transaction.get("account" + side);
                // A side with no account is skipped, so a transaction with only accountTo set
                // yields one fact; under STOCK a side on a non-store account is dropped too.
                if (account != null && (!storesOnly || account instanceof Store)) {
                    // The copy keeps date, type and department on each side's fact, and also the
                    // side-specific keys, while account, product, amount and sum are set per side.
                    Map<String, Object> fact = new HashMap<>(transaction);
                    fact.put("account", account);
                    fact.put("product", transaction.get("product" + side));
                    fact.put("amount", signed(side, transaction.get("amount" + side)));
                    // Both sides share one sum, signed per side: a transfer of 100 from one store
                    // to another gives +100 and -100.
                    fact.put("sum", signed(side, transaction.get("sum")));
                    facts.add(fact);
                }
            }
        }
        return facts;
    }

    @Nullable
    private static BigDecimal signed(String side, @Nullable Object value) {
        // Null passes through unchanged; a To side keeps its value, and a From side negates it, so
        // 5 becomes -5.
        return value == null || side.equals("To") ? (BigDecimal) value : ((BigDecimal) value).negate();
    }
}
