/*
 * The checks run in order, and the first failure is returned. A blank name comes first. Then, for
 * each other not-deleted user, a shared code and then a shared login are checked; otherwise the
 * result is SUCCESS.
 */
package resto.back.employees;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;
import resto.front.UserValidationInfo;
import resto.front.UserValidationType;

/**
 * Checks a user before it is saved: it has a name, and its code and login are not another user's.
 */
public final class UserValidator {

    private UserValidator() {
    }

    @NotNull
    public static UserValidationInfo verifyUser(@NotNull User user) {
        if (StringUtils.isBlank(user.getName())) {
            return new UserValidationInfo(UserValidationType.EMPTY_NAME, "The name of the user is empty");
        }
        for (User other : RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(User.class)) {
            // The user is skipped by its own id, so saving a stored user again does not clash with
            // its own code or login.
            if (other.getId().equals(user.getId())) {
                continue;
            }
            // A null or empty code never clashes; codes are compared case-sensitively.
            if (StringUtils.isNotEmpty(user.getCode()) && user.getCode().equals(other.getCode())) {
                return new UserValidationInfo(UserValidationType.CODE_ALREADY_USED,
                        String.format("The code %s is already used by %s", user.getCode(), other.getName()));
            }
            // A null login is skipped, but an empty one is compared like any other value.
            if (user.getLoginName() != null && Objects.equals(user.getLoginName(), other.getLoginName())) {
                return new UserValidationInfo(UserValidationType.LOGIN_ALREADY_USED,
                        String.format("The login %s is already used by %s", user.getLoginName(), other.getName()));
            }
        }
        return UserValidationInfo.SUCCESS;
    }
}
