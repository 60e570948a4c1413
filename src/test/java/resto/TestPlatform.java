package resto;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import resto.core.RestoServiceLocator;
import resto.db.hibernate.HibernateConfiguration;
import resto.db.upgrade.UpgradeManager;
import resto.server.RestoServer;

/**
 * The services of the server over an empty test database (the surefire settings point db-url at it).
 */
public final class TestPlatform {

    private TestPlatform() {
    }

    /**
     * Empties the test database and fills the service locator as the start does; the schema is created.
     */
    public static void freshDatabase() {
        emptyDatabase();
        RestoServer.registerServices(new RestoProperties());
        RestoServiceLocator.get(UpgradeManager.class).createOrUpgradeDatabase();
    }

    /**
     * Empties the test database; the service locator is emptied too.
     */
    public static void emptyDatabase() {
        shutdown();
        RestoProperties properties = new RestoProperties();
        try (Connection connection = DriverManager.getConnection(properties.getDbUrl(), properties.getDbUser(),
                properties.getDbPassword()); Statement statement = connection.createStatement()) {
            statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
        } catch (SQLException e) {
            throw RestoException.rethrow(e);
        }
    }

    public static void shutdown() {
        try {
            RestoServiceLocator.get(HibernateConfiguration.class).close();
        } catch (IllegalStateException e) {
            // nothing registered yet
        }
        RestoServiceLocator.shutdown();
    }
}
