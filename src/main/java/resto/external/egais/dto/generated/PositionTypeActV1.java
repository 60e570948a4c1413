/*
 * Binds one ActPositionType entry of the ActTTNSingle namespace: the Identity, InformBRegId and
 * RealQuantity elements. JAXB reads and writes the fields directly and emits them in that order,
 * and the getters and setters serve the rest of the program.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of a v1 act: the quantity really received.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActPositionType", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle", propOrder = {"identity", "informBRegId", "realQuantity"})
public class PositionTypeActV1 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    protected String identity;
    @XmlElement(name = "InformBRegId", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    protected String informBRegId;
    // BigDecimal keeps the decimal text exactly, so RealQuantity 12.500 keeps a scale of three
    // instead of becoming a binary double. A null value omits the element on marshalling.
    @XmlElement(name = "RealQuantity", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    protected BigDecimal realQuantity;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public String getInformBRegId() {
        return informBRegId;
    }

    public void setInformBRegId(String value) {
        this.informBRegId = value;
    }

    public BigDecimal getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(BigDecimal value) {
        this.realQuantity = value;
    }
}
