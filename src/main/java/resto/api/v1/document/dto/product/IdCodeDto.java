/*
 * Pairs an optional UUID with an optional code string, and either may be null. With no setters,
 * values are fixed by the public constructor or written straight into the fields by JAXB or
 * Jackson.
 */
package resto.api.v1.document.dto.product;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

/**
 * Access type NONE limits JAXB to the annotated fields, and the Jackson settings use fields of any
 * visibility while ignoring getters and setters. As a result, XML and JSON map the same two
 * fields.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IdCodeDto {

    @XmlElement
    @Nullable
    private UUID id;

    @XmlElement
    @Nullable
    private String code;

    /**
     * Leaves both fields null, which lets deserializers build an instance first and fill its
     * fields afterwards.
     */
    protected IdCodeDto() {
    }

    public IdCodeDto(@Nullable UUID id, @Nullable String code) {
        this.id = id;
        this.code = code;
    }

    @Nullable
    public UUID getId() {
        return id;
    }

    @Nullable
    public String getCode() {
        return code;
    }
}
