/*
 * Writes an account using only the fields the EntityDto base constructor fills from it. Jackson
 * reads fields only, and the protected constructor serves deserialization.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.accounting.Account;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountDto extends EntityDto {

    protected AccountDto() {
    }

    public AccountDto(Account entity) {
        super(entity);
    }
}
