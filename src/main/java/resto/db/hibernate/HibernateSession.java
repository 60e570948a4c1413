package resto.db.hibernate;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.hibernate.Interceptor;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.revisions.RevisionDao;

/**
 * The Hibernate session and transaction bound to the current thread. A call made while one is open joins it; otherwise
 * it opens one, commits it when the work returns, rolls it back when the work throws, and closes it.
 */
public final class HibernateSession {

    /**
     * One session per thread: set only by open, and cleared by finish before the session is
     * closed.
     */
    private static final ThreadLocal<HibernateSession> CURRENT = new ThreadLocal<>();

    private final Session session;
    private final Transaction transaction;
    private final boolean readonly;
    @Nullable
    private final Interceptor interceptor;
    @Nullable
    private Integer revision;

    private HibernateSession(@Nullable Interceptor interceptor, boolean readonly) {
        HibernateConfiguration configuration = RestoServiceLocator.get(HibernateConfiguration.class);
        this.session = interceptor == null
                ? configuration.getSessionFactory().openSession()
                : configuration.getSessionFactory().openSession(interceptor);
        this.interceptor = interceptor;
        this.readonly = readonly;
        this.transaction = session.beginTransaction();
        if (readonly) {
            // Runs right after the transaction begins and before any query of the work, so the
            // database refuses writes for the whole transaction.
            try (Statement statement = session.connection().createStatement()) {
                statement.execute("SET TRANSACTION READ ONLY");
            } catch (SQLException e) {
                // The session is not yet in CURRENT, so nothing else would close it.
                session.close();
                throw RestoException.rethrow(e);
            }
        }
    }

    public static <T> T exec(@NotNull Callable<T> work) {
        return run(work, false, false);
    }

    public static void exec(@NotNull Runnable work) {
        run(() -> {
            work.run();
            return null;
        }, false, false);
    }

    /**
     * Runs the work in a transaction that writes nothing.
     */
    public static <T> T execReadonly(@NotNull Callable<T> work) {
        return run(work, true, false);
    }

    /**
     * Runs the work in a transaction that takes the next global revision, whether or not it writes anything else.
     */
    public static <T> T execAndUpdateRevision(@NotNull Callable<T> work) {
        return run(work, false, true);
    }

    private static <T> T run(Callable<T> work, boolean readonly, boolean updateRevision) {
        HibernateSession current = CURRENT.get();
        // A nested call joins the open transaction and neither commits nor closes it. Its readonly
        // flag is not applied, and a throw passes to the outer run, which rolls back everything.
        if (current != null) {
            T result = call(work);
            if (updateRevision) {
                getTransactionRevision();
            }
            return result;
        }
        open(null, readonly);
        // Set only after both the work and the revision succeed, so a throw from either one rolls
        // back.
        boolean done = false;
        try {
            T result = call(work);
            if (updateRevision) {
                getTransactionRevision();
            }
            done = true;
            return result;
        } finally {
            finish(done);
        }
    }

    private static <T> T call(Callable<T> work) {
        try {
            return work.call();
        } catch (Exception e) {
            throw RestoException.rethrow(e);
        }
    }

    /**
     * Opens a read-only session on this thread, to be ended by {@link #close()}.
     */
    public static void openReadonly() {
        open(null, true);
    }

    /**
     * Opens a session on this thread with the interceptor, to be ended by {@link #close()}.
     */
    public static void openUnchecked(@Nullable Interceptor interceptor, boolean readonly) {
        open(interceptor, readonly);
    }

    private static void open(@Nullable Interceptor interceptor, boolean readonly) {
        if (CURRENT.get() != null) {
            throw new IllegalStateException("A Hibernate session is already open on this thread");
        }
        CURRENT.set(new HibernateSession(interceptor, readonly));
    }

    /**
     * Ends the session of this thread: commits what it wrote (a read-only one writes nothing) and closes it.
     */
    public static void close() {
        // Does nothing when no session is open.
        if (CURRENT.get() != null) {
            finish(true);
        }
    }

    private static void finish(boolean commit) {
        HibernateSession current = CURRENT.get();
        // Removed before committing, so a failing flush, commit or close still leaves the thread
        // free to open a new session.
        CURRENT.remove();
        try {
            // A read-only transaction is rolled back, not committed; it wrote nothing either way.
            if (commit && !current.readonly) {
                current.session.flush();
                current.transaction.commit();
            } else if (current.transaction.isActive()) {
                current.transaction.rollback();
            }
        } finally {
            current.session.close();
        }
    }

    public static boolean isOpen() {
        return CURRENT.get() != null;
    }

    @NotNull
    public static Session get() {
        return current().session;
    }

    @NotNull
    public static Connection getJDBCConnection() {
        return current().session.connection();
    }

    @Nullable
    public static Interceptor getInterceptor() {
        return current().interceptor;
    }

    /**
     * The revision of the current transaction: the first call takes the next global revision.
     */
    public static int getTransactionRevision() {
        HibernateSession current = current();
        // Taken once per session. Later calls in it, nested execAndUpdateRevision included, return
        // the same number.
        if (current.revision == null) {
            current.revision = RestoServiceLocator.get(RevisionDao.class).nextRevision();
        }
        return current.revision;
    }

    @NotNull
    private static HibernateSession current() {
        HibernateSession current = CURRENT.get();
        if (current == null) {
            throw new IllegalStateException("No Hibernate session is open on this thread");
        }
        return current;
    }
}
