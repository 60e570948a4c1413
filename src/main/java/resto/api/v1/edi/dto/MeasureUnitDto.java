/*
 * XML enumeration of measurement units whose XML text is exactly each constant's Java name.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MeasureUnitDto")
@XmlEnum
public enum MeasureUnitDto {
    KG,
    PCE,
    LT;

    public String value() {
        return name();
    }

    public static MeasureUnitDto fromValue(String v) {
        // Unmatched text throws IllegalArgumentException.
        return valueOf(v);
    }

}
