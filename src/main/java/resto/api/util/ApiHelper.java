package resto.api.util;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.IOUtils;
import org.glassfish.jersey.server.internal.process.Endpoint;
import org.glassfish.jersey.server.internal.routing.RoutingContext;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.RestoException;
import resto.api.RestoApiUnsupportedEncodingException;
import resto.api.v1.dto.IdCodeDto;
import resto.chain.corporation.Department;
import resto.core.RestoServiceLocator;
import resto.db.CachedEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PersistedEntity;
import resto.index.IntervalCriteria;
import resto.localization.generated.RestoServerErrors;
import resto.utils.DateUtils;
import resto.utils.DecimalUtils;
import resto.utils.Pair;
import resto.utils.log4j.LoggingUtils;

/**
 * Набор вспомогательных методов, использующихся в разных REST API сервисах.
 */

public final class ApiHelper {

    /**
     * Header value that pins UTF-8, so clients don't fall back to a default charset for plain
     * text.
     */
    public static final String TEXT_PLAIN = MediaType.TEXT_PLAIN + "; charset=UTF-8";
    /**
     * Matched by prefix in isDisplayableContentType, so parameters such as "; charset=..." after
     * the type still match.
     */
    public static final MediaType[] DISPLAYABLE_MEDIA_TYPES = {
        MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_ATOM_XML_TYPE,
        MediaType.APPLICATION_XHTML_XML_TYPE, MediaType.APPLICATION_SVG_XML_TYPE,
        MediaType.APPLICATION_JSON_TYPE, MediaType.TEXT_PLAIN_TYPE,
        MediaType.TEXT_XML_TYPE, MediaType.TEXT_HTML_TYPE
    };
    /**
     * Only these values pass decompressData; any other Content-Encoding makes limitedHttpBodyRead
     * report the body as unreadable.
     */
    public static final String[] SUPPORTED_ENCODINGS = new String[]{"gzip", "x-gzip", "deflate"};

    /**
     * Converts a collection of {@link Guid} {@code guids} to a list of UUIDs. UUIDs are in the same order
     * as {@code Guid} in the given collection. The result list is NotNull.
     */
    @NotNull
    public static List<UUID> toUuidStrict(@NotNull Collection<Guid> guids) {
        // Keeps the source order, so for a List the result lines up index by index with the input.
        return guids.stream().map(guid -> guid.toUUID()).collect(Collectors.toList());
    }

    /**
     * Null safe version of {@link #toUuidStrict(Collection)}
     */
    @Contract("null -> null; !null -> !null")
    @Nullable
    public static List<UUID> toUuidNullable(@Nullable Collection<Guid> guids) {
        return guids == null ? null : toUuidStrict(guids);
    }

