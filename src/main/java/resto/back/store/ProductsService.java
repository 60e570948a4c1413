package resto.back.store;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.RestoException;
import resto.back.store.dao.LoadedProductsDao;
import resto.caller.TerminalSessionImpl;
import resto.back.timetable.TimeTableItem;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.corporation.DepartmentFilter;
import resto.chain.menu.PriceListItem;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.setup.QuickLabels;

/**
 * Changes of the nomenclature: products and groups with their articles and fast codes, categories, scales of sizes and
 * quick menus. Each change is written as the user of the session; run inside a transaction of the entity manager.
 */
public final class ProductsService {

    /**
     * The greatest fast code handed out: eight digits.
     */
    public static final int MAX_FAST_CODE = 99_999_999;
    /**
     * Only plain decimal strings of 1 to 9 digits count for numbering; values such as "12A" are
     * ignored.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{1,9}");

    private ProductsService() {
    }

    /**
     * Saves the new product, giving it the next article and fast code when asked.
     *
     * @throws DisplayableException when another product has its article
     */
    @NotNull
    public static Product createProduct(@NotNull ByValue<Product> value, boolean generateNum, boolean generateCode) {
        Product product = value.get();
        // Numbering and the article check come before the save, so a clash throws before anything
        // is written.
        prepare(product, generateNum, generateCode);
        product.setUserCreated(TerminalSessionImpl.getUserSafe());
        em().save(product);
        return product;
    }

    /**
     * Writes the copy of a product over the stored one, giving it the next article and fast code when asked.
     *
     * @throws DisplayableException when another product has its article
     */
    @NotNull
    public static Product updateProduct(@NotNull ByValue<Product> value, boolean generateNum, boolean generateCode) {
        Product product = value.get();
        prepare(product, generateNum, generateCode);
        // Callers must use the returned managed instance, not the copy passed in.
        return em().merge(product);
    }

    @NotNull
    public static ProductGroup createProductGroup(@NotNull ByValue<ProductGroup> value) {
        ProductGroup group = value.get();
        prepare(group, false, false);
        group.setUserCreated(TerminalSessionImpl.getUserSafe());
        em().save(group);
        return group;
    }

    /**
     * Writes the copy of a group over the stored one; its visibility passes to the groups inside it.
     */
    @NotNull
    public static ProductGroup updateProductGroup(@NotNull ByValue<ProductGroup> value) {
        ProductGroup group = value.get();
        prepare(group, false, false);
        ProductGroup updated = em().merge(group);
        // Runs on the merged group and overwrites the filters of every group below it.
        updateVisibilityFilter(updated, updated.getVisibilityFilter());
        return updated;
    }

    /**
     * Sets the visibility of the group and of every group inside it.
     */
    public static void updateVisibilityFilter(@NotNull ProductGroup group, @Nullable DepartmentFilter filter) {
        em().updating(group);
        group.setVisibilityFilter(filter);
        group.update();
        // Recurses through child groups only, deleted ones included; products get no filter.
        group.getChildGroups().forEach(child -> updateVisibilityFilter(child, filter));
    }

    public static void deleteProducts(@NotNull List<Product> products) {
        products.forEach(product -> setDeleted(product, true));
    }

    /**
     * Deletes the products and the groups, each group with everything inside it.
     */
    public static void deleteProductsAndGroups(@NotNull List<Product> products, @NotNull List<ProductGroup> groups) {
        deleteProducts(products);
        groups.forEach(ProductsService::deleteRecursively);
    }

    private static void deleteRecursively(ProductGroup group) {
        // Products already deleted are skipped, so their user modified stays as it was.
        group.getChildProducts().stream().filter(product -> !product.isDeleted()).forEach(product -> setDeleted(product, true));
        // Children are deleted before the group itself.
        group.getChildGroups().forEach(ProductsService::deleteRecursively);
        if (!group.isDeleted()) {
            setDeleted(group, true);
        }
    }

    public static void setDeleted(@NotNull ProductTreeEntity entity, boolean deleted) {
        em().updating(entity);
        entity.setDeleted(deleted);
        entity.setUserModified(TerminalSessionImpl.getUserSafe());
        entity.update();
    }

    /**
     * Gives the entity the article after the greatest numeric one of its kind (products of suppliers apart).
     */
    public static void createNextProductNum(@NotNull ProductTreeEntity entity) {
        // Products are numbered separately by their outer flag; groups are numbered among all
        // groups.
        Stream<? extends ProductTreeEntity> sameKind = entity instanceof Product
                ? em().getAll(Product.class).stream().filter(product -> product.isOuter() == ((Product) entity).isOuter())
                : em().getAll(ProductGroup.class).stream();
        // The entity itself is left out. Example: articles "00007", "12" and "A1" give 13, written
        // as "00013".
        long next = maxNumber(sameKind.filter(other -> !other.equals(entity)).map(ProductTreeEntity::getNum)) + 1;
        entity.setNum(String.format("%05d", next));
    }

    /**
     * Gives the entity the fast code after the greatest one of the products and groups.
     */
    public static void createNextProductCode(@NotNull ProductTreeEntity entity) {
        // Products and groups share one run of codes. With no numeric code anywhere, the first
        // code is 1.
        long next = maxNumber(em().getAll(ProductTreeEntity.class).stream()
                .filter(other -> !other.equals(entity))
                .map(ProductTreeEntity::getCode)) + 1;
        // When no code is left, this throws and the entity keeps its old code.
        if (next > MAX_FAST_CODE) {
            throw RestoException.format("No fast code is left for %s", entity);
        }
        entity.setCode(Long.toString(next));
    }

