package resto.front;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.config.Group;
import resto.db.CachedEntity;
import resto.db.Guid;
import resto.db.RootCachedEntity;

/**
 * A cash session of a group (its id is the session id): the group's cash register works in it under its number.
 */
@RootCachedEntity
public class CafeSessionProperties extends CachedEntity {

    @Nullable
    private Group group;
    private int number;

    /**
     * For the persistence layer; leaves group and number unset.
     */
    protected CafeSessionProperties() {
    }

    /**
     * The entity id is the session id, so a session has at most one such record. The group may be
     * null.
     */
    public CafeSessionProperties(@NotNull Guid sessionId, @Nullable Group group, int number) {
        super(sessionId);
        this.group = group;
        this.number = number;
    }

    @Nullable
    public Group getGroup() {
        return group;
    }

    public int getNumber() {
        return number;
    }
}
