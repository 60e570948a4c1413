/*
 * Represents one line of an internal transfer: its line number, product, amount, and optional
 * measure unit, container and cost. It exposes product id and amount through
 * WithProductIdAndAmount. It is built either from an InternalTransferItem or field by field
 * through the setters.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.InternalTransferItem;
import resto.db.Guid;

@JsonAutoDetect
public class InternalTransferItemDto implements WithProductIdAndAmount {
  private int num;
  private @NotNull UUID productId;
  private @NotNull BigDecimal amount;
  private @Nullable UUID measureUnitId;
  private @Nullable UUID containerId;
  /**
   * The item constructor does not fill this field; only setCost assigns it.
   */
  private @Nullable BigDecimal cost;

  protected InternalTransferItemDto() {
  }

  public InternalTransferItemDto(InternalTransferItem di) {
    this.num = di.getNum();
    this.productId = di.getProduct().getId().toUUID();
    this.amount = di.getAmount();
    // Stays null when the item has no amount unit, which avoids calling getId on a missing unit.
    this.measureUnitId = di.getAmountUnit() == null ? null : di.getAmountUnit().getId().toUUID();
    // Both a null container id and Guid.EMPTY map to null, so the API has a single "no container"
    // value instead of two.
    this.containerId = di.getContainerId() == null || Guid.EMPTY.equals(di.getContainerId()) ?
        null : di.getContainerId().toUUID();
  }

  public int getNum() {
    return num;
  }
  public void setNum(int num) {
    this.num = num;
  }

  @Override
  public @NotNull UUID getProductId() {
    return productId;
  }
  public void setProductId(@NotNull UUID productId) {
    this.productId = productId;
  }

  @Override
  public @NotNull BigDecimal getAmount() {
    return amount;
  }
  public void setAmount(@NotNull BigDecimal amount) {
    this.amount = amount;
  }

  public @Nullable UUID getMeasureUnitId() {
    return measureUnitId;
  }
  public void setMeasureUnitId(@Nullable UUID measureUnitId) {
    this.measureUnitId = measureUnitId;
  }

  public @Nullable UUID getContainerId() {
    return containerId;
  }
  public void setContainerId(@Nullable UUID containerId) {
    this.containerId = containerId;
  }

  public @Nullable BigDecimal getCost() {
    return cost;
  }
  public void setCost(@Nullable BigDecimal cost) {
    this.cost = cost;
  }

}
