/*
 * Binds two warning codes to XML, each written exactly as its constant name.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderWarningCodesDto")
@XmlEnum
public enum OrderWarningCodesDto {

    SUPPLIER_PRODUCT_NOT_FOUND,
    NO_MATCH_IN_SUPPLIER_PRICELIST;

    public String value() {
        return name();
    }

    /**
     * valueOf throws for any text that is not exactly one of the two constant names.
     */
    public static OrderWarningCodesDto fromValue(String v) {
        return valueOf(v);
    }

}
