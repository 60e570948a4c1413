/*
 * After every response, drops the thread's terminal session if one is held locally and always
 * clears ApiAuth.AUTH_TOKEN.
 */
package resto.api.v1;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

import resto.caller.TerminalSession;
import resto.caller.TerminalSessionImpl;

public class SessionForgetFilter implements ContainerResponseFilter {
    @Override
    public void filter(ContainerRequestContext containerRequestContext, ContainerResponseContext containerResponseContext) throws IOException {
        TerminalSession terminalSession = TerminalSessionImpl.tryGet();
        // только если сессия сохранена в этом потоке
        if (terminalSession != null) {
            TerminalSessionImpl.forgetLocally();
        }
        // This runs unconditionally, so a reused worker thread never starts a request holding the
        // previous caller's token.
        ApiAuth.AUTH_TOKEN.remove();
    }
}
