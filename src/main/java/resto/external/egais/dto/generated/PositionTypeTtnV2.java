/*
 * Binds one PositionType of a TTNSingle_v2 waybill: Identity, a ProductInfoV2 product, Quantity
 * and Price decimals, and InformF1 and InformF2 sub-elements in place of the v1 InformA and
 * InformB. JAXB uses the fields directly and writes them in propOrder order, and the accessors
 * serve the rest of the program.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of a v2 waybill.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionType", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2", propOrder = {"identity", "product", "quantity", "price", "informF1", "informF2"})
public class PositionTypeTtnV2 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected String identity;
    // The product is typed ProductInfoV2 rather than the ProductInfo used by the v1 position, so
    // the two position classes cannot share product objects.
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected ProductInfoV2 product;
    // Quantity and Price are BigDecimal, so a price of 99.90 keeps its scale of two exactly. A
    // null value omits the element on marshalling.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected BigDecimal quantity;
    @XmlElement(name = "Price", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected BigDecimal price;
    // Both inform elements are optional from this class's view: missing XML leaves them null, and
    // null fields are not written.
    @XmlElement(name = "InformF1", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected InformF1Type informF1;
    @XmlElement(name = "InformF2", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected InformF2Type informF2;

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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public InformF1Type getInformF1() {
        return informF1;
    }

    public void setInformF1(InformF1Type value) {
        this.informF1 = value;
    }

    public InformF2Type getInformF2() {
        return informF2;
    }

    public void setInformF2(InformF2Type value) {
        this.informF2 = value;
    }
}
