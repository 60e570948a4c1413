/*
 * Parses XML text into a dom4j Document, turning DocumentException into a RestoException.
 */
package resto.utils;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.jetbrains.annotations.NotNull;

import resto.RestoException;

public final class XmlUtil {

    private XmlUtil() {
    }

    @NotNull
    public static Document parseXml(@NotNull String xml) {
        try {
            return DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            // The original exception is wrapped as the cause, so the parser's location detail is
            // kept.
            throw RestoException.wrap(e).format("Cannot parse XML");
        }
    }
}
