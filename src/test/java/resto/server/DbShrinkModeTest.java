/*
 * Runs the server's database shrink mode in a child JVM against a database prepared with two
 * invoice transactions, one three months old and one a day old. The tests check exit status,
 * logged server states, backups and the rows left. run and start launch RestoServer with the
 * shrink options on the test's classpath, while transactions, query and sql read and write the
 * same database over JDBC with the credentials from properties. Each test gets a freshly prepared
 * database and a new backup directory.
 */
package resto.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import resto.RestoProperties;
import resto.TestPlatform;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The database shrink mode as the start runs it, in a process of its own, over a database with dated transactions.
 */
class DbShrinkModeTest {

    /**
     * Supplies the database URL and credentials to both the child process and the JDBC helpers.
     */
    private final RestoProperties properties = new RestoProperties();
    private File backupDir;

    @BeforeEach
    void databaseWithDatedTransactions() throws Exception {
        // The server starts in-process on any free port (port 0) to build the schema, then is shut
        // down so only the child process started by each test works on the database.
        TestPlatform.emptyDatabase();
        System.setProperty("port", "0");
        RestoServer.start(properties);
        System.clearProperty("port");
        RestoServiceLocator.get(RuntimeManager.class).shutdown();
        // Two INVOICE transactions to the first Account found: 5 for 50 dated three months back
        // and 2 for 20 dated one day back; with no Account row nothing is inserted.
        sql("WITH account AS (SELECT id FROM entity WHERE type = 'resto.back.accounting.Account' LIMIT 1)"
                + " INSERT INTO accountingtransaction (id, date, type, dtype, to_account, to_amount, sum, revision)"
                + " SELECT gen_random_uuid(), now() - interval '3 months', 'INVOICE', 'AccountingTransaction', id, 5, 50, 1"
                + " FROM account UNION ALL"
                + " SELECT gen_random_uuid(), now() - interval '1 day', 'INVOICE', 'AccountingTransaction', id, 2, 20, 1"
                + " FROM account");
        backupDir = Files.createTempDirectory("backup").toFile();
    }

    @Test
    void shrinksBeforeThePeriodStartAndStops() throws Exception {
        // Shrinking to two months ago falls between the two transactions.
        Run run = run(LocalDate.now().minusMonths(2), true, true, 0);
        assertEquals(0, run.exitStatus, run.output);
        assertTrue(run.output.indexOf("state is DB_SHRINKING") < run.output.indexOf("state is DB_SHRUNK_SUCCESSFULLY"), run.output);
        assertEquals(1, backupDir.listFiles().length);
        // The older transaction becomes an OPENING_BALANCE with the same 5 and 50 and the recent
        // one stays; the order follows type, then sum.
        assertEquals("INVOICE 2 20, OPENING_BALANCE 5 50", transactions());
    }

    @Test
    void refusesToShrinkInsideThePeriodOrWithoutExclusiveMode() throws Exception {
        // Today lies inside the period holding the day-old transaction, so shrinking there is
        // refused.
        Run inside = run(LocalDate.now(), true, true, 0);
        assertEquals(1, inside.exitStatus);
        assertTrue(inside.output.contains("can only be shrunk to a date before the period start"), inside.output);

        // Without exclusive mode the server starts normally and then refuses to shrink.
        Run notExclusive = run(LocalDate.now().minusMonths(2), false, true, 0);
        assertEquals(1, notExclusive.exitStatus);
        assertTrue(notExclusive.output.contains("state is STARTED_SUCCESSFULLY")
                && notExclusive.output.contains("supported only in a particular startup mode"), notExclusive.output);
        // Both rows stay as inserted and no backup is written.
        assertEquals("INVOICE 2 20, INVOICE 5 50", transactions());
        assertEquals(0, backupDir.listFiles().length);
    }

    @Test
    void failsOnAFreshDatabaseAndCreatesNothing() throws Exception {
        // Emptying again drops what setUp created, so the start fails; to_regclass yields null for
        // a missing table, showing dbversion was not created.
        TestPlatform.emptyDatabase();
        Run run = run(LocalDate.now().minusMonths(2), true, true, 0);
        assertEquals(1, run.exitStatus);
        assertTrue(run.output.contains("state is START_FAILED"), run.output);
        assertEquals("false", query("SELECT (to_regclass('dbversion') IS NOT NULL)::text"));
    }

    @Test
    void everyRequestIsRefusedWhileShrinkModeRunsUntilAStopSignal() throws Exception {
        int port;
        // The socket is closed before the child starts so the child can bind the port found free.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process process = start(LocalDate.now().minusMonths(2), false, false, port);
        try {
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // Waits for the refusal message, checking the process still runs; reading ends early
            // if the output closes.
            for (String line = output.readLine(); line != null && !line.contains("Database shrinking is supported only");
                 line = output.readLine()) {
                assertTrue(process.isAlive());
            }
            // While that mode holds, a request is answered with 503 naming DB_UPGRADING.
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                    URI.create("http://localhost:" + port + "/resto/api/version")).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(503, response.statusCode());
            assertTrue(response.body().contains("DB_UPGRADING"), response.body());
            // destroy asks for normal termination, and the remaining output must show the server
            // reaching STOPPED; destroyForcibly in finally kills it if it did not stop.
            process.toHandle().destroy();
            String stopping = output.lines().collect(Collectors.joining("\n"));
            assertTrue(stopping.contains("Server state is STOPPED"), stopping);
        } finally {
            process.destroyForcibly();
        }
    }

    /**
     * Reads all output first, which returns only once the child closes its output and keeps a full
     * pipe from stalling it; the child then has 60 seconds to exit.
     */
    private Run run(LocalDate shrinkDate, boolean exclusive, boolean stopAfter, int port) throws Exception {
        Process process = start(shrinkDate, exclusive, stopAfter, port);
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return new Run(process.exitValue(), output);
    }

    private Process start(LocalDate shrinkDate, boolean exclusive, boolean stopAfter, int port) throws IOException {
        // Same JVM and classpath as the test; the two --add-exports open internal java.xml
        // packages to classpath code, and the shrink date goes in as yyyy-MM-dd through
        // LocalDate.toString.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), RestoServer.class.getName(),
                "--db-url=" + properties.getDbUrl(), "--port=" + port, "--db-shrink-date=" + shrinkDate,
                "--db-shrink-exclusive-mode=" + exclusive, "--db-shrink-stop-server-after-shrinking=" + stopAfter,
                "--db-backup-dir=" + backupDir));
        // stderr is merged so the output holds both streams.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    private String transactions() throws Exception {
        // One line for the table, as type, amount and sum per row, for example INVOICE 2 20,
        // ordered by type then sum; an empty table yields null.
        return query("SELECT string_agg(type || ' ' || to_amount::int || ' ' || sum::int, ', ' ORDER BY type, sum)"
                + " FROM accountingtransaction");
    }

    /**
     * Returns the first column of the first row.
     */
    private String query(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(properties.getDbUrl(), properties.getDbUser(), properties.getDbPassword());
             Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            rs.next();
            return rs.getString(1);
        }
    }

    /**
     * Runs a statement whose result is not read.
     */
    private void sql(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(properties.getDbUrl(), properties.getDbUser(), properties.getDbPassword());
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * Exit status and full merged output of one child run.
     */
    private static final class Run {
        final int exitStatus;
        final String output;

        Run(int exitStatus, String output) {
            this.exitStatus = exitStatus;
            this.output = output;
        }
    }
}
