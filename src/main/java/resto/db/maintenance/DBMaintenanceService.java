/*
 * Builds a pg_dump command from the JDBC URL and the credentials in RestoProperties, and runs it
 * on the caller's thread or on a new one. It fails when the backup folder cannot be made or when
 * pg_dump exits with a non-zero code.
 */
package resto.db.maintenance;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import resto.RestoException;
import resto.RestoProperties;
import resto.core.RestoServiceLocator;
import resto.utils.log4j.RestoLogger;

/**
 * Backups of the database: a file resto-yyyyMMdd-HHmmss.sql written by PostgreSQL's pg_dump in the folder of the
 * setting db-backup-dir.
 */
public final class DBMaintenanceService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private DBMaintenanceService() {
    }

    /**
     * Backs the database up; in the background or waiting for the backup to end.
     */
    public static void manualBackupNow(boolean inBackground) {
        if (inBackground) {
            // Exceptions here end only the backup thread; the caller sees none of them.
            new Thread(DBMaintenanceService::backup, "backup").start();
        } else {
            backup();
        }
    }

    private static void backup() {
        RestoProperties properties = RestoServiceLocator.get(RestoProperties.class);
        URI uri = URI.create(properties.getDbUrl().substring("jdbc:".length()));
        File dir = new File(properties.getDbBackupDir());
        // Names have one-second precision, so two backups in the same second share a file name.
        File file = new File(dir, "resto-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".sql");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw RestoException.format("Cannot create the backup folder %s", dir.getAbsolutePath());
        }
        ProcessBuilder builder = new ProcessBuilder("pg_dump", "--host", uri.getHost(),
                "--port", String.valueOf(uri.getPort() < 0 ? 5432 : uri.getPort()), "--username", properties.getDbUser(),
                "--no-password", "--file", file.getAbsolutePath(), uri.getPath().substring(1));
        // The password goes through the environment rather than the command line, and
        // --no-password makes pg_dump fail instead of waiting at a prompt.
        builder.environment().put("PGPASSWORD", properties.getDbPassword());
        builder.redirectErrorStream(true);
        try {
            Process process = builder.start();
            // Reading all output before waitFor keeps pg_dump from blocking on a full pipe; stderr
            // is merged in, so the failure message carries its errors.
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw RestoException.format("pg_dump failed: %s", output);
            }
        } catch (IOException | InterruptedException e) {
            throw RestoException.wrap(e).format("Cannot back the database up");
        }
        LOG.info("Database backup written to " + file.getAbsolutePath());
    }
}
