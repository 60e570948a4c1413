package resto.external.egais.dto.generated;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import resto.utils.DateUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * One context built from the ObjectFactory serves every test. A JAXBContext may be shared, while
 * an unmarshaller or marshaller is created for each use.
 */
class DocumentsXmlTest {
    private static JAXBContext context;

    @BeforeAll
    static void setUp() throws Exception {
        context = JAXBContext.newInstance(ObjectFactory.class);
    }

    @Test
    void contextOfTheFactoryReadsTheUtmAnswer() throws Exception {
        // The document gives url, sign and ver.
        A answer = (A) context.createUnmarshaller().unmarshal(new StringReader(
                "<A><url>6f1c2a9e-0d4b-4c1e-9a53-1b2c3d4e5f60</url><sign>3A0F</sign><ver>2</ver></A>"));
        assertEquals("6f1c2a9e-0d4b-4c1e-9a53-1b2c3d4e5f60", answer.getUrl());
        assertEquals("3A0F", answer.getSign());
    }

    @ParameterizedTest
    @ValueSource(strings = {"ReplyRests_v2:StockPosition", "ReplyRests_v3:StockPosition", "ReplyRestsShop_v2:ShopPosition"})
    void restsReplyRoundTrips(String replyAndPosition) throws Exception {
        // Each case is "<reply>:<position>". For example, "ReplyRests_v3:StockPosition" gives
        // reply ReplyRests_v3 with StockPosition elements.
        String reply = replyAndPosition.split(":")[0];
        String xml = documents(reply, replyAndPosition.split(":")[1]);

        Documents documents = (Documents) context.createUnmarshaller().unmarshal(new StringReader(xml));
        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(documents, written);

        // Both sides are compared in canonical form, so the prefixes and declaration places the
        // marshaller picks do not matter.
        assertEquals(canonical(xml), canonical(written.toString()));
    }

    private static String documents(String reply, String position) {
        // Only v3 replies carry a TransportId.
        boolean v3 = reply.endsWith("v3");
        StringBuilder positions = new StringBuilder();
        // Two positions are written. Position i has AlcCode "000000000000" + i and quantity "1" +
        // i + ".000", so i = 2 gives 0000000000002 and 12.000.
        for (int i = 1; i <= 2; i++) {
            positions.append("<r:").append(position).append("><r:Product>")
                    .append("<p:FullName>Vodka ").append(i).append("</p:FullName>")
                    .append("<p:AlcCode>000000000000").append(i).append("</p:AlcCode>")
                    .append("<p:Capacity>0.5000</p:Capacity><p:UnitType>Packed</p:UnitType>")
                    .append("<p:AlcVolume>40.000</p:AlcVolume><p:ProductVCode>200</p:ProductVCode>")
                    .append("</r:Product><r:Quantity>1").append(i).append(".000</r:Quantity>");
            // Shop positions carry no form registration ids.
            if (!position.startsWith("Shop")) {
                positions.append("<r:InformF1RegId>FA-00").append(i).append("</r:InformF1RegId>")
                        .append("<r:InformF2RegId>FB-00").append(i).append("</r:InformF2RegId>");
            }
            positions.append("</r:").append(position).append(">");
        }
        // The namespace of the r prefix ends with the reply name, so each case binds its own reply
        // type.
        return "<ns:Documents xmlns:ns=\"http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01\" Version=\"1.0\""
                + " xmlns:r=\"http://fsrar.ru/WEGAIS/" + reply + "\" xmlns:p=\"http://fsrar.ru/WEGAIS/ProductRef_v2\">"
                + "<ns:Owner><ns:FSRAR_ID>030000123456</ns:FSRAR_ID></ns:Owner>"
                + "<ns:Document><ns:" + reply + ">"
                + "<r:RestsDate>" + DateUtils.printXsDateTime(new Date(1715670930000L)) + "</r:RestsDate>"
                + (v3 ? "<r:TransportId>TR-1</r:TransportId>" : "")
                + "<r:Products>" + positions + "</r:Products>"
                + "</ns:" + reply + "></ns:Document></ns:Documents>";
    }

    /** The element tree by namespace and local name, with attributes and text, whatever the prefixes. */
    private static String canonical(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getNamespaceURI and getLocalName return null and every
        // element would compare alike.
        factory.setNamespaceAware(true);
        StringBuilder out = new StringBuilder();
        append(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement(), out);
        return out.toString();
    }

    private static void append(Element element, StringBuilder out) {
        // The output has the form {namespace}local name=value(children). Children are nested
        // inside the parentheses, and text is trimmed.
        out.append('{').append(element.getNamespaceURI()).append('}').append(element.getLocalName());
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            // xmlns declarations are skipped, so it does not matter where the prefixes are
            // declared.
            if (!"http://www.w3.org/2000/xmlns/".equals(attribute.getNamespaceURI()))
                out.append(' ').append(attribute.getNodeName()).append('=').append(attribute.getNodeValue());
        }
        out.append('(');
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element)
                append((Element) child, out);
            else if (child.getNodeType() == Node.TEXT_NODE)
                out.append(child.getNodeValue().trim());
        }
        out.append(')');
    }
}
