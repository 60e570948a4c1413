/*
 * Extends the base reference fields with the order's service type and a flag for whether this
 * order type is the default for that service type.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.back.sales.OrderType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@XmlAccessorType(XmlAccessType.NONE)
public class OrderTypeDto extends EntityDto {

    @XmlElement
    private OrderServiceTypeDto orderServiceType;

    /**
     * Starts as false, so an instance made by the protected constructor serializes false instead
     * of null.
     */
    @XmlElement
    @NotNull
    private Boolean defaultForServiceType = Boolean.FALSE;

    protected OrderTypeDto() {
    }

    public OrderTypeDto(OrderType entity) {
        super(entity);
        // Conversion throws DisplayableApiException for a service type the enum does not cover, so
        // such an order type cannot be turned into a DTO.
        orderServiceType = OrderServiceTypeDto.convertToDto(entity.getOrderServiceType());
        defaultForServiceType = entity.getDefaultForServiceType();
    }

    public OrderServiceTypeDto getOrderServiceType() {
        return orderServiceType;
    }

    public void setOrderServiceType(OrderServiceTypeDto orderServiceType) {
        this.orderServiceType = orderServiceType;
    }

    public @NotNull Boolean isDefaultForServiceType() {
        return defaultForServiceType;
    }

    public void setDefaultForServiceType(@NotNull Boolean defaultForServiceType) {
        this.defaultForServiceType = defaultForServiceType;
    }
}
