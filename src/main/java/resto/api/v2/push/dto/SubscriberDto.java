/*
 * Identifies a subscriber by alias only; JAXB and Jackson read and write the private field
 * directly, because XML access is explicit and Jackson's getter and setter detection is turned
 * off.
 */
package resto.api.v2.push.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SubscriberDto {
    @XmlElement
    @NotNull
    private String subscriberAlias;

    @NotNull
    public String getSubscriberAlias() {
        return subscriberAlias;
    }
}
