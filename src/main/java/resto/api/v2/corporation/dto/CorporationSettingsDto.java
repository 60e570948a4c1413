/*
 * Carries a corporation's VAT accounting mode as JSON, which Jackson reads and writes through the
 * field because getters and setters are hidden from auto-detection. The constructor and setter
 * both convert through VatAccountingDto.convertToDto, so unsupported values fail there.
 */
package resto.api.v2.corporation.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import resto.back.store.recompute.VatAccounting;
import resto.chain.corporation.Corporation;

/**
 * DTO настроек корпорации
 **/
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CorporationSettingsDto {
    private VatAccountingDto vatAccounting;

    public CorporationSettingsDto() {
    }

    public CorporationSettingsDto(Corporation corporation) {
        this.vatAccounting = VatAccountingDto.convertToDto(corporation.getVatAccounting());
    }

    public VatAccountingDto getVatAccounting() {
        return vatAccounting;
    }

    /**
     * Takes the domain VatAccounting rather than the DTO, so its type differs from the getter's.
     */
    public void setVatAccounting(VatAccounting vatAccounting) {
        this.vatAccounting = VatAccountingDto.convertToDto(vatAccounting);
    }
}
