/*
 * Before resource matching, rewrites request URIs containing "/api/v2/" to "/api/" unless the URI
 * matches one of the listed v2 patterns. Calls that match no pattern are therefore matched against
 * resources under the plain prefix. Each listed string is wrapped as "(.*)str(.*)" and compiled
 * once when the class loads. The rewritten URI replaces the request URI and is logged at debug
 * level.
 */
package resto.api;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.ext.Provider;

import resto.utils.log4j.RestoLogger;

@PreMatching
@Provider
public class VersionCompatibilityFilter implements ContainerRequestFilter {

    public static final RestoLogger LOG = RestoLogger.getLogger(VersionCompatibilityFilter.class);

    /**
     * Entries are regex fragments, not literal text: "entities/(.+)/ids" accepts any middle
     * segment. Matching works like a substring test, so "price" also covers any URI that contains
     * it, such as one ending in "entities/priceCategories".
     */
    private static final Set<String> V2_METHOD_PATTERNS_STR = Sets.newTreeSet(Lists.newArrayList(
            "assemblyCharts/",
                "cashshifts/",
                "corporation/",
                "documents",
                "entities/(.+)/ids",
                "entities/accounts/",
                "entities/list",
                "entities/outerEanCode",
                "entities/payInOutTypes",
                "entities/periodSchedules",
                "entities/priceCategories",
                "entities/products",
                "entities/productScales",
                "entities/quickLabels",
                "entities/scheduleTypes",
                "entities/tips",
                "entities/aggregatorCommissions",
                "images/",
                "payInOuts",
                "payrolls",
                "price",
                "push/",
                "reports/balance",
                "reports/egais/marks",
                "reports/olap"
    ));

    /**
     * Used both as plain text through pattern() and as a regex in replaceFirst; it has no
     * metacharacters, so both readings agree.
     */
    private static final Pattern V2_PREFIX_PATTERN = Pattern.compile("/api/v2/");

    private static final Set<Pattern> V2_METHOD_PATTERNS = V2_METHOD_PATTERNS_STR.stream()
            .map(str -> String.format("(.*)%s(.*)", str))
            .map(Pattern::compile)
            .collect(Collectors.toSet());

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        String uri = requestContext.getUriInfo().getRequestUri().toString();
        // Example: ".../api/v2/employees" matches no pattern and becomes ".../api/employees",
        // while ".../api/v2/documents/export" matches "documents" and is left as is. The test runs
        // on the full URI, host and query included, so a listed fragment anywhere in the query
        // also prevents the rewrite.
        if (uri.contains(V2_PREFIX_PATTERN.pattern()) && V2_METHOD_PATTERNS.stream().noneMatch(v2 -> v2.matcher(uri).matches())) {
            // Only the first "/api/v2/" occurrence is replaced.
            String newUri = V2_PREFIX_PATTERN.matcher(uri).replaceFirst("/api/");
            try {
                requestContext.setRequestUri(new URI(newUri));
                if (LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Overriding request URI from '%s' to '%s' for version compatibility.",
                        uri, newUri));
                }
            } catch (URISyntaxException e) {
                // A rewritten string that is not a valid URI surfaces as an unchecked exception
                // wrapping the URISyntaxException.
                throw new RuntimeException(e);
            }
        }
    }
}
