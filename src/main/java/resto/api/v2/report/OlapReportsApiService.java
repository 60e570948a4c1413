/*
 * Serves REST endpoints under v2/reports/olap that list report columns, list stored presets as
 * DTOs, and build OLAP reports from either a posted setting or a stored preset. A posted setting
 * follows a fixed order of steps. Its null lists and filters become empty, its field names are
 * checked against the report type's columns, and range flags get defaults. Its filter values are
 * converted from JSON strings and numbers into Guid, enum, BigDecimal or Date values. Only then is
 * the report built through HibernateSession.exec. Date-only grouping values are cut to LocalDate,
 * and the report is wrapped so its summary JSON is built once, sorted when pretty printing is
 * enabled.
 */
package resto.api.v2.report;

import com.google.common.collect.Lists;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.apache.commons.lang3.Validate;
import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.api.v2.report.dto.OlapReportSettingDto;
import resto.api.v2.report.dto.OlapReportTypeDto;
import resto.back.accounting.TransactionType;
import resto.back.reports.olap.OlapReportColumn;
import resto.back.reports.olap.OlapReportService;
import resto.back.reports.olap.OlapReports;
import resto.back.reports.olap.engine.FieldFilterStrategy;
import resto.back.reports.olap.engine.FieldGroupStrategy;
import resto.back.reports.olap.engine.FieldStrategy;
import resto.back.reports.olap.engine.FieldVisibility;
import resto.back.reports.olap.engine.FilterCriteria;
import resto.back.reports.olap.engine.OlapReportSetting;
import resto.back.reports.olap.engine.Report;
import resto.back.reports.olap.engine.ReportConfig;
import resto.back.reports.olap.engine.impl.AbstractFieldStrategy;
import resto.back.reports.olap.engine.impl.filter.FilterDateRangeCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterIncludeValuesCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterRangeCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterSingleValueCriteria;
import resto.back.reports.olap.engine.impl.filter.FilterValuesSetCriteria;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.XMLConverter;
import resto.utils.ColumnType;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;

import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;
import static resto.back.reports.olap.engine.FieldVisibility.DEPRECATED;
import static resto.db.hibernate.HibernateSession.exec;
import static resto.utils.ColumnType.AMOUNT;
import static resto.utils.ColumnType.DATE;
import static resto.utils.ColumnType.DATETIME;
import static resto.utils.ColumnType.DATE_WITH_DAY;
import static resto.utils.ColumnType.ENUM;
import static resto.utils.ColumnType.ID;
import static resto.utils.ColumnType.ID_STRING;
import static resto.utils.ColumnType.MONEY;
import static resto.utils.ColumnType.MONTH;
import static resto.utils.ColumnType.OBJECT;
import static resto.utils.ColumnType.PERCENT;
import static resto.utils.ColumnType.YEAR;
import static resto.utils.DateUtils.toDate;
import static resto.utils.DateUtils.toLocalDate;

/**
 * Сервис REST API для доступа к отчетам.
 */
