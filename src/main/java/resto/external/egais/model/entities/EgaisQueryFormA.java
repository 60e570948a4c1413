/*
 * Represents a query for one Form A certificate and carries the reply back. The constructor fixes
 * what is asked: the department, its FSRAR id, the API version and the Form A registration id. The
 * reply fields stay null until setReply fills them, so a null productInfo means no reply has been
 * applied yet. Callers of getProductInfo or getQuantity must handle that.
 */
package resto.external.egais.model.entities;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.EgaisProductInfo;
import resto.utils.DateUtils;

/**
 * A query of a Form A (F1) certificate, and what the reply told of it: the product, its quantity and bottling date.
 */
public class EgaisQueryFormA extends EgaisInternalDocument {

    @NotNull
    private EgaisApiVersion apiVersion;
    @NotNull
    private String formARegId;
    @Nullable
    private EgaisProductInfo productInfo;
    @Nullable
    private BigDecimal quantity;
    @Nullable
    private Date bottlingDate;

    protected EgaisQueryFormA() {
    }

    public EgaisQueryFormA(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department,
                           @NotNull EgaisApiVersion apiVersion, @NotNull String formARegId) {
        super(id, fsRarId, department);
        this.apiVersion = apiVersion;
        this.formARegId = formARegId;
    }

    @NotNull
    public EgaisApiVersion getApiVersion() {
        return apiVersion;
    }

    @NotNull
    public String getFormARegId() {
        return formARegId;
    }

    @Nullable
    public EgaisProductInfo getProductInfo() {
        return productInfo;
    }

    @Nullable
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Overwrites all three reply fields at once, so a second call replaces the first reply
     * entirely. productInfo is required, while quantity and the bottling date may be null even in
     * a reply.
     */
    public void setReply(@NotNull EgaisProductInfo productInfo, @Nullable BigDecimal quantity, @Nullable Date bottlingDate) {
        this.productInfo = productInfo;
        this.quantity = quantity;
        this.bottlingDate = DateUtils.copyDate(bottlingDate);
    }
}
