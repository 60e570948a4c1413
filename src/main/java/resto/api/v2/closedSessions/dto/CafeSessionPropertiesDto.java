/*
 * Carries a session's id, group id and number as a serializable snapshot taken from a front-end
 * session object; JAXB and Jackson both read the fields directly, so the getters serve Java
 * callers only.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import resto.db.Guid;
import resto.front.CafeSessionProperties;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CafeSessionPropertiesDto {

    private UUID sessionId;
    private UUID groupId;
    private Integer number;

    /**
     * Lets serializers create an empty instance before filling the fields.
     */
    @SuppressWarnings("unused")
    protected CafeSessionPropertiesDto() {
    }

    public CafeSessionPropertiesDto(CafeSessionProperties session) {
        sessionId = Guid.toUUID(session.getId());
        // The group uses the nullable conversion, so a session without a group gives a null
        // groupId, while the session id goes through the plain conversion.
        groupId = Guid.toUuidNullable(session.getGroup());
        number = session.getNumber();
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public Integer getNumber() {
        return number;
    }

}
