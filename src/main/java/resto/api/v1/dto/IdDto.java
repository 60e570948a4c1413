/*
 * A body that carries only an optional entity id. JAXB and Jackson both use field access, so a
 * missing id stays null and the caller must check for it.
 */
package resto.api.v1.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

/**
 * An entity by its id.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IdDto {

    /**
     * There is only a getter, so binders set the id through the field.
     */
    @Nullable
    private UUID id;

    @Nullable
    public UUID getId() {
        return id;
    }
}
