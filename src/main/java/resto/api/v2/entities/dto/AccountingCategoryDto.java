/*
 * Writes an accounting category using only what the EntityDto base constructor takes from the
 * entity. Jackson is set to read fields directly and to ignore getters and setters.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.store.AccountingCategory;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountingCategoryDto extends EntityDto {

    protected AccountingCategoryDto() {
    }

    public AccountingCategoryDto(AccountingCategory entity) {
        super(entity);
    }
}
