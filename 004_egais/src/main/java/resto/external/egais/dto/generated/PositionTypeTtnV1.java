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
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected BigDecimal quantity;
    @XmlElement(name = "Price", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected BigDecimal price;
    @XmlElement(name = "InformA", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected InformAType informA;
    @XmlElement(name = "InformB", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected InformBType informB;

    public String getIdentity() {
        return identity;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public InformAType getInformA() {
        return informA;
    }

    public InformBType getInformB() {
        return informB;
    }
}
