package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Марки, находящиеся на балансе сервера и списанные, в осуществленных на основе указанной буквенной записи.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EgaisBRegDto {
    /**
     * Jackson reads and writes these fields directly, because fields are visible and getters and
     * setters are off. Renaming a field therefore changes its JSON key.
     */
    private String sourceRarId;
    /**
     * May be null, unlike the other fields.
     */
    @Nullable
    private String alcCode;
    /**
     * Neither map is checked here. Null or empty maps are stored as given.
     */
    private Map<String, EgaisMarkStateDto> marksOnBalance;
    private Map<String, EgaisMarkStateDto> marksWrittenOff;

    /**
     * This is the only constructor. The maps are kept by reference, not copied, so a caller's
     * later changes to them show up in this object.
     */
    public EgaisBRegDto(String sourceRarId, @Nullable String alcCode, Map<String, EgaisMarkStateDto> marksOnBalance,
                        Map<String, EgaisMarkStateDto> marksWrittenOff) {
        this.sourceRarId = sourceRarId;
        this.alcCode = alcCode;
        this.marksOnBalance = marksOnBalance;
        this.marksWrittenOff = marksWrittenOff;
    }

    /**
     * Номер в УТМ ТТН или буквенной записи, на основе которой осуществили приемку
     */
    public String getSourceRarId() {
        return sourceRarId;
    }

    public void setSourceRarId(String sourceRarId) {
        this.sourceRarId = sourceRarId;
    }

    /**
     * Код алкогольной продукции, которую осуществили списание
     */
    @Nullable
    public String getAlcCode() {
        return alcCode;
    }

    public void setAlcCode(@Nullable String alcCode) {
        this.alcCode = alcCode;
    }

    /**
     * Марки, находящиеся на балансе сервера от указанной приемки
     */
    public Map<String, EgaisMarkStateDto> getMarksOnBalance() {
        return marksOnBalance;
    }

    public void setMarksOnBalance(Map<String, EgaisMarkStateDto> marksOnBalance) {
        this.marksOnBalance = marksOnBalance;
    }

    /**
     * Марки, списанные на сервере в осуществленных на основе указанной приемки
     */
    public Map<String, EgaisMarkStateDto> getMarksWrittenOff() {
        return marksWrittenOff;
    }

    public void setMarksWrittenOff(Map<String, EgaisMarkStateDto> marksWrittenOff) {
        this.marksWrittenOff = marksWrittenOff;
    }
}
