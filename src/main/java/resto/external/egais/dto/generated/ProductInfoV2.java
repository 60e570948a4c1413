/*
 * Binds the same six product elements as the v1 product, in the same order, but in the
 * ProductRef_v2 namespace. Because the namespaces differ, one binding does not read the other's
 * elements. This type is the product nested in the v4 waybill position, in the v2 product reply
 * and in the Form A reply. ProductInfoReplyV2 extends it to reuse these mappings under another
 * type name.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An EGAIS product (ProductRef_v2); the Producer and Importer blocks are not bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInfo_v2", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2", propOrder = {"fullName", "alcCode", "capacity", "unitType", "alcVolume", "productVCode"})
public class ProductInfoV2 {

    // The fields are protected, so a subclass inherits them together with their element mappings.
    @XmlElement(name = "FullName", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String fullName;
    @XmlElement(name = "AlcCode", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String alcCode;
    // Capacity and AlcVolume are BigDecimal, so a value such as 0.700 keeps scale 3 exactly.
    @XmlElement(name = "Capacity", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected BigDecimal capacity;
    @XmlElement(name = "UnitType", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String unitType;
    @XmlElement(name = "AlcVolume", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected BigDecimal alcVolume;
    // Left null when the ProductVCode element is absent; no default value is filled in.
    @XmlElement(name = "ProductVCode", namespace = "http://fsrar.ru/WEGAIS/ProductRef_v2")
    protected String productVCode;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getAlcCode() {
        return alcCode;
    }

    public void setAlcCode(String value) {
        this.alcCode = value;
    }

    public BigDecimal getCapacity() {
        return capacity;
    }

    public void setCapacity(BigDecimal value) {
        this.capacity = value;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String value) {
        this.unitType = value;
    }

    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    public void setAlcVolume(BigDecimal value) {
        this.alcVolume = value;
    }

    public String getProductVCode() {
        return productVCode;
    }

    public void setProductVCode(String value) {
        this.productVCode = value;
    }
}
