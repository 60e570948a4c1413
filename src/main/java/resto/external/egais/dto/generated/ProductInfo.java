/*
 * Binds the six child elements of a v1 product in the ProductRef namespace to fields through JAXB
 * field access. The propOrder fixes their order: fullName, alcCode, capacity, unitType, alcVolume,
 * productVCode. Instances are filled by the unmarshaller or the setters and read back through the
 * getters. Nothing is validated or derived, so an absent element leaves its field null.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An EGAIS product as the v1 documents carry it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInfo", namespace = "http://fsrar.ru/WEGAIS/ProductRef", propOrder = {"fullName", "alcCode", "capacity", "unitType", "alcVolume", "productVCode"})
public class ProductInfo {

    @XmlElement(name = "FullName", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected String fullName;
    // Stored as text, so leading zeros and letters in the code are kept exactly.
    @XmlElement(name = "AlcCode", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected String alcCode;
    // Capacity and AlcVolume use BigDecimal, so a value such as 0.500 keeps its exact decimal
    // scale.
    @XmlElement(name = "Capacity", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected BigDecimal capacity;
    @XmlElement(name = "UnitType", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected String unitType;
    @XmlElement(name = "AlcVolume", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
    protected BigDecimal alcVolume;
    // Stored as a string rather than a number, and its format is not checked.
    @XmlElement(name = "ProductVCode", namespace = "http://fsrar.ru/WEGAIS/ProductRef")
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
