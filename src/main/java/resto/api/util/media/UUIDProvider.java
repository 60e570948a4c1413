/*
 * Connects UUIDs and plain text in JAX-RS. The static helper turns an optional request text into a
 * UUID or a 400 response. As a MessageBodyWriter, the class writes UUID entities as their string
 * form in UTF-8 for text/plain.
 */
package resto.api.util.media;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.jetbrains.annotations.Nullable;

/**
 * Writes a UUID answer as plain text.
 */
@Provider
@Produces(MediaType.TEXT_PLAIN)
public class UUIDProvider implements MessageBodyWriter<UUID> {

    /**
     * The UUID the text names, null for null; a text that is no UUID is refused with 400.
     */
    @Nullable
    public static UUID validateNullable(@Nullable String text) {
        // An absent parameter passes through as null, so each caller decides whether the id is
        // required.
        if (text == null) {
            return null;
        }
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            // The failure carries a finished response, so the client gets 400 with the offending
            // text rather than a server error.
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST)
                    .type("text/plain; charset=UTF-8").entity("Not a UUID: " + text).build());
        }
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // An exact class match is enough because UUID is final.
        return type == UUID.class;
    }

    @Override
    public void writeTo(UUID uuid, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
        // UUID.toString gives the 36-character hyphenated form, which is all ASCII, so its UTF-8
        // bytes are one per character.
        entityStream.write(uuid.toString().getBytes(StandardCharsets.UTF_8));
    }
}
