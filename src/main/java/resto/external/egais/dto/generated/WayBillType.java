/*
 * Binds an invoice in the TTNSingle namespace as a root with an identity, a Header and a Content
 * of PositionTypeTtnV1 entries. The Header holds the invoice number, date, shipper and consignee
 * in that order, fixed by propOrder. With field access, JAXB reads and writes the protected fields
 * directly, and the accessors are plain pass-throughs. An invoice is built by filling a Header,
 * setting a Content, and appending positions to the list that getPosition returns.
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
 * An invoice (TTN), v1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WayBillType", namespace = "http://fsrar.ru/WEGAIS/TTNSingle", propOrder = {"identity", "header", "content"})
public class WayBillType {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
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
    @XmlType(name = "", propOrder = {"number", "date", "shipper", "consignee"})
    public static class Header {

        // XML matching is case-sensitive, so only an upper-case NUMBER element binds to this
        // field.
        @XmlElement(name = "NUMBER", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
        protected String number;
        // Adapter1 converts the Date to and from XML text, and type = String.class declares that
        // text form to JAXB.
        @XmlElement(name = "Date", namespace = "http://fsrar.ru/WEGAIS/TTNSingle", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date date;
        // The shipper and consignee share the OrgInfo type, so both are written with the same
        // inner structure.
        @XmlElement(name = "Shipper", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
        protected OrgInfo shipper;
        @XmlElement(name = "Consignee", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
        protected OrgInfo consignee;

        public String getNumber() {
            return number;
        }

        public void setNumber(String value) {
            this.number = value;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date value) {
            this.date = value;
        }

        public OrgInfo getShipper() {
            return shipper;
        }

        public void setShipper(OrgInfo value) {
            this.shipper = value;
        }

        public OrgInfo getConsignee() {
            return consignee;
        }

        public void setConsignee(OrgInfo value) {
            this.consignee = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/TTNSingle")
        protected List<PositionTypeTtnV1> position;

        // The list is created on first call when the field is null, so the getter never returns
        // null. Because Content has no setter, positions are added through this live list.
        public List<PositionTypeTtnV1> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
