package resto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoCoreProperties;

/**
 * The server's settings, each read by its getter (see {@link RestoCoreProperties} for where they come from).
 */
public class RestoProperties extends RestoCoreProperties {

    @NotNull
    public String getEdition() {
        return getString("edition", "DEFAULT");
    }

    /**
     * The default locale of the server's users (a language tag).
     */
    @NotNull
    public String getLocale() {
        return getString("locale", "en");
    }

    /**
     * The password the administrator of a new database gets.
     */
    @NotNull
    public String getAdminPassword() {
        return getString("admin-password", "admin");
    }

    /**
     * How many requests each endpoint may serve at once: "path=count" pairs separated by commas.
     */
    @NotNull
    public String getRestApiEndpointLimits() {
        // Empty by default, so no endpoint gets a listed limit.
        return getString("rest-api-endpoint-limits", "");
    }

    public int getPort() {
        return getInt("port", 8080);
    }

    @NotNull
    public String getDbUrl() {
        // stringtype=unspecified makes the PostgreSQL driver send string parameters untyped, so
        // the database infers their types.
        return getString("db-url", "jdbc:postgresql://localhost:5432/resto?stringtype=unspecified");
    }

    @NotNull
    public String getDbUser() {
        return getString("db-user", "resto");
    }

    @NotNull
    public String getDbPassword() {
        return getString("db-password", "resto");
    }

    public boolean isDbShrinkExclusiveMode() {
        // Off by default; then a shrink run starts the server and stops before touching data.
        return getBoolean("db-shrink-exclusive-mode", false);
    }

    /**
     * The date (yyyy-MM-dd) before which the database shrink mode removes data; null when the setting is absent.
     */
    @Nullable
    public Date getDbShrinkDate() {
        String value = getProperty("db-shrink-date");
        // An empty value counts as absent, as a missing one does.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // SimpleDateFormat instances keep state while parsing, so each call makes its own. It
            // is lenient, so a month of 13 rolls into the next year, and text after a valid date
            // is ignored; the result is midnight in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd").parse(value);
        } catch (ParseException e) {
            throw RestoException.format("Setting db-shrink-date is not a date yyyy-MM-dd: %s", value);
        }
    }

    @NotNull
    public String getDbBackupDir() {
        return getString("db-backup-dir", "backup");
    }

    public boolean isDbShrinkNoBackup() {
        // Off by default, so a backup runs before every shrink unless this is true.
        return getBoolean("db-shrink-no-backup", false);
    }

    public boolean isDbShrinkStopServerAfterShrinking() {
        // When true, the process exits once shrinking ends, with status 0 on success and 1 on
        // failure.
        return getBoolean("db-shrink-stop-server-after-shrinking", false);
    }

    /**
     * Names of {@link resto.utils.log4j.StopConsoleLoggingMode} after which console logging stops, comma separated.
     */
    @NotNull
    public String getStopConsoleLoggingMode() {
        return getString("stop-console-logging-mode", "");
    }

    @NotNull
    public String getWebInfLibJarFilesAllowed() {
        return getString("web-inf-lib-jar-files-allowed", "");
    }

    public boolean getOlapBuildSummaryDefaultValue() {
        return getBoolean("olap-build-summary-default-value", true);
    }

    public boolean isRestApiJsonPrettyPrintingEnabled() {
        return getBoolean("rest-api-json-pretty-printing-enabled", false);
    }

    public boolean isPushManagerEnabled() {
        return getBoolean("push-manager-enabled", true);
    }

    public int getPushNotificationConnectTimeoutMillis() {
        // 10000 ms is 10 seconds.
        return getInt("push-notification-connect-timeout-millis", 10000);
    }

    public int getPushSubscriptionExpirationPeriodDays() {
        return getInt("push-subscription-expiration-period-days", 30);
    }

    public boolean isAssemblyChartsEditable() {
        return getBoolean("assembly-charts-editable", true);
    }

    public boolean isEgaisProcessDocumentsWithoutRequest() {
        return getBoolean("egais-process-documents-without-request", false);
    }

    /**
     * The base URL of the EGAIS transport module (UTM) the EGAIS exchange talks to.
     */
    public String getEgaisUtmUrl() {
        return getString("egais-utm-url", "http://localhost:8082");
    }

    public int getEgaisExchangePeriodSec() {
        // Given in seconds; the default 60 is one minute.
        return getInt("egais-exchange-period-sec", 60);
    }
}
