/*
 * Links a nutrition component, identified by UUID, to a BigDecimal amount for XML transfer.
 * Instances come from three sources: the no-argument constructor plus setters or unmarshalling,
 * the two-argument constructor, or the factory of, which converts the component's id to a UUID.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.back.store.NutritionComponent;
import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
public class NutritionComponentDto {

    @XmlElement
    @NotNull
    private UUID nutritionComponent;

    @XmlElement
    @NotNull
    private BigDecimal amount;

    /**
     * Sets both fields to null explicitly, so the getters return null until they are filled.
     */
    @ConstructorWithoutArgs
    public NutritionComponentDto() {
        nutritionComponent = null;
        amount = null;
    }

    public NutritionComponentDto(@NotNull UUID nutritionComponent, @NotNull BigDecimal amount) {
        this.nutritionComponent = nutritionComponent;
        this.amount = amount;
    }

    /**
     * Reads only the component's id, and a null component makes this throw NullPointerException.
     */
    public static NutritionComponentDto of(NutritionComponent nutritionComponent, BigDecimal amount) {
        return new NutritionComponentDto(nutritionComponent.getId().toUUID(), amount);
    }

    /**
     * Returns the nutritionComponent field under the name getId; JAXB ignores it because the
     * access type is NONE.
     */
    @NotNull
    public UUID getId() {
        return nutritionComponent;
    }

    @NotNull
    public BigDecimal getAmount() {
        return amount;
    }

    public void setNutritionComponent(@NotNull UUID id) {
        this.nutritionComponent = id;
    }

    public void setAmount(@NotNull BigDecimal amount) {
        this.amount = amount;
    }
}
