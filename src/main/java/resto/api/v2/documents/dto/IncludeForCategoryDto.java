/*
 * Pairs a category id with an include flag as a Jackson bean; the protected no-argument
 * constructor and the setters let it be filled field by field.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

@JsonAutoDetect
public class IncludeForCategoryDto {
  private UUID categoryId;
  /**
   * Boxed Boolean, so null stays distinct from false.
   */
  private Boolean include;

  protected IncludeForCategoryDto() {
  }

  public IncludeForCategoryDto(UUID categoryId, Boolean include) {
    this.categoryId = categoryId;
    this.include = include;
  }

  public UUID getCategoryId() {
    return categoryId;
  }
  public void setCategoryId(UUID categoryId) {
    this.categoryId = categoryId;
  }

  public Boolean getInclude() {
    return include;
  }
  public void setInclude(Boolean include) {
    this.include = include;
  }

}
