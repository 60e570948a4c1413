/*
 * Carries one write-off document line as JSON, with the product, size, unit and container
 * references turned into UUIDs. The public constructor copies them from a WriteoffDocumentItem and
 * maps absent references to null. The class satisfies WithProductIdAndAmount through getProductId
 * and getAmount.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.WriteoffDocumentItem;
import resto.db.Guid;

@JsonAutoDetect
public class WriteoffDocumentItemDto implements WithProductIdAndAmount {

    /**
     * Line number copied from the source item.
     */
    private int num;
    @NotNull
    private UUID productId;
    @Nullable
    private UUID productSizeId;
    /**
     * Copied as is from the item, alongside amount; neither value is rescaled here.
     */
    @NotNull
    private BigDecimal amountFactor;
    @NotNull
    private BigDecimal amount;
    /**
     * Taken from the item's amount unit; null when the item has none.
     */
    @Nullable
    private UUID measureUnitId;
    /**
     * Null both when the item has no container and when its container id equals Guid.EMPTY, so the
     * two cases look the same in JSON.
     */
    @Nullable
    private UUID containerId;
    /**
     * Optional cost. The constructor leaves it unset, so it is null until setCost is called.
     */
    @Nullable
    private BigDecimal cost;

    /**
     * Конструктор десериализации из JSON
     */
    protected WriteoffDocumentItemDto() {
    }

    /**
     * Конструктор дто из позиции документа списания
     */
    public WriteoffDocumentItemDto(WriteoffDocumentItem documentItem) {
        this.num = documentItem.getNum();
        this.productId = documentItem.getProduct().getId().toUUID();
        this.productSizeId =
                documentItem.getProductSize() == null ? null : documentItem.getProductSize().getId().toUUID();
        this.amountFactor = documentItem.getAmountFactor();
        this.amount = documentItem.getAmount();
        this.measureUnitId =
                documentItem.getAmountUnit() == null ? null : documentItem.getAmountUnit().getId().toUUID();
        // The null test short-circuits first, so toUUID runs only on a present container id that
        // is not Guid.EMPTY.
        this.containerId =
                documentItem.getContainerId() == null || Guid.EMPTY.equals(documentItem.getContainerId())
                        ? null : documentItem.getContainerId().toUUID();
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    @NotNull
    public UUID getProductId() {
        return productId;
    }

    public void setProductId(@NotNull UUID productId) {
        this.productId = productId;
    }

    @Nullable
    public UUID getProductSizeId() {
        return productSizeId;
    }

    public void setProductSizeId(@Nullable UUID productSizeId) {
        this.productSizeId = productSizeId;
    }

    @NotNull
    public BigDecimal getAmountFactor() {
        return amountFactor;
    }

    public void setAmountFactor(@NotNull BigDecimal amountFactor) {
        this.amountFactor = amountFactor;
    }

    /**
     * Part of WithProductIdAndAmount. Returns the amount copied from the item, not multiplied by
     * amountFactor.
     */
    @Override
    @NotNull
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(@NotNull BigDecimal amount) {
        this.amount = amount;
    }

    @Nullable
    public UUID getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(@Nullable UUID measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    @Nullable
    public UUID getContainerId() {
        return containerId;
    }

    public void setContainerId(@Nullable UUID containerId) {
        this.containerId = containerId;
    }

    @Nullable
    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(@Nullable BigDecimal cost) {
        this.cost = cost;
    }
}