@Path("v2/reports/olap")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public final class OlapReportsApiService {

    /**
     * Types whose filter values arrive as enum constant names; ENUM uses the strategy's enum
     * class, while OBJECT is accepted for a single field in transformValuesInFilters.
     */
    private static final EnumSet<ColumnType> LOCALIZABLE_TYPES = EnumSet.of(ENUM, OBJECT);
    /**
     * Types whose filter values are converted to BigDecimal from their string form.
     */
    private static final EnumSet<ColumnType> BIG_DECIMAL_TYPES = EnumSet.of(MONEY, PERCENT, AMOUNT);
    /**
     * Types whose filter values are parsed from ISO date or ISO date-time strings.
     */
    private static final EnumSet<ColumnType> DATE_TYPES = EnumSet.of(DATETIME, DATE, DATE_WITH_DAY, MONTH, YEAR);

    /**
     * Lists columns using FieldVisibility.HIDDEN as the visibility argument, while
     * checkCorrectness looks columns up with DEPRECATED, so which names are listed and which are
     * accepted depends on those two arguments.
     */
    @GET
    @Path("columns")
    public static Map<String, OlapReportColumn> getOlapColumns(
            @QueryParam("reportType") OlapReports reportType) {
        // A missing reportType query parameter arrives as null and is rejected with a
        // NullPointerException carrying this message.
        Objects.requireNonNull(reportType, "Required parameter 'reportType' is not specified");
        return OlapReportService.getAvailableColumns(reportType, FieldVisibility.HIDDEN);
    }


    /**
     * Получить список всех сохраненных пресетов OLAP-отчета
     * @return Список пресетов в JSON-формате
     */
    @GET
    @Path("presets")
    public static Collection<OlapReportSettingDto> getAllOlapPresets() {
        // Presets come back as cloned DTOs with single-value filters rewritten, so calling this
        // never alters the stored entities.
        return collectAndPreparePresetsForJsonSerialization();
    }

    /**
     * Получить список всех сохраненных пресетов OLAP-отчета указанного типа
     * @return Список пресетов в JSON-формате
     */
    @GET
    @Path("presets/{presetType}")
    public static Collection<OlapReportSettingDto> getOlapPresetsByType(
            @PathParam("presetType") String presetType) {
        Objects.requireNonNull(presetType, "Required parameter 'presetType' is not specified");

        // The path string is mapped through OlapReportTypeDto.toDto and compared with == against
        // each preset's type; an empty list is returned when nothing matches.
        OlapReportTypeDto reportType = OlapReportTypeDto.toDto(presetType);
        return collectAndPreparePresetsForJsonSerialization()
                .stream()
                .filter(s -> s.getReportType() == reportType)
                .collect(Collectors.toList());
    }

    /**
     * Сформировать отчёт из OLAP по заданным настройкам
     * 
     * @return Сам отчет
     */
    @POST
    @Path("/")
    public static Report getOlapReport(OlapReportSettingDto dto) {
        // The summary flag is read from the DTO and passed separately, because buildReport takes
        // it as its own argument.
        final OlapReportSetting setting = dto.convertToReportSetting();
        return getOlapReport(setting, dto.isBuildSummary());
    }

    /**
     * Public build path for callers that already hold a setting. The setting is changed in place:
     * nulls become empty, range flags get defaults and filter values are replaced by typed values,
     * so a caller cannot reuse it expecting its original contents.
     */
    public static Report getOlapReport(OlapReportSetting setting, boolean buildSummary) {
        // Nulls are replaced first because checkCorrectness and the filter steps iterate these
        // collections directly and would fail on null.
        if (setting.getGroupByColFields() == null) {
            setting.setGroupByColFields(Collections.<String>emptyList());
        }
        if (setting.getGroupByRowFields() == null) {
            setting.setGroupByRowFields(Collections.<String>emptyList());
        }
        if (setting.getAggregateFields() == null) {
            setting.setAggregateFields(Collections.<String>emptyList());
        }
        if (setting.getFilters() == null) {
            // An empty map is enough here because the later steps change criterion objects and
            // never put into the map itself.
            setting.setFilters(Collections.<String, FilterCriteria<?>>emptyMap());
        }
        
        // Validation runs before any conversion, so an unknown field or a disallowed grouping,
        // aggregation or filter fails with IllegalArgumentException before the report is built.
        checkCorrectness(setting);
        // Range defaults are filled before conversion, so every range reaching the engine has both
        // inclusive flags set.
        processDefaultValuesInFilters(setting);
        // After this, filter values hold typed objects instead of the strings and numbers parsed
        // from JSON.
        transformValuesInFilters(setting);
        
        // The build is passed as a lambda to HibernateSession.exec, and its returned Report is
        // used below.
        final Report report = exec(() -> OlapReportService.buildReport(setting, buildSummary));

        // The config is fetched again only to find which fields have column type DATE, that is,
        // dates without time.
        final ReportConfig reportConfig = OlapReportService.getOlapReportConfig(setting.getReportType());
        final Collection<FieldStrategy> fieldStrategies = reportConfig.getStrategies(FieldStrategy.class);
        final Set<String> dateWithoutTimeFields = fieldStrategies.stream()
                .filter(f -> f.getColumnType() == DATE)
                .map(FieldStrategy::getCanonicalId)
                .collect(Collectors.toSet());
        // если в отчетах только будут даты без времени, то может стоит хранить просто в data даты в LocalDate?
        if (!Collections.disjoint(dateWithoutTimeFields, setting.getGroupByRowFields()) ||
            !Collections.disjoint(dateWithoutTimeFields, setting.getGroupByColFields())) {
            // Rows of report data are maps that are changed in place, so the report returned below
            // carries LocalDate values for these fields.
            shrinkDatesForSerialization(dateWithoutTimeFields, report.getData());
            // Summary keys are the grouping-context maps, so the same replacement is applied to
            // them.
            shrinkDatesForSerialization(dateWithoutTimeFields, report.getSummary().keySet());
        }
        return prepareReportForJsonSerialization(report);
    }


    /**
     * Сформировать OLAP-отчет по заданному пресету
     * @param presetId Идентификатор пресета
     * @param summary Признак необходимости формирования полей summary
     * @param dateFromStr Дата начала периода выборки. Если не задана, то нет ограничения снизу
     * @param dateToStr Дата окончания периода выборки. Если не задана, то нет ограничения сверху
     * @return Сам отчет
     */
    @GET
    @Path("byPresetId/{presetId}")
    public static Report getOlapReportByPreset(
            @PathParam("presetId") Guid presetId,
            @QueryParam("summary") Boolean summary,
            @QueryParam("dateFrom") String dateFromStr,
            @QueryParam("dateTo") String dateToStr) {

        // The preset is loaded by id through the EntityManager obtained from the service locator.
        OlapReportSetting olapPreset = RestoServiceLocator.get(EntityManager.class).get(OlapReportSetting.class, presetId);
        // An unknown id gives a NullPointerException with this message; a deleted preset gives an
        // IllegalArgumentException from Validate.isTrue.
        Objects.requireNonNull(olapPreset, String.format("Report preset with id=%s is not found", presetId));
        Validate.isTrue(!olapPreset.isDeleted(),
                String.format("Cannot build report for deleted preset %s '%s'", presetId, olapPreset.getName()));

        // The deep clone means the date filter added below never touches the persistent preset.
        OlapReportSetting presetCopy = XMLConverter.INSTANCE.deepClone(olapPreset, false);
        // Either bound may be omitted; a given bound must be an ISO date or date-time string for
        // parseDate.
        Date dateFrom = dateFromStr != null ? parseDate(dateFromStr) : null;
        Date dateTo = dateToStr != null ? parseDate(dateToStr) : null;
        if (dateFrom != null || dateTo != null) {
            // The range is keyed by the report type's date field and replaces any filter already
            // stored for it; the low bound is inclusive, the high bound exclusive, and a null
            // bound leaves that side open.
            presetCopy.getFilters().put(olapPreset.getReportType().getDateOlapField(),
                    new FilterDateRangeCriteria(dateFrom, true, dateTo, false));
        }

        // Without the summary query parameter, the default comes from RestoProperties.
        boolean actualBuildSummary = (summary == null ?
                RestoServiceLocator.get(RestoProperties.class).getOlapBuildSummaryDefaultValue() :
                summary);

        // This path calls neither checkCorrectness, the filter default and conversion steps, nor
        // date shrinking; the preset's filters reach the engine as stored, plus the optional date
        // range.
        Report report = exec(() -> OlapReportService.buildReport(presetCopy, actualBuildSummary));
        return prepareReportForJsonSerialization(report);
    }


    /**
     * Загрузить из БД (неудаленные) пресеты OLAP-отчета перевести их в DTO-объекты  и приведить к виду,
     * удобному для JSON-сериализации.
     * @return Список пресетов
     */
    private static List<OlapReportSettingDto> collectAndPreparePresetsForJsonSerialization() {
        // Only presets not marked deleted are loaded.
        List<OlapReportSetting> presets = RestoServiceLocator.get(EntityManager.class)
                .getAllNotDeletedCopy(OlapReportSetting.class);

        // Изменения вносятся в копию пресетов
        List<OlapReportSetting> presetsCopy = XMLConverter.INSTANCE.deepClone(presets, false);

        // Each single-value filter becomes an include-values filter holding that one value, so the
        // DTOs show such filters as value lists.
        for (OlapReportSetting preset : presetsCopy) {
            Map<String, FilterCriteria<?>> filters = preset.getFilters();
            // The loop walks a copy of the entries because it puts into the live filters map while
            // iterating.
            for (Map.Entry<String, FilterCriteria<?>> entry : new HashMap<>(filters).entrySet()) {
                FilterCriteria<?> filter = entry.getValue();
                if (filter instanceof FilterSingleValueCriteria) {
                    FilterSingleValueCriteria singleValueCriteria = (FilterSingleValueCriteria) filter;
                    FilterIncludeValuesCriteria includeValuesCriteria = new FilterIncludeValuesCriteria(singleValueCriteria.getValue());
                    filters.put(entry.getKey(), includeValuesCriteria);
                }
            }
        }

        // Each cloned setting is wrapped in an OlapReportSettingDto through its constructor.
        return presetsCopy.stream().map(OlapReportSettingDto::new).collect(Collectors.toList());
    }

    private static void initNullFields(OlapReportSetting settings) {
        if (settings.getGroupByColFields() == null) {
            settings.setGroupByColFields(emptyList());
        }
        if (settings.getGroupByRowFields() == null) {
            settings.setGroupByRowFields(emptyList());
        }
        if (settings.getAggregateFields() == null) {
            settings.setAggregateFields(emptyList());
        }
        if (settings.getFilters() == null) {
            settings.setFilters(emptyMap());
        }
    }

    /**
     * Wraps the report in an anonymous subclass sharing the same data and summary objects; the
     * field initializer runs buildSummaryJson once at construction, and getSummaryJson returns
     * that stored list.
     */
    private static Report prepareReportForJsonSerialization(Report report) {
        return new Report(report.getData(), report.getSummary()) {
            @NotNull
            private List<List<Map<String, Object>>> summaryJsonSorted = buildSummaryJson();

            @NotNull @Override
            public List<List<Map<String, Object>>> getSummaryJson() {
                return summaryJsonSorted;
            }

            @SuppressWarnings("unchecked")
            @NotNull
            private List<List<Map<String, Object>>> buildSummaryJson() {
                // Sorting is done only when pretty printing is enabled; otherwise the superclass's
                // summary JSON is returned unchanged.
                if (RestoServiceLocator.get(RestoProperties.class).isRestApiJsonPrettyPrintingEnabled()) {
                    // Сортировка context-map внутри summary массива (получен через getSummary()) по ключам
                    List<List<Map<String, Object>>> list = getSummary().entrySet().stream()
                        .map(e -> {
                            // Each summary entry becomes a two-element list, context map then
                            // value map, both copied into TreeMaps so their keys print in natural
                            // order.
                            List<Map<String, Object>> pair = new ArrayList<>(2);
                            // Интересен список контекста (обычно первый элемент) и сами параметры (обычно второй)
                            pair.add(new TreeMap<>(e.getKey()));
                            pair.add(new TreeMap<>(e.getValue()));
                            return pair;
                        })
                        .collect(Collectors.toList());
                    List<List<List<Map<String, Object>>>> partition = new ArrayList<>(Lists.partition(list, 2));
                    list = new ArrayList<>();
                    partition.forEach(list::addAll);
                    // Entries are ordered by their toString text, so the order is lexicographic; a
                    // context printed as {a=10} sorts before {a=9}, because '1' is less than '9'.
                    list.sort((o1, o2) -> o1.toString().compareTo(o2.toString()));
                    
                    return list;
                }
                // Falls back to the base Report behaviour for summary JSON.
                return super.getSummaryJson();
            }
        };
    }

    /**
     * Проверка возможности применения указанных полей выборки, группировки и аггрегации для отчета данного типа
     * @throws IllegalArgumentException Если возникли проблемы в полях
     */
    public static void checkCorrectness(OlapReportSetting settings) {
        // All four loops look names up in this copy of the columns for the report type, taken with
        // DEPRECATED visibility.
        Map<String, OlapReportColumn> reportColumnMap =
                new HashMap<>(OlapReportService.getAvailableColumns(settings.getReportType(), DEPRECATED));
        // Every row grouping field must exist and allow grouping; the first failing field throws,
        // and later fields are not checked.
        for (String groupByRowField : settings.getGroupByRowFields()) {
            OlapReportColumn column = reportColumnMap.get(groupByRowField);
            if (column == null) {
                throw new IllegalArgumentException(String.format("Unknown OLAP field '%s'", groupByRowField));
            }
            if (!column.isGroupingAllowed()) {
                throw new IllegalArgumentException(String.format("Grouping is not allowed for field '%s'", groupByRowField));
            }
        }

        // Column grouping fields get the same existence and grouping checks as row fields.
        for (String groupByColField : settings.getGroupByColFields()) {
            OlapReportColumn column = reportColumnMap.get(groupByColField);
            if (column == null) {
                throw new IllegalArgumentException(String.format("Unknown OLAP field '%s'", groupByColField));
            }
            if (!column.isGroupingAllowed()) {
                throw new IllegalArgumentException(String.format("Grouping is not allowed for field '%s'", groupByColField));
            }
        }

        // Aggregate fields must exist and allow aggregation.
        for (String aggregateField : settings.getAggregateFields()) {
            OlapReportColumn column = reportColumnMap.get(aggregateField);
            if (column == null) {
                throw new IllegalArgumentException(String.format("Unknown OLAP field '%s'", aggregateField));
            }
            if (!column.isAggregationAllowed()) {
                throw new IllegalArgumentException(String.format("Aggregation is not allowed for field '%s'", aggregateField));
            }
        }

        // Only filter keys are checked here; the criterion values are validated later, during
        // conversion.
        for (String filterField : settings.getFilters().keySet()) {
            OlapReportColumn column = reportColumnMap.get(filterField);
            if (column == null) {
                throw new IllegalArgumentException(String.format("Unknown OLAP field '%s'", filterField));
            }
            if (!column.isFilteringAllowed()) {
                throw new IllegalArgumentException(String.format("Filtering is not allowed for field '%s'", filterField));
            }
        }
    }

    /**
     * Отбрасывание от значений полей с датами без времени временной части.
     */
    private static void shrinkDatesForSerialization(Set<String> dateWithoutTimeFields,
                                                    Collection<Map<String, Object>> data) {
        // One set is reused for all rows and cleared at the start of each row.
        Set<String> fieldsToReplace = new HashSet<>();
        for (Map<String, Object> entry : data) {

            // Clearing matters: without it, names found in an earlier row would be replaced in
            // this row even when its value is not a Date, failing the cast below.
            fieldsToReplace.clear();

            // Накапливаем имена полей, которые нужно преобразовать
            entry.entrySet().forEach(e -> {
                // Names are collected first and replaced afterwards, so the row map is not changed
                // while its entry set is being traversed.
                if (dateWithoutTimeFields.contains(e.getKey())) {
                    // Only Date values are converted; values that are already LocalDate, or null,
                    // are skipped, so a second pass over the same data changes nothing.
                    if (e.getValue() instanceof Date) {
                        fieldsToReplace.add(e.getKey());
                    }
                }
            });

            // Заменяем значения для намеченных на преобразование полей
            fieldsToReplace.forEach(f -> {
                Date value = (Date) entry.get(f);
                // A Timestamp is turned into a LocalDate through toLocalDateTime, which drops the
                // time part; any other Date goes through DateUtils.toLocalDate.
                if (value instanceof Timestamp) {
                    Timestamp timestamp = (Timestamp) value;
                    LocalDate localDate = timestamp.toLocalDateTime().toLocalDate();
                    entry.put(f, localDate);
                }
                else {
                    entry.put(f, toLocalDate(value));
                }
            });
        }
    }

    /**
     * Приводит значения в фильтрах отчета к типам, которые может обработать OLAP-механизм
     * (идентификаторы, перечисления, числа, даты).
     * @param settings Исходные данные фильтров
     */
    @SuppressWarnings("unchecked")
    public static void transformValuesInFilters(OlapReportSetting settings) {
        // The report type's strategies decide how each filter field's values are converted.
        ReportConfig reportConfig = OlapReportService.getOlapReportConfig(settings.getReportType());
        Collection<FieldStrategy> fieldStrategies = reportConfig.getStrategies(FieldStrategy.class);
        
        // Five maps are built, from canonical id to strategy, one per conversion kind. Only filter
        // or group strategies count; when two share an id, the merge keeps the group strategy. For
        // example, filter then group gives u=filter, v=group, and the merge returns v.
        Map<String, AbstractFieldStrategy> idParamMap = fieldStrategies.stream()
            .filter(fs -> fs instanceof FieldFilterStrategy || fs instanceof FieldGroupStrategy)
            .filter(fs -> ID == fs.getColumnType())
            .collect(Collectors.toMap(FieldStrategy::getCanonicalId, 
                    fs -> (AbstractFieldStrategy) fs, 
                    (u, v) -> u instanceof FieldGroupStrategy ? u : v)
            );
        Map<String, AbstractFieldStrategy> idStringParamMap = fieldStrategies.stream()
            .filter(fs -> fs instanceof FieldFilterStrategy || fs instanceof FieldGroupStrategy)
            .filter(fs -> ID_STRING == fs.getColumnType())
            .collect(Collectors.toMap(FieldStrategy::getCanonicalId, 
                    fs -> (AbstractFieldStrategy) fs, 
                    (u, v) -> u instanceof FieldGroupStrategy ? u : v)
            );
        Map<String, AbstractFieldStrategy> enumParamMap = fieldStrategies.stream()
            .filter(fs -> fs instanceof FieldFilterStrategy || fs instanceof FieldGroupStrategy)
            .filter(fs -> LOCALIZABLE_TYPES.contains(fs.getColumnType()))
            .collect(Collectors.toMap(FieldStrategy::getCanonicalId, 
                    fs -> (AbstractFieldStrategy) fs, 
                    (u, v) -> u instanceof FieldGroupStrategy ? u : v)
            );
        Map<String, AbstractFieldStrategy> decimalParamMap = fieldStrategies.stream()
            .filter(fs -> fs instanceof FieldFilterStrategy || fs instanceof FieldGroupStrategy)
            .filter(fs -> BIG_DECIMAL_TYPES.contains(fs.getColumnType()))
            .collect(Collectors.toMap(FieldStrategy::getCanonicalId, 
                    fs -> (AbstractFieldStrategy) fs, 
                    (u, v) -> u instanceof FieldGroupStrategy ? u : v)
            );
        Map<String, AbstractFieldStrategy> dateParamMap = fieldStrategies.stream()
            .filter(fs -> fs instanceof FieldFilterStrategy || fs instanceof FieldGroupStrategy)
            .filter(fs -> DATE_TYPES.contains(fs.getColumnType()))
            .collect(Collectors.toMap(FieldStrategy::getCanonicalId, 
                    fs -> (AbstractFieldStrategy) fs, 
                    (u, v) -> u instanceof FieldGroupStrategy ? u : v)
            );

        // Reads a criterion's raw values as a collection: a value set as is, a single value as a
        // one-element list, or a range as [from, to]. Any other criterion type throws
        // IllegalArgumentException, but only for fields found in one of the maps.
        final Function<FilterCriteria<?>, Collection> valuesGetter = t -> {
            if (t instanceof FilterValuesSetCriteria) {
                return ((FilterValuesSetCriteria) t).getValues();
            }
            if (t instanceof FilterSingleValueCriteria) {
                return Collections.singletonList(((FilterSingleValueCriteria) t).getValue());
            }
            if (t instanceof FilterRangeCriteria) {
                FilterRangeCriteria rangeCriteria = (FilterRangeCriteria) t;
                return Arrays.asList(rangeCriteria.getFrom(), rangeCriteria.getTo());
            }
            throw new IllegalArgumentException();
        };

        // Criteria are changed in place; map keys and criterion objects stay the same, and fields
        // found in no map are left untouched.
        for (Map.Entry<String, FilterCriteria<?>> e : settings.getFilters().entrySet()) {

            String fieldId = e.getKey();
            FilterCriteria<?> filterCriteria = e.getValue();

            Stream<Object> transformedStream = null;

            // The first matching map wins, checked in this order: ID, ID_STRING, localizable,
            // decimal, date.
            if (idParamMap.containsKey(fieldId)) {
                // Values are parsed from their string form with Guid.valueOf; nulls, such as an
                // open range end, pass through as null.
                transformedStream = ((Collection<Object>) valuesGetter.apply(filterCriteria)).stream()
                        .map(t -> (t != null ? Guid.valueOf(t.toString()) : null));
            }
            else if (idStringParamMap.containsKey(fieldId)) {
                // Values are lower-cased; a non-String value fails the cast with
                // ClassCastException.
                transformedStream = ((Collection<Object>) valuesGetter.apply(filterCriteria)).stream()
                        .map(t -> (t != null ? ((String) t).toLowerCase() : null));
            }
            else if (enumParamMap.containsKey(fieldId)) {
                AbstractFieldStrategy strategy = enumParamMap.get(fieldId);
                final Class enumClass;
                switch (strategy.getColumnType()) {
                    case ENUM:
                        // An ENUM field must declare its enum class, or a NullPointerException is
                        // thrown.
                        enumClass = Objects.requireNonNull(strategy.getEnumClass());
                        break;
                    case OBJECT:
                        // OBJECT filtering is accepted only for the field TransactionType.Code,
                        // whose values are TransactionType constant names; any other OBJECT field
                        // fails with IllegalArgumentException.
                        Validate.isTrue("TransactionType.Code".equals(fieldId),
                            String.format("Filtering is not yet supported for field %s", fieldId));
                        enumClass = TransactionType.class;
                        break;
                    default:
                        throw new IllegalStateException(
                                "Unhandled column type for filter values replacement: " + strategy.getColumnType());
                }

                // Each string must be the exact name of a constant; Enum.valueOf throws
                // IllegalArgumentException for any other name.
                transformedStream = ((Collection<String>) valuesGetter.apply(filterCriteria)).stream()
                        .map(t -> (t != null ? Enum.valueOf(enumClass, t) : null));

                if (strategy.getColumnType() == OBJECT) {
                    // For OBJECT fields the enum constant is then passed through the strategy's
                    // read function, so the filter holds that function's result.
                    Function readFunction = t -> ((Function) Objects.requireNonNull(strategy.getReadFunction())).apply(t);
                    transformedStream = transformedStream.map(readFunction::apply);
                }
            }
            else if (decimalParamMap.containsKey(fieldId)) {
                // Числовые значения любого типа переводятся в BigDecimal через строковое представление
                transformedStream = ((Collection<Object>) valuesGetter.apply(filterCriteria)).stream()
                        .map(t -> (t != null ? DecimalUtils.newBigDecimal(t.toString()) : null));
            }
            else if (dateParamMap.containsKey(fieldId)) {
                // Strings of exactly 10 characters are parsed as ISO local dates and longer ones
                // as ISO local date-times; any other form throws DateTimeParseException, and a
                // non-String value fails the cast.
                transformedStream = ((Collection<Object>) valuesGetter.apply(filterCriteria)).stream()
                        .map(t -> {
                            if (t != null) {
                                final String dateStr = (String) t;
                                if (dateStr.length() == 10) {
                                    return toDate(LocalDate.parse(dateStr, DateTimeFormatter.ISO_LOCAL_DATE));
                                }
                                return toDate(LocalDateTime.parse(dateStr, DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                            }
                            else {
                                return null;
                            }
                        });
            }

            if (transformedStream != null) {
                // Values are collected in their original order, so elements 0 and 1 of a range map
                // back to from and to.
                List<Object> transformedValues = transformedStream.collect(Collectors.toList());
                // Values go back into the criterion type they were read from; a single value takes
                // element 0.
                if (filterCriteria instanceof FilterValuesSetCriteria) {
                    ((FilterValuesSetCriteria) filterCriteria).setValues(transformedValues);
                } else if (filterCriteria instanceof FilterSingleValueCriteria) {
                    ((FilterSingleValueCriteria) filterCriteria).setValue(transformedValues.get(0));
                } else if (filterCriteria instanceof FilterRangeCriteria) {
                    FilterRangeCriteria rangeCriteria = (FilterRangeCriteria) filterCriteria;
                    // Range bounds are cast to Comparable, so a converted value that is not
                    // Comparable fails here with ClassCastException.
                    rangeCriteria.setFrom((Comparable<?>) transformedValues.get(0));
                    rangeCriteria.setTo((Comparable<?>) transformedValues.get(1));
                } else {
                    throw new IllegalStateException("Unsupported filter type: " + filterCriteria.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Преобразование строкового представления даты в дату, понятную olap. Строка либо в ISO Date-формате,
     * либо в формате ISO Date-Time
     */
    public static Date parseDate(String dateStr) {
        // Parsing is delegated to DateUtils.parseIsoDate, which is also used for the dateFrom and
        // dateTo parameters of preset reports.
        return DateUtils.parseIsoDate(dateStr);
    }

    private static void processDefaultValuesInFilters(OlapReportSetting settings) {
        // Only range criteria are changed. With both flags null, a range from 10 to 20 becomes 10
        // ≤ x < 20, half-open like the preset date range; a flag already set is kept.
        for (FilterCriteria<?> filterCriteria : settings.getFilters().values()) {
            if (filterCriteria instanceof FilterRangeCriteria) {
                FilterRangeCriteria rangeCriteria = (FilterRangeCriteria) filterCriteria;
                if (rangeCriteria.getIncludeLow() == null) {
                    rangeCriteria.setIncludeLow(true);
                }
                if (rangeCriteria.getIncludeHigh() == null) {
                    rangeCriteria.setIncludeHigh(false);
                }
            }
        }
    }
}
