package resto.external.egais.transfer.handlers;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.external.egais.dto.generated.OrgInfo;
import resto.external.egais.dto.generated.OrgInfoV2;
import resto.external.egais.dto.generated.ProductInfo;
import resto.external.egais.dto.generated.ProductInfoV2;
import resto.external.egais.model.EgaisOrganization;
import resto.external.egais.model.EgaisProductInfo;

/**
 * Converts the products and organisations of EGAIS documents to ours.
 */
public final class EgaisEntityHandlers {

    private EgaisEntityHandlers() {
    }

    @NotNull
    public static EgaisProductInfo toProductInfo(@NotNull ProductInfoV2 product) {
        return new EgaisProductInfo(product.getAlcCode(), product.getFullName(), product.getCapacity(),
                product.getUnitType(), product.getAlcVolume(), product.getProductVCode());
    }

    @NotNull
    public static EgaisProductInfo toProductInfo(@NotNull ProductInfo product) {
        return new EgaisProductInfo(product.getAlcCode(), product.getFullName(), product.getCapacity(),
                product.getUnitType(), product.getAlcVolume(), product.getProductVCode());
    }

    @NotNull
    public static EgaisOrganization toOrganization(@NotNull OrgInfoV2 org) {
        return new EgaisOrganization(Guid.next(), org.getClientRegId(), org.getInn(), org.getKpp(), org.getFullName(),
                org.getShortName());
    }

    @NotNull
    public static EgaisOrganization toOrganization(@NotNull OrgInfo org) {
        return new EgaisOrganization(Guid.next(), org.getClientRegId(), org.getInn(), org.getKpp(), org.getFullName(),
                org.getShortName());
    }
}
