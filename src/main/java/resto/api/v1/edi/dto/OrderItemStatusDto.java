/*
 * Binds an item status to XML with the same three constants as the confirmation status, each
 * written as its exact name.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderItemStatusDto")
@XmlEnum
public enum OrderItemStatusDto {

    CHANGED,
    ACCEPTED,
    REJECTED;

    public String value() {
        return name();
    }

    public static OrderItemStatusDto fromValue(String v) {
        return valueOf(v);
    }

}
