package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Map;

/**
 * Информация об остатках марок, изменения за последнюю версию
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EgaisMarkStateUpdateDto {
    /**
     * Fields are serialized directly, so these field names are the JSON keys.
     */
    private int revision;
    /**
     * When true, an empty marksByBRegId means every existing mark is replaced by nothing. When
     * false, the same empty map changes nothing.
     */
    private boolean fullUpdate;
    private Map<String, EgaisBRegDto> marksByBRegId;

    /**
     * The map is kept by reference and not copied.
     */
    public EgaisMarkStateUpdateDto(int revision, boolean fullUpdate, Map<String, EgaisBRegDto> marksByBRegId) {
        this.revision = revision;
        this.fullUpdate = fullUpdate;
        this.marksByBRegId = marksByBRegId;
    }

    /**
     * Версия
     */
    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Если флаг true, то переданные марки не дополняют, а заменяют существующие
     */
    public boolean isFullUpdate() {
        return fullUpdate;
    }

    public void setFullUpdate(boolean fullUpdate) {
        this.fullUpdate = fullUpdate;
    }

    /**
     * Список марок сгруппированный по идентификатору буквенной записи, на основе которой осуществлена приемка
     */
    public Map<String, EgaisBRegDto> getMarksByBRegId() {
        return marksByBRegId;
    }

    public void setMarksByBRegId(Map<String, EgaisBRegDto> marksByBRegId) {
        this.marksByBRegId = marksByBRegId;
    }
}
