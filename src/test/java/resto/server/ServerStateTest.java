/*
 * Checks the severities of two server states and that no state name is longer than
 * ServerState.MAX_LENGTH, which DB_SHRUNK_SUCCESSFULLY reaches exactly.
 */
package resto.server;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerStateTest {

    @Test
    void statesLoadWithTheirSeveritiesAndNamesWithinTheLimit() {
        assertEquals(0, ServerState.STARTED_SUCCESSFULLY.getSeverity());
        assertEquals(16, ServerState.START_FAILED.getSeverity());
        assertEquals(ServerState.MAX_LENGTH, ServerState.DB_SHRUNK_SUCCESSFULLY.name().length());
        for (ServerState state : ServerState.values()) {
            assertTrue(state.name().length() <= ServerState.MAX_LENGTH, state.name());
        }
    }
}
