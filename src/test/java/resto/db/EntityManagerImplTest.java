/*
 * Tests EntityManagerImpl against a database recreated before each test. The tests cover saving
 * and reloading, updates, soft deletion, rollback on failure, nested transaction levels and
 * joining an outer Hibernate transaction. Each test changes entities through the manager and then
 * checks two sides: the object the manager returns and the raw row read with SQL by `row`, so
 * cache and table are verified separately.
 */
package resto.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import resto.RestoException;
import resto.TestPlatform;
import resto.core.RestoServiceLocator;
import resto.db.hibernate.HibernateSession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntityManagerImplTest {

    /**
     * Entities live as XML in table `entity`. This PostgreSQL expression takes the text of the
     * first `/r/name` element as varchar.
     */
    private static final String NAME = "(xpath('/r/name/text()', xml::xml))[1]::varchar";

    private EntityManager em;

    @BeforeEach
    void setUp() {
        // A fresh database per test keeps counts such as those in `getSingleton` free of rows
        // saved by other tests.
        TestPlatform.freshDatabase();
        em = RestoServiceLocator.get(EntityManager.class);
    }

    @Test
    void savedEntitiesAreWrittenAndLoadedBackByANewManager() {
        TestItem parent = new TestItem("parent", null);
        TestItem child = new TestItem("child", parent, "a", "b");
        em.runTransacted(() -> {
            parent.save();
            child.save();
        });

        assertEquals("child", row(child.getId(), NAME));
        // A second manager loaded from the database proves the data reached the table and not only
        // the first manager's cache. It also resolves the child's parent to the instance it loaded
        // itself.
        EntityManagerImpl loaded = new EntityManagerImpl(new AsyncEntityManagerUtil());
        loaded.loadData();
        TestItem loadedChild = loaded.getStrict(TestItem.class, child.getId());
        assertEquals("child", loadedChild.getName());
        assertEquals(List.of("a", "b"), loadedChild.getTags());
        assertSame(loaded.get(parent.getId()), loadedChild.getParent());
    }

    @Test
    void updateBumpsTheRevisionAndDeleteMarksDeleted() {
        TestItem item = new TestItem("item", null);
        item.save();
        int saved = item.getRevision();
        item.setName("renamed");
        item.update();
        // Each update must raise the revision above the value it had after save.
        assertTrue(item.getRevision() > saved);
        assertEquals("renamed", row(item.getId(), NAME));

        // Deletion marks the row and the cached object deleted. The entity stays in `getAll` but
        // leaves the not-deleted copy.
        em.runTransacted(() -> em.delete(item));
        assertTrue(em.getStrict(TestItem.class, item.getId()).isDeleted());
        assertEquals("true", row(item.getId(), "deleted::varchar"));
        assertFalse(em.getAllNotDeletedCopy(TestItem.class).contains(item));
        assertTrue(em.getAll(TestItem.class).contains(item));
    }

    @Test
    void aRuntimeExceptionRollsBackTableAndCacheAndReachesTheCaller() {
        TestItem kept = new TestItem("kept", null);
        kept.save();
        TestItem created = new TestItem("created", null);
        IllegalStateException failure = new IllegalStateException("failure");

        // `callTransacted` rethrows the very same exception instance, not a wrapper.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> em.callTransacted(() -> {
            created.save();
            // `kept` is registered with `updating` before its fields change. After the failure its
            // name is back to "kept" both in memory and in the row.
            em.updating(kept);
            kept.setName("changed");
            kept.update();
            throw failure;
        }));

        assertSame(failure, thrown);
        assertNull(em.get(created.getId()));
        assertNull(row(created.getId(), "id::varchar"));
        assertEquals("kept", kept.getName());
        assertEquals("kept", row(kept.getId(), NAME));
    }

    @Test
    void aNestedLevelThatThrowsIsRolledBackAlone() {
        TestItem outer = new TestItem("outer", null);
        TestItem inner = new TestItem("inner", null);
        em.runTransacted(() -> {
            outer.save();
            // The inner level's exception is caught inside the outer level, so only the inner save
            // is undone and the outer one commits.
            assertThrows(RestoException.class, () -> em.runTransacted(() -> {
                inner.save();
                throw new RestoException("dry run");
            }));
        });

        assertSame(outer, em.get(outer.getId()));
        assertEquals("outer", row(outer.getId(), NAME));
        assertNull(em.get(inner.getId()));
        assertNull(row(inner.getId(), "id::varchar"));
    }

    @Test
    void aCallJoiningAHibernateTransactionIsUndoneWhenItRollsBack() {
        TestItem joined = new TestItem("joined", null);
        // The manager's transaction joins the enclosing Hibernate one. When that outer transaction
        // fails after the inner call returned, both the cache entry and the row are gone.
        assertThrows(RestoException.class, () -> HibernateSession.exec((Runnable) () -> {
            em.runTransacted(joined::save);
            throw new RestoException("rolled back");
        }));

        assertNull(em.get(joined.getId()));
        assertNull(row(joined.getId(), "id::varchar"));
    }

    @Test
    void getSingletonRefusesZeroOrTwo() {
        // No instance and two instances both throw; exactly one is returned as the same object.
        assertThrows(RestoException.class, () -> em.getSingleton(TestItem.class));
        TestItem first = new TestItem("first", null);
        first.save();
        assertSame(first, em.getSingleton(TestItem.class));
        new TestItem("second", null).save();
        assertThrows(RestoException.class, () -> em.getSingleton(TestItem.class));
    }

    /**
     * Returns null when no row has the id, which the rollback tests use to prove a row was never
     * written.
     */
    private static String row(Guid id, String column) {
        return HibernateSession.execReadonly(() -> {
            try (PreparedStatement statement = HibernateSession.getJDBCConnection().prepareStatement(
                    "SELECT " + column + " FROM entity WHERE id = ?")) {
                statement.setObject(1, id.toUUID(), Types.OTHER);
                try (ResultSet rs = statement.executeQuery()) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
        });
    }
}
