/*
 * Exposes two JSON POST endpoints under v2/push that register, refresh or remove a
 * push-notification subscriber, and reports the subscriber's status together with the instance id.
 * Both endpoints first check the push-manager-enabled property. Subscribe validates the request,
 * then, inside one callTransacted call, looks up the stored configuration by alias and either
 * updates it or creates and saves a new one before handing it to PushNotificationManager.
 * Unsubscribe asks the manager to drop the notifier for the alias. Responses are built from the
 * manager's notifier for the alias, so the reported status is whatever the manager holds after the
 * call.
 */
package resto.api.v2.push;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.RestoEnvironment;
import resto.RestoProperties;
import resto.api.DisplayableApiException;
import resto.api.v2.entities.dto.ResultStatus;
import resto.api.v2.push.dto.NotifierStatusDto;
import resto.api.v2.push.dto.SubscribeSettingsDto;
import resto.api.v2.push.dto.SubscriberDto;
import resto.api.v2.push.dto.SubscriptionEntityDto;
import resto.api.v2.push.dto.SubscriptionResultDto;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.localization.LocalizationUtil;
import resto.localization.generated.RestoServerErrors;
import resto.push.NotifierStatus;
import resto.push.PushNotificationManager;
import resto.push.PushSubscriberNotifier;
import resto.push.configuration.PushSubscriberConfiguration;
import resto.push.configuration.PushSubscriberConfigurationDao;
import resto.push.configuration.PushSubscriptionEntity;
import resto.push.configuration.PushSubscriptionField;
import resto.utils.DateUtils;

