/*
 * Binds one position of the TTNSingle_v4 waybill to fields through JAXB field access, so the
 * unmarshaller writes the fields directly and the getters and setters only read or replace them.
 * The propOrder fixes the child order on marshalling: identity, product, quantity, price, faRegId,
 * informF2. An element missing from the document leaves its field null, and every getter then
 * returns null.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of a v4 waybill.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionType", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4", propOrder = {"identity", "product", "quantity", "price", "faRegId", "informF2"})
public class PositionTypeTtnV4 {

    // Kept as the raw text of the Identity element; it is not parsed or checked.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected String identity;
    // Reuses the ProductRef_v2 binding, so the Product element sits in the waybill namespace while
    // its children are read under the ProductRef_v2 namespace.
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected ProductInfoV2 product;
    // Quantity and Price are BigDecimal, so decimal text keeps its exact value and scale. For
    // example, 12.500 stays at scale 3 instead of becoming a rounded double.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected BigDecimal quantity;
    @XmlElement(name = "Price", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected BigDecimal price;
    @XmlElement(name = "FARegId", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected String faRegId;
    @XmlElement(name = "InformF2", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected InformF2TypeItemBC informF2;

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

    public String getFaRegId() {
        return faRegId;
    }

    public void setFaRegId(String value) {
        this.faRegId = value;
    }

    public InformF2TypeItemBC getInformF2() {
        return informF2;
    }

    public void setInformF2(InformF2TypeItemBC value) {
        this.informF2 = value;
    }

    // An empty name makes this an anonymous type, and it has no fields, so it binds no child
    // elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BoxInfo {
    }
}
