package resto.db.hibernate;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.hibernate.EmptyInterceptor;

import resto.RestoException;

/**
 * Rewrites the SQL Hibernate sends by the rules of the resource db/query-rewrites.properties (a regular expression =
 * its replacement), which {@link #reload()} reads again; without the resource the SQL goes as it is.
 */
public class QueryRewriter extends EmptyInterceptor {

    /**
     * reload replaces the whole map and never changes it in place, so a statement sees either the
     * old rules or the new ones. Until reload runs there are no rules.
     */
    private volatile Map<Pattern, String> rules = new LinkedHashMap<>();

    public void reload() {
        Map<Pattern, String> loaded = new LinkedHashMap<>();
        try (InputStream in = QueryRewriter.class.getResourceAsStream("/db/query-rewrites.properties")) {
            if (in != null) {
                Properties properties = new Properties();
                properties.load(in);
                // Each rule rewrites the output of the rules before it. Their order comes from the
                // set of property names, not the lines of the resource.
                properties.stringPropertyNames().forEach(regex -> loaded.put(Pattern.compile(regex), properties.getProperty(regex)));
            }
        } catch (IOException e) {
            // rules is assigned only after every rule has loaded, so a failing read or a bad regex
            // leaves the old rules in place.
            throw RestoException.rethrow(e);
        }
        rules = loaded;
    }

    @Override
    public String onPrepareStatement(String sql) {
        String rewritten = sql;
        for (Map.Entry<Pattern, String> rule : rules.entrySet()) {
            // The value uses regex replacement syntax: $1 inserts a group, and a literal $ or \
            // must be escaped.
            rewritten = rule.getKey().matcher(rewritten).replaceAll(rule.getValue());
        }
        return rewritten;
    }
}
