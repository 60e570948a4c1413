/*
 * Binds the per-item confirmation outcome to XML, using each constant's exact name as its XML
 * text.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderItemConfirmationStatusDto")
@XmlEnum
public enum OrderItemConfirmationStatusDto {

    CHANGED,
    ACCEPTED,
    REJECTED;

    public String value() {
        return name();
    }

    /**
     * valueOf throws for text that matches no constant, including a difference in case.
     */
    public static OrderItemConfirmationStatusDto fromValue(String v) {
        return valueOf(v);
    }

}