    /**
     * Находит объект класса {@code cls} по {@link IdCodeDto},
     * предпочтением является id (см. {@link Guid}), в случае если он не задан -- происходит поиск по коду (см.
     * {@code codeFunction}),
     * если не задан ни id ни code -- происходит ошибка.
     * В случае если объект не найден -- происходит ошибка.
     *
     * @param cls          тип искомого объекта для поиска
     * @param info         объект с параметрами поиска
     * @param codeFunction функция для доступа к полю code
     */
    @NotNull
    @SuppressWarnings( "unchecked" )
    public static <T extends PersistedEntity> T findEntityByParameter(@NotNull Class<T> cls,
                                                                      @NotNull IdCodeDto info,
                                                                      @NotNull Function<? super T, String> codeFunction) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);

        String entityClassName = cls.getSimpleName();
        if (info.getId() != null) {
            T foundEntity;
            try {
                // Any failure in the lookup, not only a missing row, is reported as "not found".
                foundEntity = em.getStrict(cls, Guid.fromUUID(info.getId()));
            } catch (Exception e) {
                throw RestoException.format("%s with id=%s is not found", entityClassName, info.getId());
            }
            return foundEntity;
        } else if (info.getCode() != null) {
            // Matching by code scans every non-deleted entity of the type, so the cost grows with
            // the table size.
            List<T> entitiesList = em.getAllNotDeletedCopy(cls);
            String code = info.getCode();
            T foundEntity;
            try {
                // getOnlyElement requires exactly one match: none throws NoSuchElementException
                // and two or more throw IllegalArgumentException, and each is turned into its own
                // message.
                foundEntity = Iterables.getOnlyElement(Collections2.filter(entitiesList, Predicates.compose(Predicates.equalTo(code), codeFunction)));
            } catch (NoSuchElementException e) {
                throw RestoException.format("%s with code=%s is not found", entityClassName, code);
            } catch (IllegalArgumentException e) {
                // Multiple elements
                throw RestoException.format("Multiple entities of type %s with code=%s are found", entityClassName, code);
            }
            return foundEntity;
        } else {
            throw RestoException.format("Neither code not id is specified to find entity of type '%s'", entityClassName);
        }
    }

    /**
     * Форматирует значение.
     *
     * @param value десятичное число.
     * @return отформатированное число.
     */
    public static String format(BigDecimal value) {
        // The format object comes from a ThreadLocal-style get(), so a shared, non-thread-safe
        // DecimalFormat is never used by two threads at once.
        return DecimalUtils.MONEY_FORMAT.get().format(value);
    }

    /**
     * Ищет {@link Department} по {@code departmentInfo}
     */
    @Nullable
    public static Department findDepartment(@Nullable IdCodeDto departmentInfo) {
        return departmentInfo != null ? findEntityByParameter(Department.class, departmentInfo, Department.FUNCTION_CODE)
                                      : null;
    }

    /**
     * Reads the request’s body up to {@code limit} bytes. Pushes the body into the {@code request}’s new {@link InputStream},
     * so that it can be later read with no loss by other {@link InputStream} consumers
     *
     * @return {@link Pair} of {@link Boolean}, indicating whether the body has been read and {@link String} the body itself or an explanation
     * @throws IOException if there is an error during reading request input or consuming it some other way
     */
    @NotNull
    public static Pair<Boolean, String> limitedHttpBodyRead(@NotNull ContainerRequestContext request, int limit) throws IOException {
        if (!request.hasEntity()) {
            // No body counts as read successfully, with a null text.
            return Pair.create(true, null);
        }

        String contentType = request.getHeaderString(HttpHeaders.CONTENT_TYPE);
        // A missing Content-Type is treated as text and read, and only a declared non-text type is
        // skipped.
        if (contentType != null && !isDisplayableContentType(contentType)) {
            return Pair.create(false, String.format("Non-text body (Content-Type: %s)", contentType));
        }
        String contentEncoding = request.getHeaderString(HttpHeaders.CONTENT_ENCODING);

        Pair<byte[], Integer> dataPair;

        if (contentEncoding == null) {
            // The pushback buffer must hold every byte read here (up to limit + 1) so they can all
            // be unread for later consumers of the stream.
            PushbackInputStream in = new PushbackInputStream(request.getEntityStream(), limit + 1);
            request.setEntityStream(in);

            // One byte past the limit is read so truncation can be detected. With limit 100, 101
            // bytes read means the body is longer than 100.
            dataPair = LoggingUtils.limitedInputStreamReadToArray(in, limit + 1);

        } else {
            byte[] contentBytesRead;
            // A compressed body is buffered whole with no size limit, and the stream is replaced
            // with an in-memory copy so downstream readers still get the original bytes.
            try (InputStream compressedIn = request.getEntityStream()) {
                contentBytesRead = IOUtils.toByteArray(compressedIn);
                request.setEntityStream(new ByteArrayInputStream(contentBytesRead));
            }

            try {
                // The limit applies to the decompressed size, not the compressed size.
                dataPair = decompressData(contentEncoding, contentBytesRead, limit + 1);
            } catch (RestoApiUnsupportedEncodingException e) {
                return Pair.create(false, String.format("Request body cannot be decompressed, unsupported Content-Encoding: %s", contentEncoding));
            }
        }

        byte[] dataChunkRead = dataPair.getFirstStrict();
        int chunkLength = dataPair.getSecondStrict();

        int finalBodyChunkLength = Math.min(limit, chunkLength);
        // The suffix is added only when the extra sentinel byte was reached. A body of exactly
        // limit bytes is not marked as truncated.
        String finalChunkSuffix = (chunkLength == limit + 1) ? "... (request body truncated)" : "";
        // A cut at limit bytes can split a multi-byte UTF-8 character, which then decodes as a
        // replacement character.
        return Pair.create(true, new String(dataChunkRead, 0, finalBodyChunkLength, StandardCharsets.UTF_8) + finalChunkSuffix);
    }

    /**
     * @param contentType content type
     * @return {@code true} if {@code contentType} mime-type appears to be displayable as text
     */
    public static boolean isDisplayableContentType(@NotNull String contentType) {
        return Arrays.stream(DISPLAYABLE_MEDIA_TYPES)
                     .map(MediaType::toString)
                     .anyMatch(contentType::startsWith);
    }

    /**
     * Decompresses {@code data} using {@code encoding}. Decompressed data is limited by {@code limit}
     *
     * @throws IOException                               in case of any IO issues while decompressing
     * @throws RestoApiUnsupportedEncodingException in case of {@code encoding} being unsupported
     */
    @NotNull
    public static Pair<byte[], Integer> decompressData(@NotNull String encoding, @NotNull byte[] data, int limit) throws IOException {
        // The encoding is compared exactly and case-sensitively, so "GZIP" is rejected.
        if (!Arrays.stream(SUPPORTED_ENCODINGS).anyMatch(encoding::equals)) {
            throw new RestoApiUnsupportedEncodingException(encoding);
        }

        try (InputStream dataIn = "gzip".equals(encoding) || "x-gzip".equals(encoding)
                                  ? new GZIPInputStream(new ByteArrayInputStream(data)) // use GZIPInputStream to parse gzip headers
                                  : (data.length > 0 && (data[0] & 15) == 8
                                     ? new InflaterInputStream(new ByteArrayInputStream(data)) // deflate data with a zlib header
                                     : new InflaterInputStream(new ByteArrayInputStream(data), new Inflater(true)))) { // raw deflate data without a zlib header
            byte[] decompressedData = new byte[limit];
            int dataChunkLength = 0;
            int len;
            // The loop stops at limit bytes or when read returns 0 or -1, so output never goes
            // past the buffer. The second value of the pair is the count actually filled.
            while (dataChunkLength < limit && (len = dataIn.read(decompressedData, dataChunkLength, limit - dataChunkLength)) > 0) {
                dataChunkLength += len;
            }
            return Pair.create(decompressedData, dataChunkLength);
        }
    }

    /**
     * Uses Jersey-specific classes.
     *
     * @return resource method which is requested in {@link ContainerRequestContext}, or {@code null} if this method
     * cannot be retrieved
     */
    @Nullable
    public static Method getResourceMethod(@NotNull ContainerRequestContext requestContext) {
        UriInfo uriInfo = requestContext.getUriInfo();
        // These casts depend on Jersey internals. Any other JAX-RS implementation gets null rather
        // than an exception.
        if (!(uriInfo instanceof RoutingContext)) {
            return null;
        }

        Endpoint endpoint = ((RoutingContext) uriInfo).getEndpoint();

        if (!(endpoint instanceof ResourceInfo)) {
            return null;
        }

        return ((ResourceInfo) endpoint).getResourceMethod();
    }

    /**
     * Parses local date in ISO format with resto error if not parsed
     */
    @NotNull
    public static LocalDate parseLocalDate(@NotNull String date) {
        try {
            // Accepts only ISO yyyy-MM-dd, while the error message shows the XS date pattern to
            // the user.
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw DisplayableException.message(RestoServerErrors.Error_import_date_parse_with_format, date, DateUtils.XS_DATE_FORMAT.getPattern()).cause(e);
        }
    }

    /**
     * Creates interval criteria from given strings, which should be parsable by ISO format.
     * Checks if {@code from} <= {@code to} and finally creates interval criteria by ISO parsed strings.
     *
     * @param from string to parse as begin date of interval
     * @param to   string to parse as end date of interval
     * @return created interval criteria
     * @throws DisplayableException if errors happen during parsing dates from string and in case {@code from} > {@code to}
     */
    @NotNull
    public static IntervalCriteria<Date> createIntervalCriteria(@NotNull String from, @NotNull String to) {
        LocalDate dateFrom = parseLocalDate(from);
        LocalDate dateTo = parseLocalDate(to);

        // Equal dates are allowed and make a one-day interval.
        if (dateFrom.isAfter(dateTo)) {
            throw DisplayableException.error(RestoServerErrors.Error_DateInterval_BeginningAfterEnding, from, to);
        }

        return DateUtils.getBizDaysCriteria(dateFrom, dateTo);
    }

}
