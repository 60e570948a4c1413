/*
 * Carries the outcome of a pay-out operation: a status, a list of errors and the settings it ran
 * with, which are fixed in the constructor. JAXB binds only the three @XmlElement fields, and
 * Jackson reads and writes the fields directly, skipping the accessors.
 */
package resto.api.v2.payInOut.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.ResultStatus;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PayOutResultDto {

    @XmlElement
    ResultStatus result;
    @XmlElement
    List<ErrorDto> errors;
    @XmlElement
    PayOutSettingsDto payOutSettingsDto;

    public PayOutResultDto(PayOutSettingsDto payOutSettingsDto) {
        this.payOutSettingsDto = payOutSettingsDto;
    }

    public ResultStatus getResult() {
        return this.result;
    }

    public void setResult(ResultStatus result) {
        this.result = result;
    }

    /**
     * Creates the list on first call so callers always get a list they can add to. Until then the
     * field stays null, and it serializes as null because serialization reads the field.
     */
    @NotNull
    public List<ErrorDto> getErrors() {
        if (this.errors == null) {
            this.errors = new ArrayList<ErrorDto>();
        }
        return this.errors;
    }

    public void setError(List<ErrorDto> error) {
        this.errors = error;
    }
}
