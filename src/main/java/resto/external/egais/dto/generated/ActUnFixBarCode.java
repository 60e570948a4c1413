/*
 * Binds the act that takes excise marks off our balance to XML: an identity, a header with number
 * and date, and content positions, all in the ActUnFixBarCode namespace. The layout matches the
 * fix act, but the namespace and position type differ. Positions are added through the lazily
 * created list of Content, and JAXB writes the parts in propOrder order.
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
 * Takes excise marks off our balance under a Form B.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActUnFixBarCode", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode", propOrder = {"identity", "header", "content"})
public class ActUnFixBarCode {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
    protected String identity;
    // Null until set; JAXB then omits the Header element.
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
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

        // Written as the Number element, as in the fix act.
        @XmlElement(name = "Number", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
        protected String number;
        // The date goes through Adapter1 and is written as a string, as type = String.class
        // declares.
        @XmlElement(name = "ActDate", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode", type = String.class)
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
        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/ActUnFixBarCode")
        protected List<ActUnFixBarCodePositionType> position;

        public List<ActUnFixBarCodePositionType> getPosition() {
            // Creates the list on first call, so callers never get null and their additions are
            // marshalled; there is no setter.
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
