package resto.api.v1.employees.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A key and value of the data other programs keep on a user.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ExternalDataEntryDto {

    @XmlElement
    private String key;
    @XmlElement
    private String value;

    /**
     * The no-argument constructor is for JAXB. key and value stay null until unmarshalling fills
     * them.
     */
    protected ExternalDataEntryDto() {
    }

    public ExternalDataEntryDto(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
