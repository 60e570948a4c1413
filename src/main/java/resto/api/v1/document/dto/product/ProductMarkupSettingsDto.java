/*
 * Pairs a department reference with a markup percent for a product. Neither field has a default,
 * so both stay null until set.
 */
package resto.api.v1.document.dto.product;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.NONE)
public class ProductMarkupSettingsDto {

    /**
     * Only the two annotated fields are bound, because the access type is NONE.
     */
    @XmlElement
    private IdCodeDto departmentEntity;
    @XmlElement
    private BigDecimal markupPercent;

    public IdCodeDto getDepartmentEntity() {
        return departmentEntity;
    }

    public void setDepartmentEntity(IdCodeDto departmentEntity) {
        this.departmentEntity = departmentEntity;
    }

    public BigDecimal getMarkupPercent() {
        return markupPercent;
    }

    public void setMarkupPercent(BigDecimal markupPercent) {
        this.markupPercent = markupPercent;
    }
}
