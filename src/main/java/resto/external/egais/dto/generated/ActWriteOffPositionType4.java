/*
 * Binds one line of the ActWriteOff_v4 document: the line Identity, the Quantity to write off and
 * an InformF2 element of type InformF2TypeItemBC. ActWriteOffTypeV4.Content gathers these in its
 * Position list, in document order.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActWriteOffPositionType", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4", propOrder = {"identity", "quantity", "informF2"})
public class ActWriteOffPositionType4 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected String identity;
    // BigDecimal keeps the scale it was built with, so new BigDecimal("1.50") is written as 1.50
    // rather than 1.5, and no binary rounding occurs.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected BigDecimal quantity;
    @XmlElement(name = "InformF2", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected InformF2TypeItemBC informF2;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public InformF2TypeItemBC getInformF2() {
        return informF2;
    }

    public void setInformF2(InformF2TypeItemBC value) {
        this.informF2 = value;
    }

    // Anonymous nested type with no fields; it has no XML type name of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Writeoffvolume {
    }
}
