/*
 * A stored push subscriber: its alias, the URL it is posted to, the period, the timeout, the media
 * type, the watched entity classes with their fields, the expiry time and a forced-disabled flag.
 * PushNotificationManager reads these to decide which subscribers to start, and each
 * PushSubscriberNotifier copies them when it is built.
 */
package resto.push.configuration;

import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A subscriber of push notifications: where its notifier posts the changes of which entities, how often, until when.
 */
@RootCachedEntity
public class PushSubscriberConfiguration extends PersistedEntity {

    /**
     * Keys the manager's notifier map and is matched by the DAO; it has no setter.
     */
    private String subscriberAlias;
    private String subscriberUrl;
    /**
     * The notifier raises values below 1 to 1 second.
     */
    private int notificationPeriodSec;
    /**
     * Used by the notifier as both the connect and the read timeout.
     */
    private int connectTimeoutMillis;
    /**
     * Sent as Content-Type, and a value containing "xml" makes the notifier post XML.
     */
    private String mediaType;
    @Nullable
    private Set<PushSubscriptionEntity> subscriptionEntities;
    /**
     * A configuration whose expiry time is not after now is skipped at start, and a running
     * notifier stops itself once this time has passed.
     */
    private LocalDateTime expireDateTime;
    /**
     * Set by unsubscribe with forceDisable; such configurations are kept but never started again.
     */
    private boolean forcedDisabled;

    protected PushSubscriberConfiguration() {
    }

    public PushSubscriberConfiguration(@NotNull String subscriberAlias, @NotNull String subscriberUrl, int notificationPeriodSec,
                                       int connectTimeoutMillis, @NotNull String mediaType,
                                       @Nullable List<PushSubscriptionEntity> subscriptionEntities,
                                       @NotNull LocalDateTime expireDateTime) {
        // A new configuration gets a fresh id here; the no-argument constructor assigns none.
        super(Guid.next());
        this.subscriberAlias = subscriberAlias;
        this.subscriberUrl = subscriberUrl;
        this.notificationPeriodSec = notificationPeriodSec;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.mediaType = mediaType;
        setSubscriptionEntities(subscriptionEntities);
        this.expireDateTime = expireDateTime;
    }

    @NotNull
    public String getSubscriberAlias() {
        return subscriberAlias;
    }

    @NotNull
    public String getSubscriberUrl() {
        return subscriberUrl;
    }

    public void setSubscriberUrl(@NotNull String subscriberUrl) {
        this.subscriberUrl = subscriberUrl;
    }

    public int getNotificationPeriodSec() {
        return notificationPeriodSec;
    }

    public void setNotificationPeriodSec(int notificationPeriodSec) {
        this.notificationPeriodSec = notificationPeriodSec;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public void setConnectTimeoutMillis(int connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
    }

    @NotNull
    public String getMediaType() {
        return mediaType;
    }

    /**
     * The watched entity classes; null watches none.
     */
    @Nullable
    public Set<PushSubscriptionEntity> getSubscriptionEntities() {
        return subscriptionEntities;
    }

    public void setSubscriptionEntities(@Nullable List<PushSubscriptionEntity> subscriptionEntities) {
        // Duplicates equal by class name and field list are dropped, keeping the first-seen order;
        // null stays null and watches nothing.
        this.subscriptionEntities = subscriptionEntities == null ? null : new LinkedHashSet<>(subscriptionEntities);
    }

    @NotNull
    public LocalDateTime getExpireDateTime() {
        return expireDateTime;
    }

    public void setExpireDateTime(@NotNull LocalDateTime expireDateTime) {
        this.expireDateTime = expireDateTime;
    }

    public boolean isForcedDisabled() {
        return forcedDisabled;
    }

    public void setForcedDisabled(boolean forcedDisabled) {
        this.forcedDisabled = forcedDisabled;
    }
}
