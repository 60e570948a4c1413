/*
 * Stand-in for the EGAIS transport module (UTM), the local server of the state alcohol register, which can't be had
 * here: a small HTTP server doing the module's work on its own state (see UtmStandIn).
 */
package egais.utm;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Part of the stand-in for the EGAIS transport module (UTM), see {@link UtmStandIn}: writes EGAIS documents with
 * the prefixes below, and reads them by local names, whatever their namespaces.
 */
public final class Xml {

    /** The prefix of each EGAIS namespace the stand-in writes. */
    public static final Map<String, String> NAMESPACES = new LinkedHashMap<>();

    static {
        String[][] namespaces = {{"ns", "WB_DOC_SINGLE_01"}, {"oref", "ClientRef"}, {"oref2", "ClientRef_v2"},
                {"pref", "ProductRef"}, {"pref2", "ProductRef_v2"}, {"ce", "CommonV3"}, {"wb1", "TTNSingle"},
                {"wb2", "TTNSingle_v2"}, {"wb3", "TTNSingle_v3"}, {"wb4", "TTNSingle_v4"}, {"wa1", "ActTTNSingle"},
                {"wa2", "ActTTNSingle_v2"}, {"wa3", "ActTTNSingle_v3"}, {"wa4", "ActTTNSingle_v4"},
                {"wbr1", "TTNInformBReg"}, {"wbr2", "TTNInformF2Reg"}, {"tc", "Ticket"}, {"wt", "ConfirmTicket"},
                {"qp", "QueryParameters"}, {"qf", "QueryFormF1F2"}, {"rc1", "ReplyClient"}, {"rc2", "ReplyClient_v2"}, {"rap1", "ReplyAP"},
                {"rap2", "ReplyAP_v2"}, {"rf1", "ReplyForm1"}, {"ttn", "ReplyNoAnswerTTN"}, {"rrwb", "RequestRepealWB"},
                {"crwb", "ConfirmRepealWB"}, {"rbc1", "ReplyRestBCode"}, {"rbc2", "ReplyRestBCode_v2"},
                {"rst2", "ReplyRests_v2"}, {"rst3", "ReplyRests_v3"}, {"rsts", "ReplyRestsShop_v2"}};
        for (String[] namespace : namespaces) {
            NAMESPACES.put(namespace[0], "http://fsrar.ru/WEGAIS/" + namespace[1]);
        }
    }

    private final String text;

    private Xml(String text) {
        this.text = text;
    }

    /**
     * An element: its content are elements, texts (escaped), collections of them; nulls are left out.
     */
    public static Xml el(String name, Object... content) {
        StringBuilder out = new StringBuilder("<").append(name).append('>');
        append(out, Arrays.asList(content));
        return new Xml(out.append("</").append(name).append('>').toString());
    }

    /**
     * The envelope of a document to or from the owner.
     */
    public static String documents(String owner, Xml document) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ns:Documents Version=\"1.0\"");
        NAMESPACES.forEach((prefix, uri) -> out.append(" xmlns:").append(prefix).append("=\"").append(uri).append('"'));
        return out.append('>').append(el("ns:Owner", el("ns:FSRAR_ID", owner)).text)
                .append(el("ns:Document", document).text).append("</ns:Documents>").toString();
    }

    private static void append(StringBuilder out, Collection<?> content) {
        for (Object item : content) {
            if (item instanceof Xml) {
                out.append(((Xml) item).text);
            } else if (item instanceof Collection) {
                append(out, (Collection<?>) item);
            } else if (item != null) {
                out.append(item.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
        }
    }

    @Override
    public String toString() {
        return text;
    }

    public static Document parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an XML document: " + e.getMessage(), e);
        }
    }

    public static String print(Document document) {
        try {
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The child elements of the element with the local name.
     */
    public static List<Element> children(Element element, String name) {
        List<Element> children = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName())) {
                children.add((Element) child);
            }
        }
        return children;
    }

    public static Element child(Element element, String name) {
        List<Element> children = children(element, name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * The descendants of the element with the local name.
     */
    public static List<Element> all(Element element, String name) {
        List<Element> found = new ArrayList<>();
        collect(element, name, found);
        return found;
    }

    private static void collect(Element element, String name, List<Element> found) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                if (name.equals(child.getLocalName())) {
                    found.add((Element) child);
                }
                collect((Element) child, name, found);
            }
        }
    }

    /**
     * The text of the first descendant with the local name; null when there is none.
     */
    public static String text(Element element, String name) {
        List<Element> found = all(element, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    /**
     * The texts of the child elements by local name.
     */
    public static Map<String, String> fields(Element element) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                fields.put(child.getLocalName(), child.getTextContent().trim());
            }
        }
        return fields;
    }
}
