package resto.core;

/**
 * What the runtime needs to know of a request to tell whether it may be served now.
 */
public interface RequestProcessingInfo {

    boolean isLicenseRequired();

    /**
     * Decides whether the request is served while the server is still starting.
     */
    RequestProcessingType getProcessingType();
}
