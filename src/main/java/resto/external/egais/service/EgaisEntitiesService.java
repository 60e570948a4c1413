package resto.external.egais.service;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.external.egais.model.EgaisOrganization;
import resto.external.egais.model.EgaisProduct;
import resto.external.egais.model.EgaisProductInfo;

/**
 * Keeps the EGAIS directories of products and organisations up to date with what the documents tell; works in the
 * current transaction.
 */
public final class EgaisEntitiesService {

    private EgaisEntitiesService() {
    }

    /**
     * Restores every deleted product with this alcohol code, since several may match. The whole
     * product table is loaded to find them, and products that are not deleted are left untouched.
     */
    public static void unDeleteProductEntitiesByCode(@NotNull String alcCode) {
        for (EgaisProduct product : RestoServiceLocator.get(EntityManager.class).getAll(EgaisProduct.class)) {
            if (product.isDeleted() && product.getProductInfo().getAlcCode().equals(alcCode)) {
                product.updating();
                product.setDeleted(false);
                product.update();
            }
        }
    }

    /**
     * Adds the product, or gives the one of its alcohol code the new data.
     */
    public static void saveProduct(@NotNull EgaisProductInfo productInfo) {
        // When several products share the alcohol code, the first one found is updated and the
        // others stay as they are.
        EgaisProduct product = RestoServiceLocator.get(EntityManager.class).getAll(EgaisProduct.class).stream()
                .filter(p -> p.getProductInfo().getAlcCode().equals(productInfo.getAlcCode())).findFirst().orElse(null);
        if (product == null) {
            new EgaisProduct(Guid.next(), productInfo).save();
        } else if (!product.getProductInfo().equals(productInfo)) {
            product.updating();
            product.setProductInfo(productInfo);
            product.update();
        }
    }

    @Nullable
    public static EgaisOrganization getOrganization(@NotNull String clientRegId) {
        // Scans all organisations. It returns null when none has this FSRAR id, and the first one
        // found when several do.
        return RestoServiceLocator.get(EntityManager.class).getAll(EgaisOrganization.class).stream()
                .filter(o -> o.getClientRegId().equals(clientRegId)).findFirst().orElse(null);
    }

    /**
     * Adds the organisation, or gives the one of its FSRAR id the new data.
     */
    public static void saveOrganization(@NotNull EgaisOrganization organization) {
        // The argument itself is saved only when it is new. Otherwise its data is copied into the
        // stored organisation, and the argument stays unsaved.
        EgaisOrganization existing = getOrganization(organization.getClientRegId());
        if (existing == null) {
            organization.save();
        } else {
            existing.updating();
            existing.copyFrom(organization);
            existing.update();
        }
    }
}
