/*
 * Watches entity changes as an EntityManager listener, turns each change of a subscribed class
 * into an event map queued in events, and on a fixed schedule posts the queued events to the
 * subscriber URL over HTTP. The queue, the status and the stop logic share this object's monitor;
 * the HTTP post runs outside it, so changes keep queuing during a slow post. start must run before
 * stop, because stop cancels the scheduled task that start creates. The notifier ends in one final
 * status: stopped by the manager, expired, out of retries or broken by an exception.
 */
package resto.push;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoEnvironment;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.ObjectEventListener;
import resto.db.PersistedEntity;
import resto.db.XMLConverter;
import resto.push.configuration.PushSubscriberConfiguration;
import resto.push.configuration.PushSubscriptionEntity;
import resto.push.configuration.PushSubscriptionField;
import resto.utils.log4j.RestoLogger;

/**
 * Posts to a subscriber, every period, the changes of the entities it watches that transactions committed since the
 * last post: {@code {instanceId, subscriberAlias, events: [{entityClassName, id, revision, deleted, fields}]}} in JSON,
 * or the same as XML when the subscriber asked for XML. A batch that fails is posted again next period.
 */
public class PushSubscriberNotifier implements ObjectEventListener<CachedEntity> {

    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * After 5 failed posts in a row the notifier stops; with a 10-second period that is about 50
     * seconds of failures.
     */
    private static final int MAX_RETRIES = 5;
    private static final Gson GSON = new Gson();

    private final String subscriberAlias;
    private final String subscriberUrl;
    private final String mediaType;
    private final int connectTimeoutMillis;
    private final int periodSec;
    @Nullable
    private final List<PushSubscriptionEntity> subscriptionEntities;
    private final LocalDateTime expireDate;

    /**
     * Events waiting to be posted, oldest first, guarded by this object's monitor; they stay
     * queued while posts fail.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    /**
     * Volatile so getStatus sees the final status set by another thread; it leaves RUNNING at most
     * once.
     */
    private volatile NotifierStatus status = NotifierStatus.RUNNING;
    private ScheduledFuture<?> task;
    /**
     * Failed posts since the last success, reset to 0 when a post succeeds.
     */
    private int failures;

    PushSubscriberNotifier(@NotNull PushSubscriberConfiguration configuration) {
        subscriberAlias = configuration.getSubscriberAlias();
        subscriberUrl = configuration.getSubscriberUrl();
        mediaType = configuration.getMediaType();
        connectTimeoutMillis = configuration.getConnectTimeoutMillis();
        // A period of 0 or less is raised to 1 second.
        periodSec = Math.max(1, configuration.getNotificationPeriodSec());
        // Copied here, so later edits to the configuration do not reach a running notifier until
        // it is subscribed again.
        subscriptionEntities = configuration.getSubscriptionEntities() == null ? null
                : new ArrayList<>(configuration.getSubscriptionEntities());
        expireDate = configuration.getExpireDateTime();
    }

    void start() {
        RestoServiceLocator.get(EntityManager.class).addListener(CachedEntity.class, this);
        task = RestoServiceLocator.get(RuntimeManager.class).scheduleAtFixedRate(this::post, periodSec, periodSec, TimeUnit.SECONDS);
    }

    /**
     * Only the first call from RUNNING has an effect, so the first final status stays;
     * cancel(false) lets a post already running finish.
     */
    synchronized void stop(@NotNull NotifierStatus finalStatus) {
        if (status == NotifierStatus.RUNNING) {
            status = finalStatus;
            RestoServiceLocator.get(EntityManager.class).removeListener(CachedEntity.class, this);
            task.cancel(false);
            LOG.info.format("Push notifier %s stopped: %s", subscriberAlias, finalStatus);
        }
    }

    @NotNull
    public NotifierStatus getStatus() {
        return status;
    }

    @NotNull
    public LocalDateTime getExpireDate() {
        return expireDate;
    }

