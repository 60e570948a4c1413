/*
 * Maps between the generated EGAIS DTOs and our model in both directions, for the v1 and v2 shapes
 * of products and organisations. Reading, the product fields are copied one for one and each
 * organisation gets a fresh Guid; writing, an organisation is looked up in the directory by its
 * client registration id, and a position's marks are wrapped in a Form B. Each v1 method is a twin
 * of its v2 method, with the same fields.
 */
package resto.external.egais.transfer.handlers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.external.egais.dto.generated.AMCforDocType;
import resto.external.egais.dto.generated.InformF2TypeItemBC;
import resto.external.egais.dto.generated.OrgInfo;
import resto.external.egais.dto.generated.OrgInfoV2;
import resto.external.egais.dto.generated.ProductInfo;
import resto.external.egais.dto.generated.ProductInfoV2;
import resto.external.egais.model.EgaisOrganization;
import resto.external.egais.model.EgaisProductInfo;
import resto.external.egais.service.EgaisEntitiesService;

/**
 * Converts the products and organisations of EGAIS documents to ours.
 */
public final class EgaisEntityHandlers {

    /**
     * Only static methods; no instances.
     */
    private EgaisEntityHandlers() {
    }

    @NotNull
    public static EgaisProductInfo toProductInfo(@NotNull ProductInfoV2 product) {
        // The six fields are copied as they are, nulls included; nothing is looked up or saved
        // here.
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
        // A new Guid on every call, so converting one organisation twice gives two objects with
        // different ids; the client registration id is the field both share.
        return new EgaisOrganization(Guid.next(), org.getClientRegId(), org.getInn(), org.getKpp(), org.getFullName(),
                org.getShortName());
    }

    @NotNull
    public static EgaisOrganization toOrganization(@NotNull OrgInfo org) {
        return new EgaisOrganization(Guid.next(), org.getClientRegId(), org.getInn(), org.getKpp(), org.getFullName(),
                org.getShortName());
    }

    @NotNull
    public static ProductInfoV2 toProductInfoV2(@NotNull EgaisProductInfo productInfo) {
        // Builds the outgoing v2 product from the same six fields that toProductInfo reads.
        ProductInfoV2 product = new ProductInfoV2();
        product.setFullName(productInfo.getFullName());
        product.setAlcCode(productInfo.getAlcCode());
        product.setCapacity(productInfo.getCapacity());
        product.setUnitType(productInfo.getUnitType());
        product.setAlcVolume(productInfo.getAlcVolume());
        product.setProductVCode(productInfo.getProductVCode());
        return product;
    }

    @NotNull
    public static ProductInfo toProductInfoV1(@NotNull EgaisProductInfo productInfo) {
        // The v1 twin of toProductInfoV2, used for v1 invoices.
        ProductInfo product = new ProductInfo();
        product.setFullName(productInfo.getFullName());
        product.setAlcCode(productInfo.getAlcCode());
        product.setCapacity(productInfo.getCapacity());
        product.setUnitType(productInfo.getUnitType());
        product.setAlcVolume(productInfo.getAlcVolume());
        product.setProductVCode(productInfo.getProductVCode());
        return product;
    }

    /**
     * The organisation as the directory knows it; only its id when the directory does not.
     */
    @NotNull
    public static OrgInfoV2 toOrgInfoV2(@NotNull String clientRegId) {
        // A null from the directory leaves inn, kpp and both names null on the result, with only
        // the client registration id set.
        EgaisOrganization organization = EgaisEntitiesService.getOrganization(clientRegId);
        OrgInfoV2 org = new OrgInfoV2();
        org.setClientRegId(clientRegId);
        if (organization != null) {
            org.setInn(organization.getInn());
            org.setKpp(organization.getKpp());
            org.setFullName(organization.getFullName());
            org.setShortName(organization.getShortName());
        }
        return org;
    }

    @NotNull
    public static OrgInfo toOrgInfoV1(@NotNull String clientRegId) {
        // The same lookup as toOrgInfoV2, filling the v1 type.
        EgaisOrganization organization = EgaisEntitiesService.getOrganization(clientRegId);
        OrgInfo org = new OrgInfo();
        org.setClientRegId(clientRegId);
        if (organization != null) {
            org.setInn(organization.getInn());
            org.setKpp(organization.getKpp());
            org.setFullName(organization.getFullName());
            org.setShortName(organization.getShortName());
        }
        return org;
    }

    /**
     * The Form B of a position with its excise marks (none: no MarkInfo).
     */
    @NotNull
    public static InformF2TypeItemBC toInformF2(@Nullable String informF2RegId, @NotNull List<String> marks) {
        InformF2TypeItemBC formB = new InformF2TypeItemBC();
        // The Form B registration id is set as given, null included.
        formB.setF2RegId(informF2RegId);
        formB.setMarkInfo(marks.isEmpty() ? null : toMarkInfo(marks));
        return formB;
    }

    @NotNull
    public static AMCforDocType toMarkInfo(@NotNull List<String> marks) {
        AMCforDocType markInfo = new AMCforDocType();
        // The marks are added in list order to the element's own amc list; duplicates are kept.
        markInfo.getAmc().addAll(marks);
        return markInfo;
    }
}
