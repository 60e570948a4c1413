package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import org.hibernate.validator.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.DefaultNull;

/**
 * DTO-объект штрихкода с необязательным идентификатором контейнера.
 */

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BarcodeContainerDto {
    /**
     * Штрихкод
     */
    @NotNull
    private String barcode;
    /**
     * Идентификатор контейнера
     */
    @DefaultNull
    @Nullable
    private UUID containerId;

    /**
     * Конструктор для создания DTO-объекта
     *
     * @param barcode код штрихкода.
     * @param containerId идентификатор контейнера.
     */
    public BarcodeContainerDto(String barcode, @Nullable UUID containerId) {
        // Both fields are read and written by Jackson directly, because getter and setter
        // detection is switched off for this class.
        this.barcode = barcode;
        this.containerId = containerId;
    }

    /**
     * Конструктор для создания DTO-объекта
     *
     * @param barcode код штрихкода.
     */
    public BarcodeContainerDto(String barcode) {
        // containerId stays null here, which marks a barcode with no container.
        this.barcode = barcode;
    }

    /**
     * Пустой конструктор.
     */
    public BarcodeContainerDto() {
    }

    /**
     * Возвращает код штрихкода
     *
     * @return код штрихкода
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * Устанавливает код штрихкода
     *
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Null means the barcode has no container. Callers must check for it before use.
     */
    @Nullable
    public UUID getContainerId() {
        return containerId;
    }

    public void setContainerId(@Nullable UUID containerId) {
        this.containerId = containerId;
    }
}
