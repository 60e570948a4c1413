package resto.api.v1.dto;

import com.google.gson.Gson;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

/**
 * Дто для представления идентификатора в системе двумя способами:
 * по UUID или внешнему настраиваемому идентификатору
 */
@XmlAccessorType(XmlAccessType.NONE)
public class IdCodeDto {

    /**
     * Either id or code may be set; nothing here requires at least one of them.
     */
    @XmlElement
    @Nullable
    private UUID id;

    @XmlElement
    @Nullable
    private String code;

    /**
     * @return Уникальный идентификатор объекта в системе.
     */
    @Nullable
    public UUID getId() {
        return id;
    }

    /**
     * @return настраиваемый пользователем уникальный идентификатор
     */
    @Nullable
    public String getCode() {
        return code;
    }

    public void setId(@Nullable UUID id) {
        this.id = id;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    /* Всегда должен присутствовать пустой конструктор для xml */
    public IdCodeDto() {
    }

    /**
     * Parses JSON with Gson, which reads fields by name, so the JSON keys must be "id" and "code";
     * null input gives null rather than an exception.
     */
    @Nullable
    public static IdCodeDto valueOf(String json) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, IdCodeDto.class);
    }
}
