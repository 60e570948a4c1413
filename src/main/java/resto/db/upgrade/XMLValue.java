package resto.db.upgrade;

import org.dom4j.Element;
import org.jetbrains.annotations.NotNull;

/**
 * A value written as an XML element.
 */
public class XMLValue {

    @NotNull
    private final Element element;

    public XMLValue(@NotNull Element element) {
        // The element is kept as given, not copied.
        this.element = element;
    }

    @NotNull
    public Element getElement() {
        // Never null; the same element given to the constructor.
        return element;
    }
}
