/*
 * Looks up the stored push subscriber configurations that are not deleted, through the
 * EntityManager, in full or by alias.
 */
package resto.push.configuration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

public class PushSubscriberConfigurationDao {

    @Nullable
    public PushSubscriberConfiguration getConfigurationByAlias(@NotNull String subscriberAlias) {
        // A linear scan returning the first exact, case-sensitive alias match, or null when none
        // matches.
        for (PushSubscriberConfiguration configuration : getConfigurations()) {
            if (configuration.getSubscriberAlias().equals(subscriberAlias)) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * The configurations not deleted.
     */
    @NotNull
    public List<PushSubscriberConfiguration> getConfigurations() {
        // A deleted configuration is left out, so it is never found by alias or started.
        return RestoServiceLocator.get(EntityManager.class).getAllNotDeletedCopy(PushSubscriberConfiguration.class);
    }
}
