/*
 * Pairs NotifierStatus values with API-facing constants that can also supply a localizable name;
 * NOT_FOUND is the one constant with no backing status. of() turns a status into its constant
 * through a lookup map built once from values().
 */
package resto.api.v2.push.dto;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.localization.enums.LocalizableName;
import resto.push.NotifierStatus;

public enum NotifierStatusDto implements LocalizableName {

    RUNNING(NotifierStatus.RUNNING),
    STOPPED(NotifierStatus.STOPPED),
    FORCED_DISABLED(NotifierStatus.FORCED_DISABLED),
    EXPIRED(NotifierStatus.EXPIRED),
    EXCEED_MAX_RETRY(NotifierStatus.EXCEED_MAX_RETRY),
    EXCEPTION_OCCURRED(NotifierStatus.EXCEPTION_OCCURRED),
    NOT_FOUND(null);


    /**
     * Keyed by each constant's wrapped status; toMap throws on a duplicate key, so no two
     * constants may wrap the same status.
     */
    private static final Map<NotifierStatus, NotifierStatusDto> ID_MAP =
            Arrays.stream(NotifierStatusDto.values()).collect(Collectors.toMap(NotifierStatusDto::getNotifierStatus, item -> item));

    @NotNull
    public static NotifierStatusDto of(@NotNull NotifierStatus notifierStatus) {
        // Plain lookup with no fallback to NOT_FOUND, so the result is whatever the map holds for
        // the given status.
        return ID_MAP.get(notifierStatus);
    }

    @Nullable
    private NotifierStatus notifierStatus;

    NotifierStatusDto(@Nullable NotifierStatus notifierStatus) {
        this.notifierStatus = notifierStatus;
    }

    @Nullable
    public NotifierStatus getNotifierStatus() {
        return notifierStatus;
    }
}
