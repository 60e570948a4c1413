/*
 * Takes a snapshot of an AuthData's card slip and user when it is built. JAXB and Jackson both
 * serialize the two fields directly, since Jackson is told to ignore getters and setters. The
 * protected no-argument constructor is there for deserialization.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import resto.back.sales.AuthData;

/**
 * Who authorized a transaction, and the slip of its card.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AuthDataDto {

    private String cardSlip;
    private String user;

    @SuppressWarnings("unused")
    protected AuthDataDto() {
    }

    public AuthDataDto(AuthData auth) {
        cardSlip = auth.getCardSlip();
        user = auth.getUser();
    }
}
