/*
 * Binds an invoice act for JAXB in the ActTTNSingle namespace as a root with an identity, a Header
 * and a Content of PositionTypeActV1 entries. JAXB works on the protected fields directly because
 * of field access, and propOrder fixes both the root order and the header order IsAccept,
 * ACTNUMBER, ActDate, WBRegId. The inner Header and Content types are anonymous, with an empty
 * type name, so they exist only as parts of this act. A caller fills the Header, sets a Content,
 * and appends positions to the list that getPosition returns.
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
 * An act on an invoice, v1: accepted, rejected or accepted with differences.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WayBillActType", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle", propOrder = {"identity", "header", "content"})
public class WayBillActType {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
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
    @XmlType(name = "", propOrder = {"isAccept", "actNumber", "actDate", "wbRegId"})
    public static class Header {

        // The value is kept as free text, and the code never checks it against a fixed set of
        // values.
        @XmlElement(name = "IsAccept", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        protected String isAccept;
        // XML names are case-sensitive, so the element must be spelled ACTNUMBER in upper case to
        // bind to this field.
        @XmlElement(name = "ACTNUMBER", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        protected String actNumber;
        // Adapter1 converts this Date to and from the XML, where type = String.class declares it
        // as text.
        @XmlElement(name = "ActDate", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date actDate;
        // This is a plain string with no format check on either side of the binding.
        @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        protected String wbRegId;

        public String getIsAccept() {
            return isAccept;
        }

        public void setIsAccept(String value) {
            this.isAccept = value;
        }

        public String getActNumber() {
            return actNumber;
        }

        public void setActNumber(String value) {
            this.actNumber = value;
        }

        public Date getActDate() {
            return actDate;
        }

        public void setActDate(Date value) {
            this.actDate = value;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public void setWbRegId(String value) {
            this.wbRegId = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        protected List<PositionTypeActV1> position;

        // The list is created on the first call when the field is null, so the result is never
        // null. Because Content has no setter, this returned list is the only way to add
        // positions.
        public List<PositionTypeActV1> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
