/*
 * Looks up products and product groups by scanning every instance the EntityManager returns, on
 * each call. Lookups by article go through findOnly, which skips deleted entities and refuses an
 * article shared by two live ones. The GTIN lookup takes the first match instead.
 */
package resto.back.store.dao;

import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * Finds the products and groups the entity manager holds by their articles. Deleted ones do not count; the articles
 * of suppliers' products (outer) are apart from the others.
 */
public class LoadedProductsDao {

    /**
     * Only products whose outer flag equals the argument compete, so one outer and one own product
     * may share an article without a DuplicateNumException.
     */
    @Nullable
    public Product getProductByArticleNum(@Nullable String num, boolean outer) throws DuplicateNumException {
        return findOnly(RestoServiceLocator.get(EntityManager.class).getAll(Product.class).stream()
                .filter(product -> product.isOuter() == outer)
                .collect(Collectors.toList()), num);
    }

    /**
     * The product of ours, not deleted, with the GTIN.
     */
    @Nullable
    public Product getProductByGtin(@NotNull String gtin) {
        // Unlike the article lookups, several matches are not an error: findFirst returns
        // whichever the stream meets first.
        return RestoServiceLocator.get(EntityManager.class).getAll(Product.class).stream()
                .filter(product -> !product.isDeleted() && !product.isOuter() && gtin.equals(product.getGtin()))
                .findFirst().orElse(null);
    }

    @Nullable
    public ProductGroup getProductGroupByArticleNum(@Nullable String num) throws DuplicateNumException {
        return findOnly(RestoServiceLocator.get(EntityManager.class).getAll(ProductGroup.class), num);
    }

    /**
     * A null num matches only entities whose article is null. Returns null when nothing matches,
     * and throws as soon as a second live match appears: articles A, B, A throw on the third
     * entity.
     */
    private static <T extends ProductTreeEntity> T findOnly(Iterable<T> entities, String num) {
        T found = null;
        for (T entity : entities) {
            if (!entity.isDeleted() && Objects.equals(num, entity.getNum())) {
                if (found != null) {
                    throw new DuplicateNumException(String.format("Article %s belongs to %s and %s", num, found, entity));
                }
                found = entity;
            }
        }
        return found;
    }
}
