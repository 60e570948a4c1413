/*
 * Groups the errors of an import: errors about the document as a whole, and per-item error lists.
 * Each getter stores a new empty list in its field when the field is null, so callers can append
 * to the result without a null check and the additions reach the serialized output.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ErrorsDto {
    /**
     * Output names come from these singular field names, not from the plural getter names, since
     * serializers read fields.
     */
    List<ErrorDto> documentError;
    List<ItemErrorsDto> itemError;

    @SuppressWarnings("unused")
    protected ErrorsDto() {
        //default constructor for serialization
    }

    public ErrorsDto(List<ErrorDto> documentErrors, List<ItemErrorsDto> itemErrors) {
        documentError = documentErrors;
        itemError = itemErrors;
    }

    /**
     * A list given to the constructor or setter is returned as-is; only a null field is replaced.
     */
    public List<ErrorDto> getDocumentErrors() {
        if (documentError == null) {
            documentError = new ArrayList<>();
        }
        return documentError;
    }

    public void setDocumentErrors(List<ErrorDto> documentErrors) {
        documentError = documentErrors;
    }

    public List<ItemErrorsDto> getItemErrors() {
        if (itemError == null) {
            itemError = new ArrayList<>();
        }
        return itemError;
    }

    public void setItemErrors(List<ItemErrorsDto> itemErrors) {
        itemError = itemErrors;
    }
}
