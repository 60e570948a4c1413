/*
 * Binds one PositionType of a TTNSingle waybill: an Identity string, a nested ProductInfo,
 * Quantity and Price decimals, and InformA and InformB sub-elements, all in the TTNSingle
 * namespace. JAXB fills the fields directly and writes them in propOrder order, and the getters
 * and setters only serve the rest of the program.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of a v1 waybill.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionType", namespace = "http://fsrar.ru/WEGAIS/TTNSingle", propOrder = {"identity", "product", "quantity", "price", "informA", "informB"})
public class PositionTypeTtnV1 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected String identity;
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected ProductInfo product;
    // Quantity and Price are kept as BigDecimal, so values such as 10.5 and 149.90 stay exact,
    // trailing zero included. This class computes no total from them.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected BigDecimal quantity;
    @XmlElement(name = "Price", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected BigDecimal price;
    // InformA and InformB are separate typed elements. A missing one unmarshals to null, and a
    // null one is left out on marshalling, so callers reading them must handle null.
    @XmlElement(name = "InformA", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected InformAType informA;
    @XmlElement(name = "InformB", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected InformBType informB;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo value) {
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

    public InformAType getInformA() {
        return informA;
    }

    // Setters replace the nested object reference as given, with no checks.
    public void setInformA(InformAType value) {
        this.informA = value;
    }

    public InformBType getInformB() {
        return informB;
    }

    public void setInformB(InformBType value) {
        this.informB = value;
    }
}
