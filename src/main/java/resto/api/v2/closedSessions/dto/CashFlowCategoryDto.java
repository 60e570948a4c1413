/*
 * Writes a cash flow category as its UUID and name, both taken from the entity when the DTO is
 * built. JAXB and Jackson read the fields directly. The entity must have an id, because getId() is
 * converted without a null check.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import resto.back.accounting.CashFlowCategory;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CashFlowCategoryDto {

    private UUID id;
    private String name;

    @SuppressWarnings("unused")
    protected CashFlowCategoryDto() {
    }

    public CashFlowCategoryDto(CashFlowCategory category) {
        id = category.getId().toUUID();
        name = category.getName();
    }
}
