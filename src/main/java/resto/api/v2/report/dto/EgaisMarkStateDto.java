/*
 * Holds the date up to which a mark balance is set; the constructor and setter pass the incoming
 * date through DateUtils.copyDate, while the getter returns the stored field as it is.
 */
package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Date;

import resto.utils.DateUtils;

/**
 * Информация об остатке марок
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EgaisMarkStateDto {
    private Date dateTo;

    public EgaisMarkStateDto(Date dateTo) {
        this.dateTo = DateUtils.copyDate(dateTo);
    }

    /**
     * Дата, до которой установлен остаток
     */
    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = DateUtils.copyDate(dateTo);
    }
}
