package resto.api.v1.edi.dto;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A container of a product in an EDI quantity: its code and name, and the amount of the main unit it holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerDto", propOrder = {
        "internalCode",
        "name",
        "quantity"
})
public class ContainerDto {

    // During assembly the code is matched against the product's own containers. The name appears
    // only in the not-found error.
    protected String internalCode;
    protected String name;
    // This value is copied as is into the order item's onePlaceAmount when the container is used.
    protected BigDecimal quantity;

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String value) {
        this.internalCode = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }
}