    private static long maxNumber(Stream<String> values) {
        // Nulls and non-matching values are skipped. Nine digits always fit a long, so parseLong
        // cannot overflow.
        return values.filter(value -> value != null && NUMBER.matcher(value).matches())
                .mapToLong(Long::parseLong)
                .max().orElse(0);
    }

    /**
     * Numbers the entity when asked, checks its article is its own and marks it changed by the user of the session.
     */
    private static void prepare(ProductTreeEntity entity, boolean generateNum, boolean generateCode) {
        if (generateNum) {
            createNextProductNum(entity);
        }
        if (generateCode) {
            createNextProductCode(entity);
        }
        LoadedProductsDao dao = RestoServiceLocator.get(LoadedProductsDao.class);
        // An entity without an article never clashes, even if the lookup finds something.
        ProductTreeEntity other = entity instanceof Product
                ? dao.getProductByArticleNum(entity.getNum(), ((Product) entity).isOuter())
                : dao.getProductGroupByArticleNum(entity.getNum());
        if (entity.getNum() != null && other != null && !other.equals(entity)) {
            throw new DisplayableException(String.format("Article %s already belongs to %s", entity.getNum(), other));
        }
        // Runs on every create and update that goes through prepare.
        entity.setUserModified(TerminalSessionImpl.getUserSafe());
    }

    @NotNull
    public static ProductCategory createProductCategory(@NotNull String name) {
        ProductCategory category = new ProductCategory(Guid.next(), name);
        category.save();
        return category;
    }

    /**
     * Saves the created categories, writes the updated ones (not deleted any more) and deletes the deleted ones.
     */
    public static void updateProductCategoryList(@NotNull List<ProductCategory> created,
                                                 @NotNull List<ByValue<ProductCategory>> updated,
                                                 @NotNull List<ProductCategory> deleted) {
        created.forEach(ProductCategory::save);
        for (ByValue<ProductCategory> value : updated) {
            // An updated category is restored, whatever its deleted flag was.
            value.get().setDeleted(false);
            em().update(value.get());
        }
        deleted.forEach(em()::delete);
    }

    /**
     * Writes the scale and its sizes, new or copies of the stored ones.
     */
    public static void createOrUpdateProductScale(@NotNull ByValue<ProductScale> scale, @NotNull List<ByValue<ProductSize>> sizes) {
        Map<Guid, ProductSize> written = new HashMap<>();
        for (ByValue<ProductSize> size : sizes) {
            // Sizes are written first, so the scale's default size can point at the stored
            // instance.
            ProductSize stored = em().mergeSaveOrUpdate(size.get());
            written.put(stored.getId(), stored);
        }
        ProductScale value = scale.get();
        if (value.getDefaultProductSize() != null) {
            // Swapped for the written size of the same id. A default size not in the list is kept
            // as it was.
            value.setDefaultProductSize(written.getOrDefault(value.getDefaultProductSize().getId(), value.getDefaultProductSize()));
        }
        em().mergeSaveOrUpdate(value);
    }

    public static void deleteProductScales(@NotNull List<ProductScale> scales, boolean delete) {
        for (ProductScale scale : scales) {
            em().updating(scale);
            scale.setDeleted(delete);
            scale.update();
        }
    }

    public static void saveOrUpdateQuickLabels(@NotNull Collection<ByValue<QuickLabels>> quickLabels) {
        quickLabels.forEach(value -> em().mergeSaveOrUpdate(value.get()));
    }

    private static EntityManager em() {
        return RestoServiceLocator.get(EntityManager.class);
    }

    /**
     * The prices in force on the date of the products in the departments (of the sizes given; null: of all sizes), by
     * product size and department, read in the session of the current thread.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static Map<ProductSizeKey, Map<DepartmentEntity, PriceListItem>> getPriceListItemsForProducts(
            @NotNull Date date, @NotNull Set<DepartmentEntity> departments, @NotNull Set<Product> products,
            @Nullable Set<ProductSize> productSizes) {
        Map<ProductSizeKey, Map<DepartmentEntity, PriceListItem>> result = new HashMap<>();
        // Only items in force on the date: dateFrom on or before it, and dateTo strictly after it.
        List<PriceListItem> items = HibernateSession.exec(() -> HibernateSession.get().createCriteria(PriceListItem.class)
                .add(PriceListItem.DEPARTMENT.isIn(departments))
                .add(TimeTableItem.getDateFromProperty(PriceListItem.class).lessOrEquals(date))
                .add(PriceListItem.DATE_TO.greaterThan(date))
                .list());
        // Products and sizes are filtered in memory, after all items of the departments are
        // loaded.
        items.stream()
                .filter(item -> products.contains(item.getProduct())
                        && (productSizes == null || productSizes.contains(item.getProductSize())))
                .sorted(Comparator.comparing(PriceListItem::getDateFrom))
                .forEach(item -> result.computeIfAbsent(ProductSizeKey.of(item.getProduct(), item.getProductSize()), k -> new HashMap<>())
                        .put(item.getDepartment(), item));
        return result;
    }
}