    @Override
    public synchronized void onChange(@NotNull CachedEntity entity) {
        // A stopped notifier queues nothing, and a configuration without subscriptions watches
        // nothing.
        if (status != NotifierStatus.RUNNING || subscriptionEntities == null) {
            return;
        }
        for (PushSubscriptionEntity subscription : subscriptionEntities) {
            // The first matching subscription, checked against the class and its superclasses,
            // makes the single event and picks the fields.
            if (subscription.isOf(entity.getClass())) {
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("entityClassName", entity.getClass().getName());
                event.put("id", entity.getId().format());
                event.put("revision", entity.getRevision());
                // True only for a persisted entity that is marked deleted.
                event.put("deleted", entity instanceof PersistedEntity && ((PersistedEntity) entity).isDeleted());
                Map<String, Object> fields = new LinkedHashMap<>();
                for (PushSubscriptionField field : subscription.getFields()) {
                    fields.put(field.getFieldName(), readField(entity, field.getFieldName()));
                }
                event.put("fields", fields);
                events.add(event);
                return;
            }
        }
    }

    /**
     * Runs every period; a post that overruns the expiry date stops the notifier as EXPIRED and
     * drops the queued events unsent.
     */
    private void post() {
        List<Map<String, Object>> batch;
        synchronized (this) {
            if (LocalDateTime.now().isAfter(expireDate)) {
                stop(NotifierStatus.EXPIRED);
                return;
            }
            if (events.isEmpty()) {
                return;
            }
            // A copy is sent, so changes queued while the HTTP post is running are not lost.
            batch = new ArrayList<>(events);
        }
        try {
            if (send(batch)) {
                synchronized (this) {
                    // Removes only the posted events from the front; events queued during the post
                    // stay for the next period.
                    events.subList(0, batch.size()).clear();
                    failures = 0;
                }
            } else if (++failures >= MAX_RETRIES) {
                stop(NotifierStatus.EXCEED_MAX_RETRY);
            }
        } catch (RuntimeException e) {
            LOG.error("Push notifier " + subscriberAlias + " failed", e);
            stop(NotifierStatus.EXCEPTION_OCCURRED);
        }
    }

    private boolean send(List<Map<String, Object>> batch) {
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("instanceId", RestoServiceLocator.get(RestoEnvironment.class).getInstanceId());
        notification.put("subscriberAlias", subscriberAlias);
        notification.put("events", batch);
        // A media type containing "xml" (as in "application/xml") gets an XML body rooted at
        // "notification"; any other gets JSON.
        String body = mediaType.contains("xml")
                ? XMLConverter.INSTANCE.toElement("notification", notification).asXML()
                : GSON.toJson(notification);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(subscriberUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(connectTimeoutMillis);
            // The one configured timeout bounds both connecting and waiting for the answer.
            connection.setReadTimeout(connectTimeoutMillis);
            connection.setRequestProperty("Content-Type", mediaType);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only 2xx counts as delivered: 204 / 100 is 2, 302 / 100 is 3.
            if (code / 100 != 2) {
                LOG.warn.format("Push notifier %s: %s answered %d", subscriberAlias, subscriberUrl, code);
            }
            return code / 100 == 2;
        } catch (IOException e) {
            LOG.warn.format("Push notifier %s cannot post to %s: %s", subscriberAlias, subscriberUrl, e.getMessage());
            return false;
        }
    }

    @Nullable
    private static Object readField(Object entity, String name) {
        // Walks up from the entity's own class, because the field may be declared in a superclass;
        // a name found nowhere yields null.
        for (Class<?> cls = entity.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(entity);
                // Null, numbers, booleans and strings pass as they are, a referenced cached entity
                // becomes its formatted id, and any other value becomes its toString.
                return value == null || value instanceof Number || value instanceof Boolean || value instanceof String ? value
                        : value instanceof CachedEntity ? ((CachedEntity) value).getId().format() : value.toString();
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
