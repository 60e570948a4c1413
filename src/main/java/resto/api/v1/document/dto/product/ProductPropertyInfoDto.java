/*
 * Names an entity a product refers to by its id and name, for XML and JSON. It can be created
 * empty for binding, from a raw id and name, or from any persisted named entity, whose database id
 * is converted to a UUID.
 */
package resto.api.v1.document.dto.product;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.v1.dto.IdName;
import resto.db.PersistedEntity;
import resto.utils.Named;

/**
 * The id and name of an entity a product refers to.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProductPropertyInfoDto implements IdName {

    @XmlElement
    private UUID id;
    @XmlElement
    private String name;

    public ProductPropertyInfoDto() {
    }

    public ProductPropertyInfoDto(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The intersection bound accepts any entity that is both persisted and named, without needing
     * one base type for the two.
     */
    public <T extends PersistedEntity & Named> ProductPropertyInfoDto(@NotNull T entity) {
        this(entity.getId().toUUID(), entity.getName());
    }

    @Override
    public UUID getId() {
        return id;
    }

    /**
     * The id is declared not null here, but the field can still be null after the no-argument
     * constructor.
     */
    public void setId(@NotNull UUID id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
