/*
 * Creates products and product groups and changes their deleted flag on behalf of the predefined
 * API-import user, firing a back-office event for each change. Group deletion walks child products
 * and child groups depth-first through setDeletedRecursively and setDeleted. Both of those copy
 * the incoming collection before iterating.
 */
package resto.api.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductsService;
import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.PredefinedGuids;
import resto.event.BackEvents;
import resto.front.User;
import resto.utils.log4j.RestoLogger;

/**
 * Набор внутренних продуктовых (и некоторых связанных)
 * методов и событий для http api сервисов.
 */
public class ApiProductsService {

    private final static RestoLogger LOG = RestoLogger.getLogger();

    public static ProductGroup createProductGroup(ProductGroup newGroup) {
        User user = getApiImportUser();
        newGroup.save();
        newGroup.setUserCreated(user);
        BackEvents.fireProductGroupCreatedCustomUser(newGroup, user);
        ProductsService.updateVisibilityFilter(newGroup, newGroup.getVisibilityFilter());
        return newGroup;
    }

    // Предопределённый пользователь API-импорта, ищется по фиксированному идентификатору
    private static User getApiImportUser() {
        return RestoServiceLocator.get(EntityManager.class).getStrict(User.class, PredefinedGuids.USER_API_IMPORT.getId());
    }

    public static Product createProduct(Product newProduct) {
        User user = getApiImportUser();
        newProduct.save();
        newProduct.setUserCreated(user);
        // A second update persists the creator, which is set only after the initial save.
        newProduct.update();
        BackEvents.fireProductCreatedCustomUser(newProduct, user);
        return newProduct;
    }

    public static void setProductsDeletedStatus(List<Product> products, boolean deletedStatus) {
        setDeleted(products, deletedStatus);
    }

    public static void setProductGroupsDeletedStatus(List<ProductGroup> productGroups, boolean deletedStatus) {
        setDeletedRecursively(productGroups, deletedStatus, true);
    }

    private static void setDeleted(Collection<Product> products, boolean isDeleted) {
        User user = getApiImportUser();
        // Iterates a copy, so the loop does not depend on the passed collection staying unchanged
        // while products are updated.
        for (Product product : new ArrayList<Product>(products)) {
            // The event is attributed to the API-import user, while the modifier stored on the
            // product comes from TerminalSessionImpl.getUserSafe().
            BackEvents.fireProductDeletedCustomUser(product, isDeleted, user);
            product.setDeleted(isDeleted);
            product.setUserModified(TerminalSessionImpl.getUserSafe());
            product.update();
        }
    }

    public static void setDeletedRecursively(Collection<ProductGroup> groups, boolean isDeleted, boolean setDeleteInsideEachRecoursive) {
        User user = getApiImportUser();
        for(ProductGroup group : new ArrayList<ProductGroup>(groups)){
            // A group already in the requested state is skipped along with its whole subtree.
            // Example: deleting group A whose child group B is already deleted leaves B's own
            // products and subgroups unchanged.
            if(group.isDeleted() != isDeleted){
                BackEvents.fireProductGroupDeletedCustomUser(group, isDeleted, user);
                group.setDeleted(isDeleted);
                group.setUserModified(TerminalSessionImpl.getUserSafe());
                group.update();
                // When true, child products are changed first and then child groups recurse with
                // the same flag; when false, only the listed groups change.
                if(setDeleteInsideEachRecoursive){
                    setDeleted(group.getChildProducts(), isDeleted);
                    setDeletedRecursively(group.getChildGroups(), isDeleted, setDeleteInsideEachRecoursive);
                }
            }
        }
    }

}
