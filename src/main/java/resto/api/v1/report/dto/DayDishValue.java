package resto.api.v1.report.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

/**
 * A value of a day (formatted as the requests give dates), for one dish or (without dish) for all.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class DayDishValue {

    @XmlElement
    private String date;
    @XmlElement
    private BigDecimal value;
    @XmlElement
    private String dishName;
    @XmlElement
    private UUID dishId;

    /**
     * JAXB needs a no-argument constructor to create instances when unmarshalling.
     */
    public DayDishValue() {
    }

    public DayDishValue(String date, BigDecimal value, @Nullable String dishName, @Nullable UUID dishId) {
        this.date = date;
        this.value = value;
        this.dishName = dishName;
        this.dishId = dishId;
    }
}
