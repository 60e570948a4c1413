package resto.api.v1.edi.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         <p>
 *         The following schema fragment specifies the expected content
 *         contained within this class.
 * 
 *         <pre>
 * &lt;complexType name="QuantityDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="measureUnit" type="{urn:v1.api.resto}MeasureUnitDto"/>
 *         &lt;element name="quantity" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="container" type="{urn:v1.api.resto}ContainerDto" minOccurs="0"/>
 *         &lt;element name="containerQuantity" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuantityDto", propOrder = {
    "measureUnit",
    "quantity",
    "container",
    "containerQuantity"
})
public class QuantityDto {

    // Required in the schema, so a document without a measure unit fails validation before it
    // reaches this object. It is written as a plain string, which is the enum constant's XML
    // value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected MeasureUnitDto measureUnit;
    // Required decimal. BigDecimal keeps the scale as sent, so "2.50" and "2.5" are not equal
    // under equals().
    @XmlElement(required = true)
    protected BigDecimal quantity;
    // Optional (minOccurs 0). It stays null when the element is absent, and a null value is left
    // out of the XML on output.
    protected ContainerDto container;
    // Optional. Nothing here ties it to container being present, so either one can be set without
    // the other.
    protected BigDecimal containerQuantity;

    /**
     * Gets the value of the measureUnit property.
     * 
     * @return
     *     possible object is
     *     {@link MeasureUnitDto }
     *     
     */
    public MeasureUnitDto getMeasureUnit() {
        return measureUnit;
    }

    /**
     * Sets the value of the measureUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link MeasureUnitDto }
     *     
     */
    public void setMeasureUnit(MeasureUnitDto value) {
        this.measureUnit = value;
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
     * Gets the value of the container property.
     * 
     * @return
     *     possible object is
     *     {@link ContainerDto }
     *     
     */
    public ContainerDto getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContainerDto }
     *     
     */
    public void setContainer(ContainerDto value) {
        this.container = value;
    }

    /**
     * Gets the value of the containerQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getContainerQuantity() {
        return containerQuantity;
    }

    /**
     * Sets the value of the containerQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setContainerQuantity(BigDecimal value) {
        this.containerQuantity = value;
    }

}
