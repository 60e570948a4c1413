package resto.push;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.push.configuration.PushSubscriberConfiguration;
import resto.push.configuration.PushSubscriberConfigurationDao;

/**
 * The push notifiers, one a subscriber alias.
 */
public class PushNotificationManager {

    /**
     * Keyed by subscriber alias, so there is at most one notifier per alias.
     */
    private final Map<String, PushSubscriberNotifier> notifiers = new ConcurrentHashMap<>();

    /**
     * Subscribes every stored configuration that is neither forced disabled nor expired.
     */
    public void start() {
        for (PushSubscriberConfiguration configuration : RestoServiceLocator.get(PushSubscriberConfigurationDao.class).getConfigurations()) {
            // A configuration whose expiry is now or past is skipped; its notifier would stop at
            // its first post anyway.
            if (!configuration.isForcedDisabled() && configuration.getExpireDateTime().isAfter(LocalDateTime.now())) {
                subscribe(configuration);
            }
        }
    }

    public void stop() {
        // Each notifier ends as STOPPED, but configurations stay stored, so a later start
        // subscribes them again.
        notifiers.values().forEach(notifier -> notifier.stop(NotifierStatus.STOPPED));
        notifiers.clear();
    }

    /**
     * Starts a notifier for the configuration, in place of the one its alias had.
     */
    public void subscribe(@NotNull PushSubscriberConfiguration configuration) {
        PushSubscriberNotifier notifier = new PushSubscriberNotifier(configuration);
        // The new notifier takes the alias first, and the old one stops before the new one starts
        // listening.
        PushSubscriberNotifier old = notifiers.put(configuration.getSubscriberAlias(), notifier);
        if (old != null) {
            old.stop(NotifierStatus.STOPPED);
        }
        notifier.start();
    }

    /**
     * Stops the notifier of the alias and ends its configuration: deleted, or kept forced disabled.
     *
     * @return the stopped notifier, null when the alias had none
     */
    @Nullable
    public PushSubscriberNotifier unsubscribe(@NotNull String subscriberAlias, boolean forceDisable) {
        // The notifier is stopped even when no configuration is stored, and the configuration is
        // ended even when no notifier ran.
        PushSubscriberNotifier notifier = notifiers.remove(subscriberAlias);
        if (notifier != null) {
            notifier.stop(NotifierStatus.STOPPED);
        }
        PushSubscriberConfiguration configuration =
                RestoServiceLocator.get(PushSubscriberConfigurationDao.class).getConfigurationByAlias(subscriberAlias);
        if (configuration != null) {
            EntityManager em = RestoServiceLocator.get(EntityManager.class);
            // A forced disabled configuration stays stored and start skips it; otherwise it is
            // deleted and no longer listed.
            em.runTransacted(() -> {
                if (forceDisable) {
                    configuration.updating();
                    configuration.setForcedDisabled(true);
                    configuration.update();
                } else {
                    em.delete(configuration);
                }
            });
        }
        // Null when the alias had no notifier, even if a configuration was ended.
        return notifier;
    }

    @NotNull
    public Map<String, PushSubscriberNotifier> getNotifiers() {
        // A read-only view that follows later changes, not a snapshot.
        return Collections.unmodifiableMap(notifiers);
    }

    @Nullable
    public PushSubscriberNotifier getNotifierByAlias(@NotNull String subscriberAlias) {
        return notifiers.get(subscriberAlias);
    }
}
