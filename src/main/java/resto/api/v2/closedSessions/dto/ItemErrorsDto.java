/*
 * Pairs an item identifier with the errors found for that item; getErrors stores a new empty list
 * when none is set, so errors can be added directly to the returned list.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ItemErrorsDto {
    private String identifier;
    /**
     * Serialized under this field's name, error, since serializers read fields rather than the
     * getErrors and setErrors pair.
     */
    private List<ErrorDto> error;

    public ItemErrorsDto() {
    }

    public ItemErrorsDto(String identifier, List<ErrorDto> error) {
        this.identifier = identifier;
        this.error = error;
    }

    public List<ErrorDto> getErrors() {
        if (error == null) {
            error = new ArrayList<>();
        }
        return error;
    }

    public void setErrors(List<ErrorDto> errors) {
        error = errors;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
