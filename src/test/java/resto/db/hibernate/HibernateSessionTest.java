package resto.db.hibernate;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.TestPlatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The database is made fresh only once for the class, so both tests share the DBVersion row and
 * compare against a revision read first.
 */
class HibernateSessionTest {

    @BeforeAll
    static void setUp() {
        TestPlatform.freshDatabase();
    }

    @Test
    void execCommitsAndAnExceptionRollsBack() {
        int before = revision();
        HibernateSession.exec(() -> update("UPDATE DBVersion SET revision = revision + 10"));
        assertEquals(before + 10, revision());

        IllegalStateException failure = new IllegalStateException();
        // The exception reaches the caller unchanged, and the update by 10 made before it is
        // rolled back.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> HibernateSession.exec(() -> {
            update("UPDATE DBVersion SET revision = revision + 10");
            throw failure;
        })));
        assertEquals(before + 10, revision());
    }

    @Test
    void execReadonlyWritesNothing() {
        int before = revision();
        // A write inside execReadonly fails with some RuntimeException and leaves the revision as
        // it was.
        assertThrows(RuntimeException.class,
                () -> HibernateSession.execReadonly(() -> update("UPDATE DBVersion SET revision = revision + 1")));
        assertEquals(before, revision());
    }

    private static int update(String sql) throws Exception {
        try (Statement statement = HibernateSession.getJDBCConnection().createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /**
     * Reads the single DBVersion row; rs.next() is not checked, so the row must exist.
     */
    private static int revision() {
        return HibernateSession.execReadonly(() -> {
            try (Statement statement = HibernateSession.getJDBCConnection().createStatement();
                 ResultSet rs = statement.executeQuery("SELECT revision FROM DBVersion")) {
                rs.next();
                return rs.getInt(1);
            }
        });
    }
}
