/*
 * Names an API endpoint by its API version and path, collapsing repeated slashes so that different
 * spellings of one path compare equal. Equality needs both the version and the path to match.
 */
package resto.rpc;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * An HTTP endpoint of the REST API, by its path ("/api/version").
 */
public final class ApiEndpoint {

    public enum ApiEndpointType {
        API_V1,
        API_V2,
        API_V3
    }

    @NotNull
    private final ApiEndpointType type;
    @NotNull
    private final String path;

    public ApiEndpoint(@NotNull ApiEndpointType type, @NotNull String path) {
        this.type = type;
        // Example: "//api///auth" becomes "/api/auth"; only runs of slashes are collapsed, and a
        // trailing slash is kept.
        this.path = path.replaceAll("/+", "/");
    }

    @NotNull
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiEndpoint && type == ((ApiEndpoint) o).type && path.equals(((ApiEndpoint) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, path);
    }

    @Override
    public String toString() {
        return type + " " + path;
    }
}
