/*
 * Binds the overall accept-or-reject answer to an order to XML as capitalised words that differ
 * from the constant names.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderResponseStatusDto")
@XmlEnum
public enum OrderResponseStatusDto {

    @XmlEnumValue("Rejected")
    REJECTED("Rejected"),
    @XmlEnumValue("Accepted")
    ACCEPTED("Accepted");
    private final String value;

    OrderResponseStatusDto(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exact case, so "Accepted" maps to ACCEPTED, but "accepted" or null reaches the
     * IllegalArgumentException below.
     */
    public static OrderResponseStatusDto fromValue(String v) {
        for (OrderResponseStatusDto c: OrderResponseStatusDto.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
