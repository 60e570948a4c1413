/*
 * A plain value holder that its constructor fills once. XML binding takes only the @XmlElement
 * fields, because the access type is NONE, while Jackson takes every field. The caller supplies
 * the notifier status and its name as separate values.
 */
package resto.api.v2.push.dto;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.v2.entities.dto.ResultStatus;

/**
 * The answer to a subscribe or unsubscribe: the state of the subscriber's notifier and of this server.
 */
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SubscriptionResultDto {

    @XmlElement
    private ResultStatus resultStatus;

    @XmlElement
    private NotifierStatusDto notifierStatus;

    @XmlElement
    private String notifierStatusName;

    @XmlElement
    private String instanceId;

    /**
     * The only optional value; JAXB leaves the element out when it is null.
     */
    @XmlElement
    @Nullable
    private Date expireDate;

    public SubscriptionResultDto(@NotNull ResultStatus resultStatus, @NotNull NotifierStatusDto notifierStatus,
                                 @NotNull String notifierStatusName, @NotNull String instanceId, @Nullable Date expireDate) {
        this.resultStatus = resultStatus;
        this.notifierStatus = notifierStatus;
        this.notifierStatusName = notifierStatusName;
        this.instanceId = instanceId;
        this.expireDate = expireDate;
    }
}
