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
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected ProductInfoV2 product;
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected BigDecimal quantity;
    @XmlElement(name = "Price", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected BigDecimal price;
    @XmlElement(name = "InformF1", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected InformF1Type informF1;
    @XmlElement(name = "InformF2", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    protected InformF2Type informF2;

    public String getIdentity() {
        return identity;
    }

    public ProductInfoV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public InformF1Type getInformF1() {
        return informF1;
    }

    public InformF2Type getInformF2() {
        return informF2;
    }
}
