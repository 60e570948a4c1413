/*
 * Exposes assembly charts and prepared charts over a JSON REST API for reading, creating, updating
 * and deleting them. The read endpoints resolve a product and an optional department, look charts
 * up in AssemblyChartTable or PreparedAssemblyChartTable, and map them to DTOs inside a
 * ChartResultDto. getAll and getAllUpdate share one implementation and use the exported revision
 * number for incremental sync, also reporting the ids of deleted charts. Writes sort the DTO items
 * by sort weight, set package counts, and validate the result into a list of ErrorDto. Only an
 * error-free DTO is converted and passed to ProductsAssemblyChartService, whose save status
 * becomes either the reread chart or an error result.
 */
package resto.api.v2.assemblyCharts;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.DisplayableApiException;
import resto.api.util.ApiHelper;
import resto.api.util.media.DateProvider;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.assemblyCharts.dto.AssemblyChartDto;
import resto.api.v2.assemblyCharts.dto.AssemblyChartItemDto;
import resto.api.v2.assemblyCharts.dto.ChartResultDto;
import resto.api.v2.assemblyCharts.dto.PreparedChartDto;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.AssemblyChartNode;
import resto.back.store.AssemblyChartSaveResult;
import resto.back.store.AssemblyChartTable;
import resto.back.store.AssemblyChartsTreeDayRecursiveBuilder;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.ProductsAssemblyChartService;
import resto.back.store.recompute.PreparedAssemblyChart;
import resto.back.store.recompute.PreparedAssemblyChartTable;
import resto.back.store.recompute.StoreSessionTemplate;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.Entity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.deleted.DeletedEntityUtils;
import resto.db.hibernate.HibernateSession;
import resto.db.revisions.RevisionDao;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Сервис доступа к калькуляционным картам
 */
@Path("v2/assemblyCharts")
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
public class AssemblyChartApiService {

    /**
     * One logger shared by all instances, used only to warn when a client asks for a revision
     * above the exportable maximum.
     */
    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * Parses the date query strings of the instance endpoints into java.util.Date values.
     */
    private final @NotNull DateProvider dateProvider = new DateProvider();

    /**
     * Full export of charts for the period: it passes -1 as the known revision, which turns off
     * revision filtering and leaves the deleted-id sets null.
     */
    @GET
    @Path("getAll")
    public ChartResultDto getAll(
            @QueryParam("dateFrom") @NotNull final String dateFrom,
            @QueryParam("dateTo") @Nullable final String dateTo,
            @QueryParam("includeDeletedProducts") @DefaultValue("true") boolean includeDeletedProducts,
            @QueryParam("includePreparedCharts") @DefaultValue("false") boolean includePreparedCharts) {
        return HibernateSession.exec(()->getAllUpdateImpl(-1, dateFrom, dateTo, includeDeletedProducts, includePreparedCharts));
    }

    /**
     * Incremental export: returns only charts whose revision is above knownRevision, plus the ids
     * deleted since then, and the new revision to send next time.
     */
    @GET
    @Path("getAllUpdate")
    public ChartResultDto getAllUpdate(
            @QueryParam("knownRevision") final int knownRevision,
            @QueryParam("dateFrom") @NotNull final String dateFrom,
            @QueryParam("dateTo") @Nullable final String dateTo,
            @QueryParam("includeDeletedProducts") @DefaultValue("true") boolean includeDeletedProducts,
            @QueryParam("includePreparedCharts") @DefaultValue("false") boolean includePreparedCharts) {
        return HibernateSession.exec(()->getAllUpdateImpl(knownRevision, dateFrom, dateTo, includeDeletedProducts, includePreparedCharts));
    }

