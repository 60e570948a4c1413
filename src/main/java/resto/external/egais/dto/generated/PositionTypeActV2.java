/*
 * Same layout as the v1 act position, but the middle element is InformF2RegId and all three
 * elements use the ActTTNSingle_v2 namespace. JAXB fills the fields directly, so the accessors are
 * only for the rest of the program.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A position of a v2 act: the quantity really received.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActPositionType", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2", propOrder = {"identity", "informF2RegId", "realQuantity"})
public class PositionTypeActV2 {

    // The XML type name ActPositionType repeats across the act versions, and only the namespace on
    // the class keeps these types distinct when they share one JAXB context.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String identity;
    @XmlElement(name = "InformF2RegId", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String informF2RegId;
    // As a BigDecimal, RealQuantity 0.25 stays exactly 0.25 with scale two. If the field is null,
    // the element is left out on marshalling.
    @XmlElement(name = "RealQuantity", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal realQuantity;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }

    public void setInformF2RegId(String value) {
        this.informF2RegId = value;
    }

    public BigDecimal getRealQuantity() {
        return realQuantity;
    }

    public void setRealQuantity(BigDecimal value) {
        this.realQuantity = value;
    }
}
