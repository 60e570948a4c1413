/*
 * Records back-office product and product group changes made on behalf of a given user. Each
 * method writes one info-level log line naming the item and the user passed in, rather than the
 * session's user.
 */
package resto.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.front.User;
import resto.utils.log4j.RestoLogger;

/**
 * Events of the back office, told on behalf of a user other than the one of the session.
 */
public final class BackEvents {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private BackEvents() {
    }

    public static void fireProductCreatedCustomUser(@NotNull Product product, @Nullable User user) {
        LOG.info.format("Product %s created by %s", product, user);
    }

    public static void fireProductGroupCreatedCustomUser(@NotNull ProductGroup group, @Nullable User user) {
        LOG.info.format("Product group %s created by %s", group, user);
    }

    public static void fireProductDeletedCustomUser(@NotNull Product product, boolean deleted, @Nullable User user) {
        // The flag picks the verb: true logs "deleted" and false logs "restored", as in "Product X
        // restored by Y"; the group method below does the same.
        LOG.info.format("Product %s %s by %s", product, deleted ? "deleted" : "restored", user);
    }

    public static void fireProductGroupDeletedCustomUser(@NotNull ProductGroup group, boolean deleted, @Nullable User user) {
        LOG.info.format("Product group %s %s by %s", group, deleted ? "deleted" : "restored", user);
    }
}
