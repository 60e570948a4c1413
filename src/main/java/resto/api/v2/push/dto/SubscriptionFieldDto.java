/*
 * Names one field inside a subscription entity's field list; JAXB and Jackson bind the private
 * field directly, as in the sibling DTOs, and Java code reads it through the getter.
 */
package resto.api.v2.push.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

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
public class SubscriptionFieldDto {

    @XmlElement
    @NotNull
    private String fieldName;

    @NotNull
    public String getFieldName() {
        return fieldName;
    }
}
