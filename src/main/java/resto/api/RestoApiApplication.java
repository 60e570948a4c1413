/*
 * Builds the Jersey application. It scans the resto.api package tree recursively and hands the
 * classes found to ApiEndpointsCollector. It then adds the request and response filters, the gzip
 * and deflate encoders, and the HK2 binder.
 */
package resto.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.message.DeflateEncoder;
import org.glassfish.jersey.message.GZipEncoder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.EncodingFilter;
import org.glassfish.jersey.server.filter.UriConnegFilter;

import resto.api.v1.ApiLocalizationFilter;
import resto.api.v1.ApiLogFilter;
import resto.api.v1.SessionForgetFilter;
import resto.api.v3.CorsFilter;

public class RestoApiApplication extends ResourceConfig {

    public static final String PACKAGES_DIR = "resto.api";

    public RestoApiApplication() {
        ResourceConfig resourceConfig = packages(true, PACKAGES_DIR);
        // Runs before the registrations below, so the filter instances and encoder classes added
        // afterwards are not passed to the collector.
        ApiEndpointsCollector.collectApiClasses(resourceConfig.getClasses());

        register(new ApiLocalizationFilter());

        // Lets a URI suffix choose the media type: a path ending in ".xml" or ".json" is treated
        // as accepting that type, and no language mappings are given.
        Map<String, MediaType> mediaTypeMappings = new HashMap<>();
        mediaTypeMappings.put(MediaType.APPLICATION_XML_TYPE.getSubtype(), MediaType.APPLICATION_XML_TYPE);
        mediaTypeMappings.put(MediaType.APPLICATION_JSON_TYPE.getSubtype(), MediaType.APPLICATION_JSON_TYPE);
        register(new UriConnegFilter(mediaTypeMappings, Collections.emptyMap()));

        register(new SessionForgetFilter());
        register(new CorsFilter());
        register(new ApiLogFilter());
        register(new IikoBizApiLogFilter());

        //register compression
        register(EncodingFilter.class);
        register(GZipEncoder.class);
        register(DeflateEncoder.class);

        register(new QueryParamsFilter());

        // Installs the binder so that resource method calls go through RestoApiHandlerProvider.
        registerInstances(new RestoApiBinder());
    }

}
