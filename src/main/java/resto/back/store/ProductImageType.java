package resto.back.store;

/**
 * Where an image of a product is shown.
 */
public enum ProductImageType {
    /**
     * Where the image is shown: on the front or on the web.
     */
    FRONT,
    WEB
}
