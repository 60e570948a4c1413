/*
 * JAXB binding of one position of the shop charge-on act: its identity within the act, the product
 * and the quantity. These are written in that propOrder under the ActChargeOnShop_v2 namespace,
 * and the product's own fields come from ProductInfoV2.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActChargeOnShopPositionType", namespace = "http://fsrar.ru/WEGAIS/ActChargeOnShop_v2", propOrder = {"identity", "product", "quantity"})
public class ActChargeOnShopPositionType {

    // Serialized first as the Identity element. Reordering the fields does not change the output,
    // because propOrder fixes the element order.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActChargeOnShop_v2")
    protected String identity;
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ActChargeOnShop_v2")
    protected ProductInfoV2 product;
    // Marshalled as a decimal Quantity element. As JAXB does for a null field here, a null value
    // leaves the element out.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ActChargeOnShop_v2")
    protected BigDecimal quantity;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public ProductInfoV2 getProduct() {
        return product;
    }

    public void setProduct(ProductInfoV2 value) {
        this.product = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }
}
