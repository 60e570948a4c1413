/*
 * Binds one transfer-from-shop document for JAXB as a root with an identity string, a Header
 * holding the transfer number and date, and a Content holding the positions. With field access,
 * JAXB reads and writes the protected fields directly, so the getters and setters exist only for
 * Java callers. All elements use the TransferFromShop namespace, and propOrder writes them as
 * Identity, Header, Content. To build a document, set a Header and a Content, then add positions
 * to the list that getPosition returns.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Moves products from the shop (register 2) back to the store (register 1).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferFromShop", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop", propOrder = {"identity", "header", "content"})
public class TransferFromShopType {

    // A field left null is omitted when marshalling, because none of these elements is declared
    // nillable.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop")
    protected Content content;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header value) {
        this.header = value;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        this.content = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"transferNumber", "transferDate"})
    public static class Header {

        @XmlElement(name = "TransferNumber", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop")
        protected String transferNumber;
        // The value is held as a Date in Java and passes through Adapter1 on the way in and out.
        // type = String.class tells JAXB that the XML form is text.
        @XmlElement(name = "TransferDate", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date transferDate;

        public String getTransferNumber() {
            return transferNumber;
        }

        public void setTransferNumber(String value) {
            this.transferNumber = value;
        }

        public Date getTransferDate() {
            return transferDate;
        }

        public void setTransferDate(Date value) {
            this.transferDate = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/TransferFromShop")
        protected List<TransferFromShopPositionType> position;

        // The list is created on the first call if nothing was set or unmarshalled, so this never
        // returns null. Callers add positions through this live list because Content has no
        // setter.
        public List<TransferFromShopPositionType> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
