/*
 * JAXB-bound row that pairs a store UUID with a BigDecimal value and a flag; only the three
 * annotated fields are marshalled.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.NONE)
public class StoreLevelValueDto {

    @XmlElement
    private UUID store;

    @XmlElement
    private BigDecimal value;

    /**
     * Primitive flag that is always written and reads as false when absent; it sits beside value,
     * which may be null.
     */
    @XmlElement
    private boolean valueAssigned;

    public UUID getStore() {
        return store;
    }

    public void setStore(UUID store) {
        this.store = store;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public boolean isValueAssigned() {
        return valueAssigned;
    }

    public void setValueAssigned(boolean valueAssigned) {
        this.valueAssigned = valueAssigned;
    }
}
