package resto.devices;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.config.Group;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;

/**
 * A computer the server's client programs run on, known by the id of its launcher.
 */
@RootCachedEntity
public class Terminal extends LocalizableNamePersistedEntity {

    @Nullable
    private String computerName;
    private boolean front;
    private boolean backOffice;
    @Nullable
    private String launcherId;
    /** The group the terminal works in now. */
    @Nullable
    private Group actualGroup;
    /** A terminal of no fixed place, used by whoever takes it. */
    private boolean anonymous;
    /**
     * Never null on a new terminal; the sections start empty.
     */
    private TerminalRestaurantSections restaurantSections = new TerminalRestaurantSections();

    protected Terminal() {
    }

    public Terminal(@NotNull Guid id, String name, @Nullable String computerName, boolean front, boolean backOffice,
                    @Nullable String launcherId) {
        super(id, name);
        this.computerName = computerName;
        this.front = front;
        this.backOffice = backOffice;
        this.launcherId = launcherId;
    }

    @Nullable
    public String getComputerName() {
        return computerName;
    }

    @Nullable
    public Group getActualGroup() {
        return actualGroup;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @NotNull
    public TerminalRestaurantSections getRestaurantSections() {
        return restaurantSections;
    }

    /**
     * The terminal of the launcher; a deleted one is restored. Null when no terminal has the launcher.
     */
    @Nullable
    public static Terminal getByLauncherIdAndRestoreIfDeleted(@Nullable String launcherId) {
        // Scans every terminal; the first with the launcher id wins.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        for (Terminal terminal : em.getAll(Terminal.class)) {
            // A null launcher id never matches, so the result is null.
            if (launcherId != null && launcherId.equals(terminal.launcherId)) {
                if (terminal.isDeleted()) {
                    // The restore is its own transaction. updating must come before the change for
                    // the write to be recorded.
                    em.runTransacted(() -> {
                        em.updating(terminal);
                        terminal.setDeleted(false);
                        terminal.update();
                    });
                }
                // The same instance is returned, already restored.
                return terminal;
            }
        }
        return null;
    }
}
