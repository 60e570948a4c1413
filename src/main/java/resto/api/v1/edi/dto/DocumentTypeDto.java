/*
 * XML enumeration of the message kinds named in EdiMessageDto.Header, written as the constant
 * names.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DocumentTypeDto")
@XmlEnum
public enum DocumentTypeDto {
    ORDERS,
    ORDRSP,
    INVOIC;

    public String value() {
        return name();
    }

    public static DocumentTypeDto fromValue(String v) {
        // Unmatched or wrongly cased text throws IllegalArgumentException.
        return valueOf(v);
    }
}
