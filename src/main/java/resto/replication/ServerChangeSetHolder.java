package resto.replication;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.api.v3.protocol.ChangeIdService;
import resto.api.v3.protocol.VersionChangeSet;

/**
 * The protocol changes this server supports: those of every protocol version it knows.
 */
public class ServerChangeSetHolder {

    @NotNull
    public Set<String> getServerChangeSet() {
        // A linked set, so a change in several versions counts once, and first-seen order follows
        // getVersions.
        Set<String> changes = new LinkedHashSet<>();
        for (VersionChangeSet version : ChangeIdService.getVersions()) {
            changes.addAll(version.getChangeSet());
        }
        return changes;
    }
}
