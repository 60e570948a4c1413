/*
 * One call to createOrUpgradeDatabase, run inside a Hibernate session, checks for DBVersion and
 * reads the schema version. It then walks the scripts in number order, reading each one, counting
 * it as skipped or pending and, where changes are allowed, running it and storing its number as
 * the new version. The texts and counters it leaves behind are what the other public methods
 * report, so those make sense only after it has run.
 */
package resto.db.upgrade;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import resto.RestoException;
import resto.db.hibernate.HibernateSession;
import resto.utils.log4j.RestoLogger;

/**
 * Creates the database schema or brings it up to date: runs the scripts db/upgrade/NNN_name.sql of the resources whose
 * number is above the schema version kept in DBVersion, in the order of their numbers. Where changes are not allowed
 * (the database shrink mode) it only tells whether the database is new or behind the scripts.
 */
public class UpgradeManager {

    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * A name is a number, then a name part: 012_add-orders.sql gives 12. A file that does not
     * match fails the whole run.
     */
    private static final Pattern SCRIPT_NAME = Pattern.compile("(\\d+)_[\\w-]+\\.sql");

    private final boolean changesAllowed;
    /**
     * createOrUpgradeDatabase fills these counters and scriptTexts and only adds to them; nothing
     * resets them.
     */
    private boolean freshDBCreated;
    private int scriptsPending;
    private int scriptsSkipped;
    private final List<String> scriptTexts = new ArrayList<>();

    public UpgradeManager(boolean changesAllowed) {
        this.changesAllowed = changesAllowed;
    }

    public void createOrUpgradeDatabase() {
        HibernateSession.exec(() -> {
            Connection connection = HibernateSession.getJDBCConnection();
            // PostgreSQL folds unquoted names to lower case, so the lowercase name finds the table
            // DBVersion.
            freshDBCreated = !tableExists(connection, "dbversion");
            // A new database in a mode without changes is left untouched: no script is read, so
            // the counters stay zero and scriptTexts stays empty.
            if (freshDBCreated && !changesAllowed) {
                return null;
            }
            int schemaVersion = freshDBCreated ? 0 : querySchemaVersion(connection);
            for (Resource script : getScripts()) {
                int number = getScriptNumber(script);
                String text = read(script);
                // Every text is kept, whether applied or not, for logCustomTables.
                scriptTexts.add(text);
                // With schema version 11, 005_x.sql is skipped and 012_y.sql is pending.
                if (number <= schemaVersion) {
                    scriptsSkipped++;
                    continue;
                }
                scriptsPending++;
                if (!changesAllowed) {
                    // Without changes, a pending script is counted but not run.
                    continue;
                }
                LOG.info("Running database script " + script.getFilename());
                try (Statement statement = connection.createStatement();
                     PreparedStatement version = connection.prepareStatement("UPDATE DBVersion SET schemaVersion = ?")) {
                    // An SQL error here leaves the loop, so later scripts are not run. On a new
                    // database the version update writes nothing until a script has created
                    // DBVersion with a row.
                    statement.execute(text);
                    version.setInt(1, number);
                    version.executeUpdate();
                }
            }
            return null;
        });
        LOG.info.format("Database %s: %d scripts %s", freshDBCreated ? "new" : "checked", scriptsPending,
                changesAllowed ? "run" : "pending");
    }

    /**
     * Whether the last {@link #createOrUpgradeDatabase()} found no schema (and created it, where changes are allowed).
     */
    public boolean isFreshDBCreated() {
        return freshDBCreated;
    }

    /**
     * Whether the last {@link #createOrUpgradeDatabase()} found an existing schema behind the scripts.
     */
    public boolean isAnyOldUpgradeScriptsToBeRun() {
        // A new database is never reported as behind, even though every script was pending for it.
        return !freshDBCreated && scriptsPending > 0;
    }

    /**
     * Logs the tables of the database that no script of the server creates.
     */
    public void logCustomTables() {
        List<String> custom = HibernateSession.execReadonly(() -> {
            List<String> tables = new ArrayList<>();
            try (Statement statement = HibernateSession.getJDBCConnection().createStatement();
                 ResultSet rs = statement.executeQuery(
                         "SELECT table_name FROM information_schema.tables WHERE table_schema = current_schema()")) {
                while (rs.next()) {
                    String table = rs.getString(1);
                    // A table counts as the server's when any script text contains its name,
                    // ignoring case, so a table orders goes unreported if a script mentions
                    // orders_history. Before any upgrade run, every table is reported.
                    if (scriptTexts.stream().noneMatch(text -> text.toLowerCase(Locale.ROOT).contains(table.toLowerCase(Locale.ROOT)))) {
                        tables.add(table);
                    }
                }
            }
            return tables;
        });
        if (!custom.isEmpty()) {
            LOG.info("Custom tables of the database: " + custom);
        }
    }

    /**
     * Logs how many scripts were not run because the schema already had them.
     */
    public void logSkippedDdls() {
        LOG.info.format("Database scripts already applied: %d", scriptsSkipped);
    }

    private static boolean tableExists(Connection connection, String table) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("SELECT to_regclass(?) IS NOT NULL")) {
            statement.setString(1, table);
            try (ResultSet rs = statement.executeQuery()) {
                // A name that resolves to no relation reads as false, not as an error.
                return rs.next() && rs.getBoolean(1);
            }
        }
    }

    private static int querySchemaVersion(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT schemaVersion FROM DBVersion")) {
            // An empty DBVersion reads as version 0, so every script then counts as pending.
            return rs.next() ? rs.getInt(1) : 0;
        }
    }

    private static List<Resource> getScripts() throws IOException {
        List<Resource> scripts = new ArrayList<>(Arrays.asList(
                new PathMatchingResourcePatternResolver().getResources("classpath*:db/upgrade/*.sql")));
        // Scripts run in numeric order, not name order: 9_a.sql runs before 10_b.sql. classpath*:
        // takes matching files from every classpath root.
        scripts.sort(Comparator.comparingInt(UpgradeManager::getScriptNumber));
        return scripts;
    }

    private static int getScriptNumber(Resource script) {
        Matcher matcher = SCRIPT_NAME.matcher(String.valueOf(script.getFilename()));
        if (!matcher.matches()) {
            throw RestoException.format("Database script name is not NNN_name.sql: %s", script.getFilename());
        }
        return Integer.parseInt(matcher.group(1));
    }

    private static String read(Resource script) throws IOException {
        try (InputStream in = script.getInputStream()) {
            // Scripts are read as UTF-8.
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
