/*
 * Pairs a client category id with a price. Jackson serializes it through its public getters and
 * setters under default detection, and the protected no-argument constructor lets Jackson build it
 * when reading. Neither value is checked, so either may be null.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Category id paired with the price for clients of that category.
 */
@JsonAutoDetect
public class PriceForCategoryDto {
  private UUID categoryId;
  private BigDecimal price;

  protected PriceForCategoryDto() {
  }

  public PriceForCategoryDto(UUID categoryId, BigDecimal price) {
    this.categoryId = categoryId;
    this.price = price;
  }

  public UUID getCategoryId() {
    return categoryId;
  }
  public void setCategoryId(UUID categoryId) {
    this.categoryId = categoryId;
  }

  public BigDecimal getPrice() {
    return price;
  }
  public void setPrice(BigDecimal price) {
    this.price = price;
  }

}
