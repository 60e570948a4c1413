/*
 * Binds the act that fixes excise marks to XML: an identity, a header with number and date, and
 * content positions, all in the ActFixBarCode namespace. Each position carries its own identity,
 * the Inform2RegId the marks belong to, and the marks themselves. Positions are added through the
 * lazily created list of Content, and JAXB writes the parts in propOrder order.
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
 * Puts excise marks on our balance under a Form B.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActFixBarCode", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode", propOrder = {"identity", "header", "content"})
public class ActFixBarCode {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode")
    protected String identity;
    // Null until set; JAXB then omits the Header element.
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode")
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
    @XmlType(name = "", propOrder = {"number", "actDate"})
    public static class Header {

        // The number element here is Number, unlike ActNumber in the charge-on act header.
        @XmlElement(name = "Number", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode")
        protected String number;
        // The date goes through Adapter1 and is written as a string, as type = String.class
        // declares.
        @XmlElement(name = "ActDate", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date actDate;

        public String getNumber() {
            return number;
        }

        public void setNumber(String value) {
            this.number = value;
        }

        public Date getActDate() {
            return actDate;
        }

        public void setActDate(Date value) {
            this.actDate = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        // Each entry becomes one Position element, in list order.
        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/ActFixBarCode")
        protected List<ActFixBarCodePositionType> position;

        public List<ActFixBarCodePositionType> getPosition() {
            // Creates the list on first call and returns that same list, so additions made by
            // callers are marshalled. With no setter, this is how positions get in.
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
