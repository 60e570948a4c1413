/*
 * Holds one store balance line read from XML: a product, its quantity and two registration ids,
 * which JAXB sets straight into the fields. There are only getters. All four elements are marked
 * required, yet an element missing from the XML simply leaves its field null. The empty propOrder
 * leaves the element order unspecified.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of ReplyRests_v2; the XML name StockPositionType recurs in the v3 and Mini namespaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockPositionType", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", propOrder = {

})
public class StockPositionTypeV2 {

    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true)
    protected ProductInfoV2 product;
    // Parsed as a BigDecimal, so 12.000 keeps scale 3 instead of losing its digits.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true)
    protected BigDecimal quantity;
    // Kept as a plain string, like informF2RegId, with no parsing.
    @XmlElement(name = "InformF1RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true)
    protected String informF1RegId;
    @XmlElement(name = "InformF2RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true)
    protected String informF2RegId;

    public ProductInfoV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getInformF1RegId() {
        return informF1RegId;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }
}
