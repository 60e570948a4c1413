/*
 * Carries the shared reference-book fields id, code, name and deleted for API v2, filled from a
 * persisted entity and serialized by Jackson and JAXB. Jackson reads and writes the private fields
 * directly, because getters and setters are hidden from it. It also adds a rootType property whose
 * value picks the subclass when JSON is read. Code and name are taken only when the entity
 * implements WithCode or Named, and otherwise stay null.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.dto.IdCodeName;
import resto.db.PersistedEntity;
import resto.utils.Named;
import resto.utils.WithCode;

/**
 * Базовый класс DTO-объекта. Содержит общие поля для справочников.
 */
@XmlAccessorType(XmlAccessType.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "rootType")
@JsonSubTypes({
        // Each name is the rootType value written for, and expected from, its subclass; for
        // example, JSON with rootType "MeasureUnit" is read into a MeasureUnitDto.
        @JsonSubTypes.Type(value = AccountDto.class, name = "Account"),
        @JsonSubTypes.Type(value = AccountingCategoryDto.class, name = "AccountingCategory"),
        @JsonSubTypes.Type(value = AlcoholClassDto.class, name = "AlcoholClass"),
        @JsonSubTypes.Type(value = AllergenGroupEntityDto.class, name = "AllergenGroup"),
        @JsonSubTypes.Type(value = AttendanceTypeEntityDto.class, name = "AttendanceType"),
        @JsonSubTypes.Type(value = ConceptionDto.class, name = "Conception"),
        @JsonSubTypes.Type(value = CookingPlaceTypeEntityDto.class, name = "CookingPlaceType"),
        @JsonSubTypes.Type(value = DiscountTypeDto.class, name = "DiscountType"),
        @JsonSubTypes.Type(value = MeasureUnitDto.class, name = "MeasureUnit"),
        @JsonSubTypes.Type(value = OrderTypeDto.class, name = "OrderType"),
        @JsonSubTypes.Type(value = PaymentTypeDto.class, name = "PaymentType"),
        @JsonSubTypes.Type(value = ProductCategoryEntityDto.class, name = "ProductCategory"),
        @JsonSubTypes.Type(value = ProductScaleEntityDto.class, name = "ProductScale"),
        @JsonSubTypes.Type(value = ProductSizeEntityDto.class, name = "ProductSize"),
        @JsonSubTypes.Type(value = ScheduleTypeEntityDto.class, name = "ScheduleType"),
        @JsonSubTypes.Type(value = TaxCategoryDto.class, name = "TaxCategory")
})
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EntityDto implements IdCodeName {

    // rootType подставляется в JSON автоматически посредством JsonTypeInfo.Id.NAME

    @XmlElement
    @Nullable
    private UUID id;

    @XmlElement
    @Nullable
    private Boolean deleted;

    @XmlElement
    @Nullable
    private String code;

    @XmlElement
    @Nullable
    private String name;

    // Leaves every field null, giving subclasses and deserializers an empty instance to fill field
    // by field.
    protected EntityDto() {
    }

    public EntityDto(PersistedEntity entity) {
        // Precondition: the entity must have an id, since getId() is dereferenced here.
        id = entity.getId().toUUID();

        // An entity that does not implement WithCode gets a null code rather than an error; the
        // same holds for Named and name below.
        code = entity instanceof WithCode
                ? ((WithCode) entity).getCode()
                : null;

        name = entity instanceof Named
                ? ((Named) entity).getName()
                : null;

        deleted = entity.isDeleted();
    }

    @Override
    @Nullable
    public UUID getId() {
        return id;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    // Returns the boxed flag as stored; null means the value was never set, as after the no-arg
    // constructor.
    public @Nullable Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(@Nullable Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Nulls print as text, so an entity with code "01" and no name gives "(<id>, '01',
        // 'null')"; the deleted flag is not shown.
        return String.format("(%s, '%s', '%s')", id, code, name);
    }
}
