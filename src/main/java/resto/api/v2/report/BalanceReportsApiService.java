/*
 * Serves two read-only REST reports of balances at a given moment: account balances broken down by
 * counteragent and department, and store stock broken down by store and product. Each endpoint
 * parses the timestamp, resolves the id lists into cached entities, works out which departments
 * the request touches, checks report permission against them, and then queries TransactionsDao
 * inside a read-only Hibernate session. The DAO's amount maps are flattened into lists of DTOs,
 * one per key.
 */
package resto.api.v2.report;

import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.report.dto.CounteragentBalanceReportItemDto;
import resto.api.v2.report.dto.StoreBalanceReportItemDto;
import resto.back.accounting.Account;
import resto.back.accounting.dao.AccountDepartmentCounteragentKey;
import resto.back.accounting.dao.TransactionsDao;
import resto.back.reports.StoreProductPair;
import resto.back.store.Product;
import resto.back.store.Store;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.permissions.Permission;
import resto.permissions.PermissionHelper;
import resto.utils.collect.AmountMap;

@Path("v2/reports/balance")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class BalanceReportsApiService {

    /**
     * Only report access is demanded; both endpoints pass this set together with the departments
     * they work out.
     */
    private final static Set<Permission> BALANCE_PERMISSIONS_REQUIRED = EnumSet.of(Permission.CAN_ACCESS_REPORTS);

    /**
     * Получить балансы по проводкам в разрезе счетов, контрагентов и подразделений
     *
     * @param timestamp           момент времени по которому требуется выбрать актуальный баланс
     * @param accountIds          фильтр по счетам. Если не задан, будут получены данные по всем счетам
     * @param counteragentIds     фильтр по контрагентам. Если не задан, будут получены данные по всем контрагентам
     * @param departmentIds       фильтр по подразделениям. Если не задан, будут получены данные по всем подразделениям
     * @return <code>List</code> с элементами <code>CounteragentBalanceReportItemDto</code>
     */
    @GET
    @Path("counteragents")
    public static Collection<CounteragentBalanceReportItemDto> getCounteragentBalances(
            @NotNull @QueryParam("timestamp") String timestamp,
            @QueryParam("account") List<String> accountIds,
            @QueryParam("counteragent") List<String> counteragentIds,
            @QueryParam("department") List<String> departmentIds) {

        // Parsing is shared with the OLAP report service, so both endpoints accept the same
        // timestamp format.
        final Date date = OlapReportsApiService.parseDate(timestamp);
        // Each resolved list may be null and goes to the DAO call below unchanged; the Javadoc
        // states that an unset filter covers all rows.
        @Nullable final List<Account> accounts = EntityResolverHelper.resolveCachedEntitiesToNull(Account.class, accountIds);
        @Nullable final List<User> counteragents = EntityResolverHelper.resolveCachedEntitiesToNull(User.class, counteragentIds);
        @Nullable final List<DepartmentEntity> departments = EntityResolverHelper.resolveCachedEntitiesToNull(DepartmentEntity.class, departmentIds);
        // Copied into a set only for the permission check; the DAO still receives the original
        // list, and null stays null.
        @Nullable final Set<DepartmentEntity> effectiveDepartments = departments == null ? null : new LinkedHashSet<>(departments);

        // Runs before the session opens, against the departments the request names.
        PermissionHelper.checkResponsibilityAndPermissions(true, true, BALANCE_PERMISSIONS_REQUIRED, effectiveDepartments, null);

        // DAO lookup, query and conversion to DTOs all run inside one read-only session.
        return HibernateSession.execReadonly(() -> {
            final TransactionsDao dao = RestoServiceLocator.get(TransactionsDao.class);
            final AmountMap<AccountDepartmentCounteragentKey, BigDecimal> balancesMap =
                    dao.getTotalAccountDepartmentCounteragentSum(date, accounts, departments, counteragents);

            // Sized from the key set, while rows are taken from getAmounts(), one DTO per account,
            // department and counteragent key.
            List<CounteragentBalanceReportItemDto> result = new ArrayList<>(balancesMap.getKeys().size());

            for (Map.Entry<AccountDepartmentCounteragentKey, BigDecimal> entry : balancesMap.getAmounts().entrySet()) {
                AccountDepartmentCounteragentKey key = entry.getKey();
                // The account id is read without a null check, while a null counteragent or
                // department in the key becomes a null UUID in the DTO.
                result.add(new CounteragentBalanceReportItemDto(
                        key.getAccount().getId().toUUID(),
                        key.getCounteragent() == null ? null : key.getCounteragent().getId().toUUID(),
                        key.getDepartment() == null ? null : key.getDepartment().getId().toUUID(),
                        entry.getValue()
                ));
            }
            return result;
        });
    }

    /**
     * Получить складские остатки в разрезе подразделений и складов сгруппированные по позициям
     *
     * @param timestamp   момент времени по которому требуется выбрать актуальные остатки
     * @param departmentIds фильтр по подразделениям. Если не задан, будут получены данные по всем подразделениям
     * @param storeIds    фильтр по складам. Если не задан, будут получены данные по всем складам
     * @param productIds  фильтр по товарным позициям. Если не задан, будут получены данные по всем позициям
     * @return <code>List</code> с элементами <code>StoreBalanceReportItemDto</code>
     */
    @GET
    @Path("stores")
    public static Collection<StoreBalanceReportItemDto> getStoreBalances(
            @NotNull @QueryParam("timestamp") String timestamp,
            @QueryParam("department") List<String> departmentIds,
            @QueryParam("store") List<String> storeIds,
            @QueryParam("product") List<String> productIds) {

        // Unlike the counteragent report, departments and stores are not passed straight through:
        // the branches below derive matching department and store sets from whichever filters were
        // given.
        final Date date = OlapReportsApiService.parseDate(timestamp);
        final List<DepartmentEntity> requestedDepartments = EntityResolverHelper.resolveCachedEntitiesToNull(DepartmentEntity.class, departmentIds);
        final List<Store> requestedStores = EntityResolverHelper.resolveCachedEntitiesToNull(Store.class, storeIds);
        final List<Product> effectiveProducts = EntityResolverHelper.resolveCachedEntitiesToNull(Product.class, productIds);
        // Looked up before the session opens; the dao reference is then captured by the lambda.
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        final TransactionsDao dao = RestoServiceLocator.get(TransactionsDao.class);

        final Set<DepartmentEntity> effectiveDepartments;
        final Set<Store> effectiveStores;
        // No filter on either side: both stay null, so the DAO and the permission check receive
        // null.
        if (requestedDepartments == null && requestedStores == null) {
            effectiveDepartments = null;
            effectiveStores = null;
        } else if (requestedDepartments != null && requestedStores == null) {
            // фильтрация по департаментам без указания складов
            effectiveDepartments = new LinkedHashSet<>(requestedDepartments);
            // Every non-deleted store whose department was requested; e.g. departments {A} with
            // stores s1 in A and s2 in B yields {s1}. If no store matches, the set is empty rather
            // than null.
            effectiveStores = em.getAllNotDeletedCopy(Store.class).stream()
                    .filter(s -> requestedDepartments.contains(s.getDepartment()))
                    .collect(Collectors.toSet());
        } else if (requestedDepartments == null) {
            // фильтрация по складам без указания департаментов
            effectiveDepartments = new LinkedHashSet<>(requestedStores.stream()
                    .map(Store::getDepartment)
                    .collect(Collectors.toList()));
            effectiveStores = new LinkedHashSet<>(requestedStores);
        } else {
            // фильтрация одновременно по складам и департаментам
            effectiveDepartments = new LinkedHashSet<>(requestedDepartments);
            // Keeps only requested departments that own at least one requested store, then drops
            // stores outside them; e.g. departments {A, B} with stores {s1 in A, s2 in C} give
            // departments {A} and stores {s1}.
            effectiveDepartments.retainAll(requestedStores.stream()
                    .map(Store::getDepartment)
                    .collect(Collectors.toSet()));
            effectiveStores = new LinkedHashSet<>(requestedStores);
            effectiveStores.removeIf(s -> !effectiveDepartments.contains(s.getDepartment()));
        }

        // Checked against the derived departments, not the raw request.
        PermissionHelper.checkResponsibilityAndPermissions(true, true, BALANCE_PERMISSIONS_REQUIRED, effectiveDepartments, null);

        return HibernateSession.execReadonly(() -> {
                    // Amount and sum are queried separately for the same moment, stores and
                    // products.
                    final AmountMap<StoreProductPair, BigDecimal> amountMap =
                            dao.getTotalDetailedAmountByStoresProducts(date, effectiveStores, effectiveProducts);

                    final AmountMap<StoreProductPair, BigDecimal> sumMap =
                            dao.getTotalDetailedSumByStoresProducts(date, effectiveStores, effectiveProducts);

                    // Union view of both key sets, so a pair present in only one map still gets a
                    // row; its other value is whatever getAmount returns for an absent key.
                    final Set<StoreProductPair> storeProductPairs = Sets.union(amountMap.getKeys(), sumMap.getKeys());
                    List<StoreBalanceReportItemDto> result = new ArrayList<>(storeProductPairs.size());

                    // Iterates the amount map's pairs first, then the pairs that appear only in
                    // the sum map.
                    for (StoreProductPair pair : storeProductPairs) {
                        result.add(new StoreBalanceReportItemDto(
                                pair.getStore().getId().toUUID(),
                                pair.getProduct().getId().toUUID(),
                                amountMap.getAmount(pair),
                                sumMap.getAmount(pair)
                        ));
                    }
                    return result;
                }
        );
    }
}
