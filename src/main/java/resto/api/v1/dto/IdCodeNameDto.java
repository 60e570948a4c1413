/*
 * Identifies a store or a product to API clients by id, code and name. Both public constructors
 * lead into one private constructor; the code comes from the store's code or the product's number.
 * The protected no-argument constructor serves binding and subclasses.
 */
package resto.api.v1.dto;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.Store;

/**
 * An entity named by its id, its code (a product's article) and its name.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class IdCodeNameDto implements IdCodeName {

    @XmlElement
    @Nullable
    private UUID id;
    @XmlElement
    @Nullable
    private String code;
    @XmlElement
    @Nullable
    private String name;

    /**
     * Protected, so only subclasses and reflective binders can create an empty instance.
     */
    protected IdCodeNameDto() {
    }

    public IdCodeNameDto(@NotNull Store store) {
        this(store.getId().toUUID(), store.getCode(), store.getName());
    }

    public IdCodeNameDto(@NotNull Product product) {
        // A product's number serves as its code in the API.
        this(product.getId().toUUID(), product.getNum(), product.getName());
    }

    private IdCodeNameDto(@Nullable UUID id, @Nullable String code, @Nullable String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Nullable
    @Override
    public UUID getId() {
        return id;
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }
}
