package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OrderCreationOrUpdateResultDto complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="OrderCreationOrUpdateResultDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="warnings" type="{}WarningsDto"/>
 *         &lt;element name="order" type="{}OrderDto"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlRootElement(name = "orderCreationOrUpdateResultDto")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderCreationOrUpdateResultDto", propOrder = {
        "warnings",
        "order"
})
public class OrderCreationOrUpdateResultDto {
    // Both elements are required, so a result always carries warnings, possibly empty, along with
    // the order.
    @XmlElement(required = true)
    protected WarningsDto warnings;
    // The order is written in full as part of the result.
    @XmlElement(required = true)
    protected OrderDto order;

    /**
     * Gets the value of the warnings property.
     *
     * @return possible object is
     * {@link WarningsDto }
     */
    public WarningsDto getWarnings() {
        return warnings;
    }

    /**
     * Sets the value of the warnings property.
     *
     * @param value allowed object is
     *              {@link WarningsDto }
     */
    public void setWarnings(WarningsDto value) {
        this.warnings = value;
    }

    /**
     * Gets the value of the order property.
     *
     * @return possible object is
     * {@link OrderDto }
     */
    public OrderDto getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     *
     * @param value allowed object is
     *              {@link OrderDto }
     */
    public void setOrder(OrderDto value) {
        this.order = value;
    }

}
