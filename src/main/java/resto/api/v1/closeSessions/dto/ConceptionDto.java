/*
 * A write-only DTO of id, code and name: callers fill it through the setters, and both JAXB and
 * Jackson serialize its fields directly.
 */
package resto.api.v1.closeSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Both binders use field access, and Jackson's getter and setter detection is off, so the setters
 * are never read as properties and the field names alone decide the names in JSON.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConceptionDto {

    private String id;
    private String code;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
