package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.front.payment.PaymentType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PaymentTypeDto extends EntityDto {

    protected PaymentTypeDto() {
    }

    public PaymentTypeDto(PaymentType entity) {
        super(entity);
    }
}
