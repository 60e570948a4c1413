/*
 * Adds an integer priority to the id and name handed to the parent class. Jackson reads and writes
 * fields of any visibility and skips getters and setters.
 */
package resto.api.v1.document.dto.product;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NutritionComponentInfoDto extends ProductPropertyInfoDto {
    @XmlElement
    private int priority;

    public NutritionComponentInfoDto(UUID id, String name,  int priority) {
        super(id, name);
        this.priority = priority;
    }

    /**
     * Leaves priority at 0 and calls the parent's no-argument constructor implicitly.
     */
    public NutritionComponentInfoDto() {

    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