    /**
     * Shared body of getAll and getAllUpdate, run inside a Hibernate session. A negative
     * knownRevision means a full export and a positive one means an incremental export.
     */
    private ChartResultDto getAllUpdateImpl(int knownRevision, @NotNull String dateFromRequested, @Nullable String dateToRequested,
                                            boolean includeDeletedProducts, boolean includePreparedCharts) {
        Date dateFrom = dateProvider.parse(dateFromRequested);
        // An empty or missing dateTo leaves the period open up to DateUtils.MAX_DATE.
        Date dateTo = StringUtils.isEmpty(dateToRequested) ? DateUtils.MAX_DATE : dateProvider.parse(dateToRequested);

        // Revisioned requests need deleted products included, otherwise the client's revision
        // chain would skip changes to charts of deleted products.
        if (knownRevision > 0 && !includeDeletedProducts) {
            throw new IllegalArgumentException("Please specify includingDeletedProducts = true in ALL revisioned requests including first getAllUpdate or getAll");
        }
        // Zero is rejected because it matches neither mode: -1 comes from getAll and positive
        // values come from earlier responses.
        if (knownRevision == 0) {
            throw new IllegalArgumentException("knownRevision is not specified");
        }
        // Without deleted products no revision is tracked, so -1 is returned as the revision. This
        // is only reached with a negative knownRevision, because the check above throws for
        // positive ones.
        int maxExportableRevision = includeDeletedProducts ? RestoServiceLocator.get(RevisionDao.class).getMaxExportableRevision() : -1;
        // A known revision above the server maximum cannot be answered incrementally. For example,
        // knownRevision 120 with a maximum of 100 gets a result with revision -1 and null lists,
        // so the client can start over.
        if (knownRevision >= 0 && knownRevision > maxExportableRevision) {
            LOG.warn.format("Requested revision is greater than max exportable revision (Server DB was rolled back?): %d > %d. Returning special empty result.",
                    knownRevision, maxExportableRevision);
            return new ChartResultDto(-1, null, null, null, null);
        }

        // Charts come from the table's getAllByIntersection for the parsed period and are then
        // filtered in memory.
        final Collection<AssemblyChart> assemblyCharts = AssemblyChartTable.getInstance().getAllByIntersection(dateFrom, dateTo);
        // With knownRevision 100, a chart at revision 101 is included and one at revision 100 is
        // left out. Department is null here, so the DTOs are not tied to a department.
        List<AssemblyChartDto> assemblyChartDtos = assemblyCharts.stream()
                .filter((chart) -> knownRevision < 0 || knownRevision < chart.getRevision())
                .filter((chart) -> includeDeletedProducts || !chart.getProduct().isDeleted())
                .map((ac) -> AssemblyChartDto.from(ac, null))
                .collect(Collectors.toList());
        // The deleted ids are read from the database for revisions after knownRevision. The
        // LinkedHashSet drops duplicates and keeps their order. ApiHelper.toUuidStrict converts
        // the ids to UUIDs.
        Set<UUID> deletedAssemblyChartIds = (knownRevision < 0) ? null
                : new LinkedHashSet<>(ApiHelper.toUuidStrict(DeletedEntityUtils.listDeletedItemIdsDb(AssemblyChart.class, knownRevision, null)));

        List<PreparedChartDto> preparedChartDtos;
        Set<UUID> deletedPreparedChartIds;
        // Prepared charts go through the same revision and deleted-product filters as assembly
        // charts. When they are not requested, both of their result fields stay null rather than
        // empty.
        if (includePreparedCharts) {
            Collection<PreparedAssemblyChart> preparedCharts = PreparedAssemblyChartTable.getInstance().getAllByIntersection(dateFrom, dateTo);
            preparedChartDtos = preparedCharts.stream()
                    .filter(entity -> knownRevision < 0 || knownRevision < entity.getRevision())
                    .filter(entity -> includeDeletedProducts || !entity.getProduct().isDeleted())
                    .map(pc -> PreparedChartDto.from(pc, null))
                    .collect(Collectors.toList());
            deletedPreparedChartIds = (knownRevision < 0) ? null
                    : new LinkedHashSet<>(ApiHelper.toUuidStrict(DeletedEntityUtils.listDeletedItemIdsDb(PreparedAssemblyChart.class, knownRevision, null)));
        } else {
            preparedChartDtos = null;
            deletedPreparedChartIds = null;
        }
        // The revision returned is the server maximum read before the query, so the client's next
        // knownRevision picks up anything changed afterwards.
        return new ChartResultDto(maxExportableRevision, assemblyChartDtos, preparedChartDtos, deletedAssemblyChartIds, deletedPreparedChartIds);
    }

    /**
     * Builds the chart tree for one product on one date, optionally for a department, and returns
     * every chart collected recursively from the root node.
     */
    @GET
    @Path("getTree")
    public ChartResultDto getTree(
            @QueryParam("date") @NotNull final String date,
            @QueryParam("productId") @NotNull final UUID productId,
            @QueryParam("departmentId") @Nullable final UUID departmentId) {

        final var dateFrom = dateProvider.parse(date);
        final var product =
                EntityResolverHelper.resolveProduct(productId, null, false);

        final var department = (departmentId == null) ? null :
                EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);

