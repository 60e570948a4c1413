package resto.db.dbsetup;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.chain.corporation.Corporation;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PredefinedGuids;
import resto.front.User;
import resto.permissions.Permission;

/**
 * The data a new database starts with.
 */
public final class DbSetupImpl {

    private DbSetupImpl() {
    }

    /**
     * Creates the corporation, the administrator (login admin, the password of the setting admin-password, every
     * permission) and the user the REST API imports data as.
     */
    public static void setUpFreshDatabase(@NotNull RestoProperties properties) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        em.runTransacted(() -> {
            new Corporation(Guid.next(), "Corporation").save();
            User admin = new User(Guid.next());
            admin.setName("Administrator");
            admin.setLoginName("admin");
            admin.setPassword(properties.getAdminPassword());
            admin.setPermissions(EnumSet.allOf(Permission.class));
            admin.save();
            User apiImport = new User(PredefinedGuids.USER_API_IMPORT.getId());
            apiImport.setName("REST API import");
            apiImport.save();
        });
    }
}
