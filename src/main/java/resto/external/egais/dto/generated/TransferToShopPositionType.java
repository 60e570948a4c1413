/*
 * Binds one position of a transfer-to-shop document: an identity, the product code, the quantity
 * and an InformF2 item, written in that order in the TransferToShop namespace. JAXB fills the
 * fields directly, and the accessors only get and set without checks.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionType", namespace = "http://fsrar.ru/WEGAIS/TransferToShop", propOrder = {"identity", "productCode", "quantity", "informF2"})
public class TransferToShopPositionType {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TransferToShop")
    protected String identity;
    @XmlElement(name = "ProductCode", namespace = "http://fsrar.ru/WEGAIS/TransferToShop")
    protected String productCode;
    // BigDecimal holds the quantity read from text with all its decimal digits and no
    // floating-point rounding.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/TransferToShop")
    protected BigDecimal quantity;
    // A null value leaves the InformF2 element out of the XML that is written.
    @XmlElement(name = "InformF2", namespace = "http://fsrar.ru/WEGAIS/TransferToShop")
    protected InformF2TypeItem informF2;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public InformF2TypeItem getInformF2() {
        return informF2;
    }

    public void setInformF2(InformF2TypeItem value) {
        this.informF2 = value;
    }
}
