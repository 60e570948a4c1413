/*
 * Describes one entity class a push subscription covers, with the fields to watch as nested
 * SubscriptionFieldDto items; SubscribeSettingsDto holds a list of these. As in the sibling DTOs,
 * JAXB and Jackson bind the private fields directly and neither uses the getters.
 */
package resto.api.v2.push.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SubscriptionEntityDto {

    @XmlElement
    @NotNull
    private String entityClassName;

    @XmlElement
    @NotNull
    private List<SubscriptionFieldDto> fields;

    @NotNull
    public String getEntityClassName() {
        return entityClassName;
    }

    @NotNull
    public List<SubscriptionFieldDto> getFields() {
        return fields;
    }
}
