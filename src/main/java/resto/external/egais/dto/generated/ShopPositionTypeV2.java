/*
 * Holds one shop balance line read from XML: JAXB fills product and quantity directly into the
 * fields, and there are only getters. The empty propOrder leaves the order of Product and Quantity
 * unspecified.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of ReplyRestsShop_v2: a product and its quantity in the shop.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShopPositionType", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", propOrder = {

})
public class ShopPositionTypeV2 {

    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", required = true)
    protected ProductInfoV2 product;
    // As a BigDecimal the quantity keeps its exact decimal digits: the text 1.500 keeps scale 3.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", required = true)
    protected BigDecimal quantity;

    public ProductInfoV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
