/*
 * Holds a call's success flag and error text and renders them, with the return value, as the XML
 * answer of a v3 call. buildSuccess and buildError are the only ways to make one. logResult writes
 * the log line, createServerResult builds the XML, and getOutputFormat supplies the compact UTF-8
 * format for writing it.
 */
package resto.api.v3.protocol;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.XMLConverter;
import resto.db.upgrade.XMLValue;
import resto.monitoring.activity.RequestInfo;
import resto.utils.log4j.RestoLogger;

/**
 * The result of a v3 API call: {@code <result><success/><errorString/><returnValue/></result>}.
 */
public class RestApiCallResult {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    private final boolean success;
    @Nullable
    private final String errorString;

    private RestApiCallResult(boolean success, @Nullable String errorString) {
        this.success = success;
        this.errorString = errorString;
    }

    @NotNull
    public static RestApiCallResult buildSuccess() {
        return new RestApiCallResult(true, null);
    }

    @NotNull
    public static RestApiCallResult buildError(@NotNull RequestInfo requestInfo, @NotNull Throwable exception) {
        // The error text comes from RestoException.getAllCausesMessage applied to the exception,
        // with a newline as separator.
        return new RestApiCallResult(false, RestoException.getAllCausesMessage("\n", exception));
    }

    /**
     * With a null exception, logs success at debug level with the whole request info. Otherwise
     * requestInfo must be non-null, since its service method goes into the warning.
     */
    public void logResult(@Nullable RequestInfo requestInfo, @Nullable Throwable exception) {
        if (exception == null) {
            LOG.debug.format("v3 call %s succeeded", requestInfo);
        } else {
            LOG.warn.format(exception, "v3 call %s failed: %s", requestInfo.getServiceMethod(), errorString);
        }
    }

    /**
     * The result as XML, holding the return value of the call (written by {@link XMLConverter}).
     */
    @NotNull
    public XMLValue createServerResult(@Nullable Object returnValue) {
        Element result = DocumentHelper.createElement("result");
        result.addElement("success").setText(Boolean.toString(success));
        // errorString appears only in an error result, and returnValue only when the call returned
        // non-null, so the answer of a void operation holds just success.
        if (errorString != null) {
            result.addElement("errorString").setText(errorString);
        }
        if (returnValue != null) {
            result.add(XMLConverter.INSTANCE.toElement("returnValue", returnValue));
        }
        return new XMLValue(result);
    }

    @NotNull
    public static OutputFormat getOutputFormat() {
        OutputFormat format = OutputFormat.createCompactFormat();
        format.setEncoding("UTF-8");
        return format;
    }
}
