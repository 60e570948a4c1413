/*
 * Lets code read a product UUID and an amount from any implementing document line DTO.
 */
package resto.api.v2.documents.dto;

import java.math.BigDecimal;
import java.util.UUID;

public interface WithProductIdAndAmount {

    UUID getProductId();

    BigDecimal getAmount();
}
