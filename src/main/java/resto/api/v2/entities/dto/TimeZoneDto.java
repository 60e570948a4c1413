package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A time zone: its id, the name users see and its offset from UTC now, in seconds.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class TimeZoneDto {

    private String id;
    private String displayName;
    /**
     * The value is in seconds. For example, UTC+3 gives 10800.
     */
    private int offset;

    public TimeZoneDto(String id, String displayName, int offset) {
        this.id = id;
        this.displayName = displayName;
        this.offset = offset;
    }
}
