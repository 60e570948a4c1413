/*
 * API-side session status, serialised by constant name. fromValue uses valueOf, so any unknown
 * text throws IllegalArgumentException.
 */
package resto.api.v1.closeSessions.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ClosedSessionStatusDto")
@XmlEnum
public enum ClosedSessionStatusDto {

    UNACCEPTED,
    ACCEPTED,
    HASWARNINGS;

    public String value() {
        return name();
    }

    public static ClosedSessionStatusDto fromValue(String v) {
        return valueOf(v);
    }

}
