package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether an order message is the order itself or its cancellation.
 */
@XmlType(name = "OrderStatusDto")
@XmlEnum
public enum OrderStatusDto {
    ORIGINAL,
    CANCELED
}
