/*
 * Carries a tax category as an EntityDto plus its VAT percentage, for both JSON and XML. Jackson
 * binds the fields directly. JAXB's NONE access type binds only annotated members, so vatPercent
 * is the one XML element this class adds itself.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

import resto.back.store.TaxCategory;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@XmlAccessorType(XmlAccessType.NONE)
public class TaxCategoryDto extends EntityDto {

    @XmlElement
    private @Nullable BigDecimal vatPercent;

    /**
     * Left for serialization frameworks; vatPercent stays null until set.
     */
    protected TaxCategoryDto() {
    }

    public TaxCategoryDto(TaxCategory entity) {
        super(entity);
        vatPercent = entity.getVatPercent();
    }

    public @Nullable BigDecimal getVatPercent() {
        return vatPercent;
    }

    public void setVatPercent(@Nullable BigDecimal vatPercent) {
        this.vatPercent = vatPercent;
    }
}
