package resto.event;

/**
 * A described part of the events journal, known by its id.
 */
public interface EventMetadata {

    /**
     * EventAttributeMetadata implements this, and its id comes from its XML attribute.
     */
    String getId();
}
