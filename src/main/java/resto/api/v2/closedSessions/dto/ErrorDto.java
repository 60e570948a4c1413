package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import resto.ErrorCodesDto;

/**
 * An error of a request: the value at fault and the code that tells what is wrong with it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ErrorDto {

    private String value;
    private ErrorCodesDto code;

    /**
     * Only deserializers call this, and they fill the fields directly, because field visibility is
     * ANY and setters are not detected.
     */
    @SuppressWarnings("unused")
    protected ErrorDto() {
    }

    public ErrorDto(String value, ErrorCodesDto code) {
        this.value = value;
        this.code = code;
    }
}
