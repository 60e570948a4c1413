package resto.back.employees.dao;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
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
        // A null code matches no user rather than a user without a code. When several users share
        // the code, the first the list yields is returned.
        return code == null ? null : RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(User.class).stream()
                .filter(user -> Objects.equals(code, user.getCode()))
                .findFirst().orElse(null);
    }

    /**
     * The user, not deleted, with the GLN; null when there is none or the GLN is null.
     */
    @Nullable
    public User getUserByGln(@Nullable String gln) {
        // Deleted users are dropped by the filter. As with codes, the first of several matching
        // users is returned.
        return gln == null ? null : RestoServiceLocator.get(EntityManager.class).getAll(User.class).stream()
                .filter(user -> !user.isDeleted() && gln.equals(user.getGln()))
                .findFirst().orElse(null);
    }

    /**
     * The users, not deleted, with the taxpayer number and, unless it is null, the KPP.
     */
    @NotNull
    public Set<User> searchByInnAndKpp(@NotNull String inn, @Nullable String kpp) {
        // A set, so the order of the users is not kept; empty when none match.
        return RestoServiceLocator.get(EntityManager.class).getAll(User.class).stream()
                .filter(user -> !user.isDeleted() && inn.equals(user.getTaxpayerIdNumber())
                        && (kpp == null || kpp.equals(user.getAccountingReasonCode())))
                .collect(Collectors.toSet());
    }
}
