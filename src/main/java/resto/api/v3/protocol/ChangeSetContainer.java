/*
 * Holds three string lists: applied change signatures, rejected change signatures and warnings.
 * The no-argument constructor starts each list empty.
 */
package resto.api.v3.protocol;

import com.google.common.collect.Lists;

import java.util.List;

public class ChangeSetContainer {
    private List<String> changeSetApplied = Lists.newArrayList();
    private List<String> changeSetRejected = Lists.newArrayList();
    private List<String> warnings = Lists.newArrayList();

    public ChangeSetContainer() {
    }

    /**
     * The given lists are stored as passed, without copying or null checks.
     */
    public ChangeSetContainer(List<String> changeSetApplied, List<String> changeSetRejected, List<String> warnings) {
        this.changeSetApplied = changeSetApplied;
        this.changeSetRejected = changeSetRejected;
        this.warnings = warnings;
    }
}
