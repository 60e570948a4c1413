package resto.external.egais.dto.generated;

import com.sun.xml.internal.bind.Locatable;
import com.sun.xml.internal.bind.annotation.XmlLocation;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * The empty propOrder maps to an xs:all group, so the child elements may arrive in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockPositionType", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", propOrder = {

})
public class StockPositionType implements Locatable
{

    // All four elements are required by the schema, yet a field read from a document that lacks
    // one stays null, so null checks remain needed.
    @XmlElement(name = "AlcCode", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true)
    protected String alcCode;
    // BigDecimal keeps the decimal text exactly as written, with no rounding through a double.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true)
    protected BigDecimal quantity;
    @XmlElement(name = "Inform1RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true)
    protected String inform1RegId;
    @XmlElement(name = "Inform2RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true)
    protected String inform2RegId;
    // Set by the unmarshaller from the element's position in the source XML and never written back
    // out.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the alcCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlcCode() {
        return alcCode;
    }

    /**
     * Sets the value of the alcCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlcCode(String value) {
        this.alcCode = value;
    }

    /**
     * Gets the value of the quantity property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the inform1RegId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInform1RegId() {
        return inform1RegId;
    }

    /**
     * Sets the value of the inform1RegId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInform1RegId(String value) {
        this.inform1RegId = value;
    }

    /**
     * Gets the value of the inform2RegId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInform2RegId() {
        return inform2RegId;
    }

    /**
     * Sets the value of the inform2RegId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInform2RegId(String value) {
        this.inform2RegId = value;
    }

    public Locator sourceLocation() {
        return locator;
    }

    public void setSourceLocation(Locator newLocator) {
        locator = newLocator;
    }

}
