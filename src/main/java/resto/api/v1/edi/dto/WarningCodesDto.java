package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for WarningCodesDto.
 * 
 * <p>The following schema fragment specifies the expected content
 * contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="WarningCodesDto">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SUPPLIER_PRODUCT_NOT_FOUND"/>
 *     &lt;enumeration value="SUPPLIER_PRICELIST_NOT_FOUND"/>
 *     &lt;enumeration value="PRODUCT_AND_SUPPLIER_PRODUCT_DO_NOT_MATCH"/>
 *     &lt;enumeration value="ORDER_ITEM_IS_POSSIBLY_INCORRECT"/>
 *     &lt;enumeration value="ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "WarningCodesDto")
@XmlEnum
public enum WarningCodesDto {

    /**
     * The constant names are the XML values. Renaming one changes the wire format and breaks
     * documents that use the old name.
     */
    SUPPLIER_PRODUCT_NOT_FOUND,
    SUPPLIER_PRICELIST_NOT_FOUND,
    PRODUCT_AND_SUPPLIER_PRODUCT_DO_NOT_MATCH,
    ORDER_ITEM_IS_POSSIBLY_INCORRECT,
    ORDER_ITEM_VALUE_HAS_BEEN_CALCULATED;

    /**
     * Returns the XML value, which is the same as the constant name.
     */
    public String value() {
        return name();
    }

    /**
     * An unknown string throws IllegalArgumentException, because valueOf accepts only exact,
     * case-sensitive names.
     */
    public static WarningCodesDto fromValue(String v) {
        return valueOf(v);
    }

}