@Path("v2/push")
@Consumes(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
public class PushNotificationApiService {

    /**
     * Добавить или обновить подписчика на системные нотификации.
     * В ответе возвращается информация по подписчику + информация по инстансу
     * Если найдена конфигурация, то сохраняется ее обновленная версия. Иначе создается новая.
     */
    @POST
    @Path("subscribe")
    public static SubscriptionResultDto subscribe(@NotNull SubscribeSettingsDto dto) {
        // The availability check runs before validation, so when the property is off every request
        // gets the unavailable error whatever it contains.
        checkServiceAvailability();
        if (StringUtils.isBlank(dto.getSubscriberAlias()))
            throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "subscriberAlias");
        if (StringUtils.isBlank(dto.getSubscriberUrl()))
            throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "subscriberUrl");
        // Zero is accepted and only negative periods are rejected; the message says periodTimeout
        // although the value comes from notificationPeriodSec.
        if (dto.getNotificationPeriodSec() < 0) {
            throw new DisplayableApiException(String.format("Parameter periodTimeout cannot be negative %s", dto.getNotificationPeriodSec()));
        }
        // The alias lookup and the following save or update happen inside the same callTransacted
        // call, and its return value becomes the response.
        return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> {
            PushSubscriberConfigurationDao subscriberDao = RestoServiceLocator.get(PushSubscriberConfigurationDao.class);
            PushSubscriberConfiguration subscriberConfiguration = subscriberDao.getConfigurationByAlias(dto.getSubscriberAlias());
            // A known alias is updated in place rather than stored a second time, so the alias
            // acts as the subscriber's key.
            if (subscriberConfiguration != null) {
                return updateSubscription(subscriberConfiguration, dto);
            } else {
                return createSubscription(dto);
            }
        });
    }

    /**
     * Refreshes an existing subscriber. A forced-disabled configuration is left untouched and
     * reported as ERROR with its stored expiry; otherwise changed settings are written and the
     * notifier is registered again.
     */
    private static SubscriptionResultDto updateSubscription(@NotNull PushSubscriberConfiguration configuration,
                                                            @NotNull SubscribeSettingsDto dto) {
        if (configuration.isForcedDisabled()) {
            return new SubscriptionResultDto(ResultStatus.ERROR,
                    NotifierStatusDto.of(NotifierStatus.FORCED_DISABLED),
                    LocalizationUtil.getEnumName(NotifierStatusDto.of(NotifierStatus.FORCED_DISABLED)),
                    RestoServiceLocator.get(RestoEnvironment.class).getInstanceId(),
                    DateUtils.toDate(configuration.getExpireDateTime()));
        } else {
            // The expiry is recomputed on every call, which extends the subscription; because it
            // is rounded to the hour, repeated calls within the same clock hour give an equal
            // value and do not by themselves count as a change.
            LocalDateTime expireDateTime = calculateExpireDate();
            int connectTimeoutMillis = getConnectTimeOut(dto.getConnectTimeoutMillis());
            List<PushSubscriptionEntity> subscriptionEntities = getSubscriptionEntities(dto.getSubscriptionEntities());
            PushNotificationManager manager = RestoServiceLocator.get(PushNotificationManager.class);
            // Only when a compared setting differs is the configuration rewritten and
            // resubscribed; an identical request leaves the stored row as it is.
            if (isChanged(configuration, dto, expireDateTime, connectTimeoutMillis, subscriptionEntities)) {
                //если что-то изменилось, то меняем параметры и перезагружаем листенер
                configuration.updating();
                configuration.setExpireDateTime(expireDateTime);
                configuration.setConnectTimeoutMillis(connectTimeoutMillis);
                configuration.setNotificationPeriodSec(dto.getNotificationPeriodSec());
                configuration.setSubscriberUrl(dto.getSubscriberUrl());
                configuration.setSubscriptionEntities(subscriptionEntities);
                //saving before subscribing
                configuration.update();
                manager.subscribe(configuration);
            } else if (!manager.getNotifiers().containsKey(configuration.getSubscriberAlias())) {
                //если не перезагружали и его все еще нет в списке, то перезагружаем
                manager.subscribe(configuration);
            }
            // The notifier is looked up again so the response reflects the manager's state after
            // any resubscription, or NOT_FOUND if the manager holds none.
            return createSubscriptionResult(dto.getSubscriberAlias());
        }
    }

    /**
     * Builds a new configuration from the request, saves it and registers it with the manager; it
     * is reached only when no configuration exists for the alias.
     */
    private static SubscriptionResultDto createSubscription(@NotNull SubscribeSettingsDto dto) {
        LocalDateTime expireDateTime = calculateExpireDate();
        int connectTimeoutMillis = getConnectTimeOut(dto.getConnectTimeoutMillis());
        List<PushSubscriptionEntity> subscriptionEntities = getSubscriptionEntities(dto.getSubscriptionEntities());
        // A blank media type defaults to application/json; any other value is parsed by
        // MediaType.valueOf and written back as a string, so an unparsable value throws
        // IllegalArgumentException before anything is saved.
        String mediaType = StringUtils.isBlank(dto.getMediaType()) ?
                MediaType.APPLICATION_JSON_TYPE.toString() :
                MediaType.valueOf(dto.getMediaType()).toString();
        PushSubscriberConfiguration configuration =
                new PushSubscriberConfiguration(dto.getSubscriberAlias(),
                        dto.getSubscriberUrl(),
                        dto.getNotificationPeriodSec(),
                        connectTimeoutMillis,
                        mediaType,
                        subscriptionEntities,
                        expireDateTime);
        // Saving comes before manager.subscribe, the same order the update path keeps.
        configuration.save();

        PushNotificationManager manager = RestoServiceLocator.get(PushNotificationManager.class);
        manager.subscribe(configuration);

        return createSubscriptionResult(dto.getSubscriberAlias());
    }

    /**
     * Отписать подписчика
     */
    @POST
    @Path("unsubscribe")
    public static SubscriptionResultDto unsubscribe(@NotNull SubscriberDto dto) {
        checkServiceAvailability();
        PushSubscriberConfigurationDao configurationDao = RestoServiceLocator.get(PushSubscriberConfigurationDao.class);
        // The alias is looked up as received; when nothing matches, the NOT_FOUND response is
        // returned with a null expiry.
        PushSubscriberConfiguration configuration = configurationDao.getConfigurationByAlias(dto.getSubscriberAlias());

        if (configuration == null) {
            return new SubscriptionResultDto(ResultStatus.ERROR,
                    NotifierStatusDto.NOT_FOUND,
                    LocalizationUtil.getEnumName(NotifierStatusDto.NOT_FOUND),
                    RestoServiceLocator.get(RestoEnvironment.class).getInstanceId(),
                    null);
        } else if (configuration.isForcedDisabled()) {
            // A forced-disabled subscriber cannot be removed through this endpoint; the call
            // returns ERROR and leaves the manager unchanged.
            return new SubscriptionResultDto(ResultStatus.ERROR,
                    NotifierStatusDto.of(NotifierStatus.FORCED_DISABLED),
                    LocalizationUtil.getEnumName(NotifierStatusDto.of(NotifierStatus.FORCED_DISABLED)),
                    RestoServiceLocator.get(RestoEnvironment.class).getInstanceId(),
                    DateUtils.toDate(configuration.getExpireDateTime()));
        } else {
            PushNotificationManager manager = RestoServiceLocator.get(PushNotificationManager.class);
            // The notifier returned by the manager drives the response, so a null return is
            // reported as NOT_FOUND even though a stored configuration exists.
            PushSubscriberNotifier notifier = manager.unsubscribe(dto.getSubscriberAlias(), false);
            return createSubscriptionResult(notifier);
        }
    }

    /**
     * Resolves the alias to the manager's current notifier and delegates to the notifier overload,
     * so both endpoints share one response format.
     */
    private static SubscriptionResultDto createSubscriptionResult(String subscriberAlias) {
        PushNotificationManager manager = RestoServiceLocator.get(PushNotificationManager.class);
        PushSubscriberNotifier notifier = manager.getNotifierByAlias(subscriberAlias);
        return createSubscriptionResult(notifier);
    }

    /**
     * SUCCESS carries the notifier's own status, its localized name and its expiry converted to a
     * Date; a null notifier yields ERROR with NOT_FOUND and no expiry. The instance id is attached
     * in both cases.
     */
    private static SubscriptionResultDto createSubscriptionResult(@Nullable PushSubscriberNotifier notifier) {
        if (notifier != null) {
            return new SubscriptionResultDto(ResultStatus.SUCCESS,
                    NotifierStatusDto.of(notifier.getStatus()),
                    LocalizationUtil.getEnumName(NotifierStatusDto.of(notifier.getStatus())),
                    RestoServiceLocator.get(RestoEnvironment.class).getInstanceId(),
                    DateUtils.toDate(notifier.getExpireDate()));
        } else {
            return new SubscriptionResultDto(ResultStatus.ERROR,
                    NotifierStatusDto.NOT_FOUND,
                    LocalizationUtil.getEnumName(NotifierStatusDto.NOT_FOUND),
                    RestoServiceLocator.get(RestoEnvironment.class).getInstanceId(),
                    null);
        }
    }

    private static void checkServiceAvailability() {
        // The property is fetched through the service locator on each call, so the check applies
        // per request.
        if (!RestoServiceLocator.get(RestoProperties.class).isPushManagerEnabled()) {
            throw new DisplayableApiException("Service push notifications is unavailable. Property push-manager-enabled=false");
        }
    }

    /**
     * Рассчитает таймаут подключения при отправке сообщений
     *
     * @param connectTimeoutMillis - таймаут, переданный в настройках подписчика.
     * @return Если значение connectTimeoutMillis равно 0 или меньше, или более 5 минут, то применяется дефолтное
     * время таймаута ({@link resto.RestoProperties#getPushNotificationConnectTimeoutMillis()}).
     */
    private static int getConnectTimeOut(int connectTimeoutMillis) {
        // Worked example: 0 or -1 gives the configured default, 300000 (five minutes) is kept as
        // is, and 300001 falls back to the default.
        return (connectTimeoutMillis <= 0 || connectTimeoutMillis > 300000) ?
                RestoServiceLocator.get(RestoProperties.class).getPushNotificationConnectTimeoutMillis() :
                connectTimeoutMillis;
    }

    /**
     * Высчитать дату завершения работы нотификатора.
     *
     * @return Дата завершения работы нотификатора через заданное в настройках число дней + 1 час, с округлением до часа
     */
    private static LocalDateTime calculateExpireDate() {
        int expirationDays = RestoServiceLocator.get(RestoProperties.class).getPushSubscriptionExpirationPeriodDays();
        // Example: with 30 days configured and the clock at 10:25:40, the result is 30 days later
        // at 11:00:00; any time from 10:00:00 to 10:59:59 maps to that same instant.
        return LocalDateTime.now().plusDays(expirationDays).plusHours(1).withMinute(0).withSecond(0).withNano(0);
    }

    /**
     * Получить список сущностей, на которые подписался подписчик
     */
    @Nullable
    private static List<PushSubscriptionEntity> getSubscriptionEntities(@Nullable List<SubscriptionEntityDto> entities) {
        // A null list stays null and an empty list becomes an empty list, which the entity
        // comparison treats differently; each field keeps only its name.
        return entities == null ? null : entities.stream().map(
                e -> new PushSubscriptionEntity(e.getEntityClassName(),
                        e.getFields().stream().map(f -> new PushSubscriptionField(f.getFieldName())).collect(Collectors.toList()))
        ).collect(Collectors.toList());
    }

    /**
     * Определить, изменлись ли настраиваемые пользователем параметры с поправкой на сброс технических данных
     *
     * @param oldSubscriberConfiguration - конфигурация, сохраненная в базе
     * @param dto                        - конфигурация из запроса
     * @param expireDateTime             - текущая расчетная дата завершения нотификатора
     * @param connectTimeoutMillis       - текущий таймаут на обращение к эндпоинту
     * @param subscriptionEntities       - расчетная список сущностей и их полей на которые подписан нотификатор
     * @return true - если параметры не совпадают. false если все параметры совпадают
     */
    private static boolean isChanged(PushSubscriberConfiguration oldSubscriberConfiguration,
                                     @NotNull SubscribeSettingsDto dto,
                                     LocalDateTime expireDateTime,
                                     int connectTimeoutMillis,
                                     @Nullable List<PushSubscriptionEntity> subscriptionEntities) {
        // Each check returns at the first difference, so the entity comparison is reached only
        // when expiry, timeout, period and URL all match.
        if (!oldSubscriberConfiguration.getExpireDateTime().equals(expireDateTime)) {
            return true;
        }
        if (oldSubscriberConfiguration.getConnectTimeoutMillis() != connectTimeoutMillis) {
            return true;
        }
        if (oldSubscriberConfiguration.getNotificationPeriodSec() != dto.getNotificationPeriodSec()) {
            return true;
        }
        // The request URL was already rejected when blank, so the stored URL is compared against a
        // non-blank value.
        if (!oldSubscriberConfiguration.getSubscriberUrl().equals(dto.getSubscriberUrl())) {
            return true;
        }
        return isChanged(oldSubscriberConfiguration.getSubscriptionEntities(), subscriptionEntities);
    }

    /**
     * Compares the stored set with the requested list without regard to order. Example: old {A,B}
     * and new [A,C] have equal size, but C is not contained, so the result is true; new [B,A]
     * gives false. Null on exactly one side counts as a change, null on both does not.
     */
    private static boolean isChanged(@Nullable Set<PushSubscriptionEntity> oldEntities,
                                     @Nullable List<PushSubscriptionEntity> newEntities) {
        if (oldEntities == null && newEntities == null) {
            return false;
        } else if (oldEntities == null) {
            return true;
        } else if (newEntities == null) {
            return true;
        } else if (oldEntities.size() != newEntities.size()) {
            return true;
        }
        // Membership depends on how PushSubscriptionEntity defines equality, as used by the set's
        // contains.
        return newEntities.stream().anyMatch(e -> !oldEntities.contains(e));
    }

}