        // The builder is bound to the date and department, so all nested charts are picked for the
        // same day and department context.
        final var builder = new AssemblyChartsTreeDayRecursiveBuilder(dateFrom, department);
        final var node = builder.buildRecursiveByProduct(product);
        // With no tree for the product, the result has empty lists rather than null lists, unlike
        // the unrequested case in getAllUpdateImpl.
        if (node == null) {
            return new ChartResultDto(-1, Collections.emptyList(), Collections.emptyList(), null, null);
        }
        List<AssemblyChartDto> assemblyChartDtos = node.getChartsRecursive()
                .stream()
                .map(ac -> AssemblyChartDto.from(ac, department))
                .collect(Collectors.toList());
        // Only the root product's prepared chart is added. Prepared charts of nested products are
        // not collected here.
        final PreparedAssemblyChart preparedAssemblyChart = PreparedAssemblyChartTable.getInstance().getByDate(product, dateFrom);
        final List<PreparedChartDto> preparedChartDtos = new ArrayList<>();
        if (preparedAssemblyChart != null) {
            preparedChartDtos.add(PreparedChartDto.from(preparedAssemblyChart, department));
        }
        // Tree results carry no revision (-1) and no deleted ids, because they are not part of
        // revision sync.
        return new ChartResultDto(-1, assemblyChartDtos, preparedChartDtos, null, null);
    }

    /**
     * Returns the single assembly chart in effect for the product on the given date.
     */
    @GET
    @Path("getAssembled")
    @NotNull
    public ChartResultDto getAssembled(
            @QueryParam("date") @NotNull final String date,
            @QueryParam("productId") @NotNull final UUID productId,
            @QueryParam("departmentId") @Nullable final UUID departmentId) {
        final var dateFrom = dateProvider.parse(date);
        final var product = EntityResolverHelper.resolveProduct(productId, null, false);
        final var department = (departmentId == null) ? null : EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);

        final AssemblyChart assemblyChart = AssemblyChartTable.getInstance().getByDate(product, dateFrom);

        // When no chart applies on that date, the returned list holds a single null element
        // instead of being empty.
        final AssemblyChartDto dto = assemblyChart == null ? null : AssemblyChartDto.from(assemblyChart, department);
        final ChartResultDto chartResultDto = new ChartResultDto(-1, Collections.singletonList(dto), null, null, null);
        if (chartResultDto == null) {
            throw new IllegalStateException("@NotNull method resto/api/v2/assemblyCharts/AssemblyChartApiService.getAssembled must not return null");
        }
        return chartResultDto;
    }

    /**
     * Returns the single prepared chart in effect for the product on the date. As in getAssembled,
     * a missing chart gives a one-element list holding null.
     */
    @GET
    @Path("getPrepared")
    @NotNull
    public ChartResultDto getPrepared(
            @QueryParam("date") @NotNull final String date,
            @QueryParam("productId") @NotNull final UUID productId,
            @QueryParam("departmentId") @Nullable final UUID departmentId) {
        final var dateFrom = dateProvider.parse(date);
        final var product = EntityResolverHelper.resolveProduct(productId, null, false);
        final var department = (departmentId == null) ? null : EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);

        final PreparedAssemblyChart assemblyChart = PreparedAssemblyChartTable.getInstance().getByDate(product, dateFrom);

        final PreparedChartDto dto = assemblyChart == null ? null : PreparedChartDto.from(assemblyChart, department);
        final ChartResultDto chartResultDto = new ChartResultDto(-1, null, Collections.singletonList(dto), null, null);
        if (chartResultDto == null) {
            throw new IllegalStateException("@NotNull method resto/api/v2/assemblyCharts/AssemblyChartApiService.getPrepared must not return null");
        }
        return chartResultDto;
    }

    /**
     * Reads one chart by id through the private Guid overload, which opens its own transaction and
     * maps without a department.
     */
    @GET
    @Path("byId")
    public static AssemblyChartDto getAssemblyChartById(@QueryParam("id") final UUID assemblyChartId) {
        return getAssemblyChartById(Guid.fromUUID(assemblyChartId));
    }

    /**
     * Returns every chart of the product, with no date filter, each mapped for the optional
     * department.
     */
    @GET
    @Path("getHistory")
    public static List<AssemblyChartDto> getAssemblyChartsByProductId(
                                                    @QueryParam("productId") @NotNull final UUID productId,
                                                    @QueryParam("departmentId") @Nullable final UUID departmentId) {
        final var product = EntityResolverHelper.resolveProduct(productId, null, false);
        final var department = (departmentId == null) ? null : EntityResolverHelper.resolveCachedEntity(DepartmentEntity.class, departmentId);
        final Collection<AssemblyChart> existingAssemblyCharts = AssemblyChartTable.getInstance().getAll(product);
        return existingAssemblyCharts.stream()
                .map(ac -> AssemblyChartDto.from(ac, department))
                .collect(Collectors.toList());
    }


    /**
     * Update flow: package counts are set and the DTO is validated in one transaction. Only when
     * there are no errors is the DTO converted and saved; the false flag in AssemblyChartDto.to is
     * the update variant, while createAssemblyChart passes true.
     */
    @POST
    @Path("update")
    public static ResultDto<AssemblyChartDto> updateAssemblyChart(final AssemblyChartDto assemblyChartDto) {
        final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        final List<ErrorDto> errors = entityManager.callTransacted(() -> validateAndUpdate(assemblyChartDto));

        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, null);
        }
        return saveAssemblyChart(AssemblyChartDto.to(assemblyChartDto, false));
    }

    /**
     * Items are sorted first because validation expects each item's sort weight to equal its list
     * position.
     */
    private static List<ErrorDto> validateAndUpdate(AssemblyChartDto assemblyChartDto) {
        assemblyChartDto.getItems().sort((item1, item2) -> Double.compare(item1.getSortWeight(), item2.getSortWeight()));

        if (assemblyChartDto.getId() == null) {
            throw new DisplayableApiException("Assembly chart id is not specified.");
        }
        // The stored chart provides the existing items. The item check in
        // validateAssemblyChartItem relies on it, to make sure updated item ids belong to this
        // chart.
        final AssemblyChart oldAssemblyChart =
                EntityResolverHelper.resolveCachedEntity(AssemblyChart.class, assemblyChartDto.getId());
        // Package counts from the client are always overwritten, so any value sent in the DTO is
        // ignored.
        updatePackageCount(assemblyChartDto, oldAssemblyChart);
        return validateAssemblyChartDto(assemblyChartDto, oldAssemblyChart);
    }

    /**
     * Each item gets the stored package count of the old item with the same id. New items, items
     * without an id and all items when there is no old chart get zero.
     */
    private static void updatePackageCount(AssemblyChartDto assemblyChartDto, @Nullable AssemblyChart assemblyChart) {
        final Map<Guid, AssemblyChartItem> oldItems = getAssemblyChartItemMap(assemblyChart);
        for (AssemblyChartItemDto assemblyChartItemDto : assemblyChartDto.getItems()) {
            BigDecimal packageCount = BigDecimal.ZERO;
            if (assemblyChartItemDto.getId() != null && oldItems != null) {
                final AssemblyChartItem assemblyChartItem =
                        oldItems.get(Guid.fromUUID(assemblyChartItemDto.getId()));
                packageCount = (assemblyChartItem == null) ? BigDecimal.ZERO : assemblyChartItem.getPackageCount();
            }
            assemblyChartItemDto.setPackageCount(packageCount);
        }
    }

    /**
     * Saves the chart and maps the service status to a result. On OK the chart is reread by id, so
     * the response shows the stored state. Self and cyclic references become error results. Any
     * other status throws.
     */
    private static ResultDto<AssemblyChartDto> saveAssemblyChart(final AssemblyChart assemblyChart) {
        final AssemblyChartSaveResult saveResult = ProductsAssemblyChartService.saveAssemblyChart(assemblyChart, true, true);
        switch (saveResult.getStatus()) {
            case OK:
                return new ResultDto<>(getAssemblyChartById(assemblyChart.getId()));
            case SELF_REFERENCE:
                return createErrorResult("Assembly chart has self reference product.", ErrorCodesDto.ASSEMBLY_CHART_SELF_REFERENCE);
            case CYCLIC_REFERENCE:
                return createErrorResult("Assembly chart has cyclic reference products.", ErrorCodesDto.ASSEMBLY_CHART_CYCLIC_REFERENCE);
        }
        throw new DisplayableApiException("Unknown save result.");
    }

    /**
     * Runs in its own transaction, because it is also called from the static byId endpoint and
     * after a save.
     */
    private static AssemblyChartDto getAssemblyChartById(final Guid id) {
        final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        return entityManager.callTransacted(() -> {
            final AssemblyChart assemblyChart = EntityResolverHelper.resolveCachedEntity(AssemblyChart.class, id);
            return AssemblyChartDto.from(assemblyChart, null);
        });
    }

    private static ResultDto<AssemblyChartDto> createErrorResult(String errorMessage,
                                                                 ErrorCodesDto code) {
        return new ResultDto<>(
                Collections.singletonList(new ErrorDto(errorMessage, code)),
                null);
    }


    /**
     * Create flow: unlike update, it validates before setting package counts and has no old chart,
     * so every item starts with a package count of zero.
     */
    @POST
    @Path("save")
    public static ResultDto<AssemblyChartDto> createAssemblyChart(AssemblyChartDto assemblyChartDto) {
        // The sort must come before validation, for the same position check as in
        // validateAndUpdate.
        assemblyChartDto.getItems().sort((item1, item2) -> Double.compare(item1.getSortWeight(), item2.getSortWeight()));
        final List<ErrorDto> errors = validateAssemblyChartDto(assemblyChartDto, null);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, null);
        }
        updatePackageCount(assemblyChartDto, null);
        return saveAssemblyChart(AssemblyChartDto.to(assemblyChartDto, true));
    }

    @NotNull
    private static Date convertDateTo(@Nullable LocalDate localDate) {
        final Date date = (localDate == null) ? DateUtils.MAX_DATE : DateUtils.toDate(localDate);
        Date javaUtilDate = (date.after(DateUtils.MAX_DATE)) ? DateUtils.MAX_DATE : date;
        if (javaUtilDate == null) {
            throw new IllegalStateException("@NotNull method resto/api/v2/assemblyCharts/AssemblyChartApiService.convertDateTo must not return null");
        }
        return javaUtilDate;
    }

    @Nullable
    private static Map<Guid, AssemblyChartItem> getAssemblyChartItemMap(@Nullable AssemblyChart assemblyChart) {
        return (assemblyChart == null) ? null : assemblyChart.getItems().stream()
                .collect(Collectors.toMap(Entity::getId, item -> item));
    }

    /**
     * Collects all problems rather than stopping at the first, except when charts are not
     * editable: that error is returned alone.
     */
    private static List<ErrorDto> validateAssemblyChartDto(AssemblyChartDto assemblyChartDto,
                                                           @Nullable AssemblyChart oldAssemblyChart) {

        List<ErrorDto> errors = new ArrayList<>();

        if (!ProductsAssemblyChartService.isAssemblyChartsEditable()) {
            errors.add(new ErrorDto("Assembly chart is not editable.", ErrorCodesDto.ASSEMBLY_CHART_IS_NOT_EDITABLE));
            return errors;
        }

        Product assembledProduct =
                EntityResolverHelper.resolveProduct(assemblyChartDto.getAssembledProductId(), null, false);
        if (!assembledProduct.mayHaveAssemblyCharts()) {
            errors.add(new ErrorDto("Assembled product type is invalid.", ErrorCodesDto.INVALID_ASSEMBLED_PRODUCT_TYPE));
        }

        Date dateFrom = DateUtils.toDate(assemblyChartDto.getDateFrom());
        Date dateTo = convertDateTo(assemblyChartDto.getDateTo());
        // The period needs dateFrom strictly before dateTo, so equal dates are rejected.
        if (!dateFrom.before(dateTo)) {
            errors.add(new ErrorDto("Period is invalid.", ErrorCodesDto.INVALID_PERIOD));
        }

        // The assembled amount must be strictly positive, while item amounts only need to be
        // non-negative.
        if (assemblyChartDto.getAssembledAmount().signum()<=0) {
            errors.add(new ErrorDto("Assembled amount is invalid.", ErrorCodesDto.INVALID_ASSEMBLED_AMOUNT));
        }

        if (assemblyChartDto.getItems().isEmpty()) {
            errors.add(new ErrorDto("Assembly chart is empty.", ErrorCodesDto.ASSEMBLY_CHART_IS_EMPTY));
        }

        final Map<Guid, AssemblyChartItem> oldItems = getAssemblyChartItemMap(oldAssemblyChart);
        // After sorting, the weights must run 0, 1, 2, and so on. With weights 0, 2, 5, position 1
        // reports "Expected sort weight is 1, but was 2". The cast truncates, so 1.7 counts as 1.
        for (int i = 0; i < assemblyChartDto.getItems().size(); i++) {
            final AssemblyChartItemDto itemDto = assemblyChartDto.getItems().get(i);
            final int sortWeight = (int) itemDto.getSortWeight();
            if (sortWeight != i) {
                errors.add(new ErrorDto(String.format("Expected sort weight is %s, but was %s.", i, sortWeight), ErrorCodesDto.INCORRECT_SORT_WEIGHT));
            }
            validateAssemblyChartItem(itemDto, oldItems, errors);
        }
        return errors;
    }

    /**
     * An item id unknown to the old chart throws instead of being added to the error list, which
     * ends the whole request. Product resolution can also throw.
     */
    private static void validateAssemblyChartItem(AssemblyChartItemDto itemDto,
                                                  @Nullable Map<Guid, AssemblyChartItem> oldItems,
                                                  List<ErrorDto> errors) {
        if (oldItems != null && itemDto.getId() != null && !oldItems.containsKey(Guid.fromUUID(itemDto.getId()))) {
            throw new DisplayableApiException("Assembly chart item is not found.");
        }
        final Product product = EntityResolverHelper.resolveProduct(itemDto.getProductId(), null, false);
        validatePackageType(itemDto.getPackageTypeId(), product, errors);

        validateAmount(itemDto.getAmountIn(), "amountIn", errors);
        validateAmount(itemDto.getAmountMiddle(), "amountMiddle", errors);
        validateAmount(itemDto.getAmountOut(), "amountOut", errors);
        validateAmount(itemDto.getAmountIn1(), "amountIn1", errors);
        validateAmount(itemDto.getAmountOut1(), "amountOut1", errors);
        validateAmount(itemDto.getAmountIn2(), "amountIn2", errors);
        validateAmount(itemDto.getAmountOut2(), "amountOut2", errors);
        validateAmount(itemDto.getAmountIn3(), "amountIn3", errors);
        validateAmount(itemDto.getAmountOut3(), "amountOut3", errors);
    }

    /**
     * A missing package type is accepted. A given package type must be one of the product's
     * containers.
     */
    private static void validatePackageType(@Nullable UUID packageTypeId, Product product, List<ErrorDto> errors) {
        if (packageTypeId != null) {
            final Container container = product.getContainerById(Guid.fromUUID(packageTypeId));
            if (container == null) {
                errors.add(new ErrorDto(String.format("Cannot find container in product '%s'", product.getName()),
                        ErrorCodesDto.CONTAINER_NOT_FOUND));
            }
        }
    }

    /**
     * Zero passes and only negative values add an error, one per field, named by the field.
     */
    private static void validateAmount(BigDecimal amount, String amountName, List<ErrorDto> errors) {
        if (amount.signum()<0) {
            errors.add(new ErrorDto(String.format("Field '%s' is negative.", amountName),
                    ErrorCodesDto.NEGATIVE_AMOUNT));
        }
    }

    /**
     * Deletes a chart by the DTO's id only; the rest of the DTO is not read. The editability check
     * runs inside the transaction and store session, so it is made in the same unit of work as the
     * deletion.
     */
    @POST
    @Path("delete")
    public static ResultDto<UUID> deleteAssemblyChart(@NotNull AssemblyChartDto dto) {
        if (dto.getId() == null) {
            throw new DisplayableApiException("Assembly chart id is not specified.");
        }
        final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        return entityManager.callTransacted(() -> StoreSessionTemplate.create().exec((() -> {
            if (!ProductsAssemblyChartService.isAssemblyChartsEditable()) {
                return new ResultDto<>(Collections.singletonList(new ErrorDto("Assembly chart is not editable.", ErrorCodesDto.ASSEMBLY_CHART_IS_NOT_EDITABLE)), null);
            }
            ProductsAssemblyChartService.deleteAssemblyChart(Guid.fromUUID(dto.getId()));
            // On success it echoes the requested id; it does not return the deleted chart.
            return new ResultDto<>(dto.getId());
        })));
    }
}
