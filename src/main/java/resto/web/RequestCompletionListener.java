package resto.web;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the servlet container has finished a request.
 */
public interface RequestCompletionListener {
    void logCompletion(@NotNull HttpServletRequest request);
}
