/*
 * Holds the settings of one push subscription: the subscriber's alias and URL, an optional media
 * type, the notification period, the connect timeout and the entity fields to watch. JAXB and
 * Jackson both bind the private fields directly, because XML access is limited to the XmlElement
 * fields and Jackson ignores getters and setters; the getters serve Java callers only.
 */
package resto.api.v2.push.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SubscribeSettingsDto {
    @XmlElement
    @NotNull
    private String subscriberAlias;

    @XmlElement
    @NotNull
    private String subscriberUrl;

    @XmlElement
    @Nullable
    private String mediaType;

    @XmlElement
    private int notificationPeriodSec;

    /**
     * Milliseconds, while the period above is in seconds; an absent element leaves the int at 0.
     */
    @XmlElement
    private int connectTimeoutMillis;

    /**
     * Each entry names an entity class with its fields; may be null when omitted.
     */
    @XmlElement
    @Nullable
    private List<SubscriptionEntityDto> subscriptionEntities;

    @NotNull
    public String getSubscriberAlias() {
        return subscriberAlias;
    }

    @NotNull
    public String getSubscriberUrl() {
        return subscriberUrl;
    }

    @Nullable
    public String getMediaType() {
        return mediaType;
    }

    public int getNotificationPeriodSec() {
        return notificationPeriodSec;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    @Nullable
    public List<SubscriptionEntityDto> getSubscriptionEntities() {
        return subscriptionEntities;
    }
}
