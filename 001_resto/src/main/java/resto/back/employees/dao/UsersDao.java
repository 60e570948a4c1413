package resto.back.employees.dao;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;

/**
 * Finds the users the entity manager holds.
 */
public class UsersDao {

    /**
     * The user, not deleted, with the code; null when there is none.
     */
    @Nullable
    public User getUserByCode(@Nullable String code) {
        return RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(User.class).stream()
                .filter(user -> Objects.equals(code, user.getCode()))
                .findFirst().orElse(null);
    }
}
