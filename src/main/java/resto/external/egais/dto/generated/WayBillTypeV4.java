/*
 * Binds one version-4 invoice element to Java through JAXB, matching the version-2 and version-3
 * bindings in shape: an identity string, a Header holding number, date, shipper and consignee, and
 * a Content listing positions. It differs from them only in the TTNSingle_v4 namespace and the
 * PositionTypeTtnV4 position type; the parties stay OrgInfoV2. With field access, JAXB sets the
 * protected fields directly and writes elements in each type's propOrder.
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
 * An invoice (TTN), v4: its positions carry excise marks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WayBillType_v4", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4", propOrder = {"identity", "header", "content"})
public class WayBillTypeV4 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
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

    // Anonymous type: bound only as the body of this invoice's Header element, with no schema type
    // name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"number", "date", "shipper", "consignee"})
    public static class Header {

        @XmlElement(name = "NUMBER", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
        protected String number;
        // Held as a Date but carried in the XML as text, with Adapter1 converting both ways, so
        // the exact date format is whatever Adapter1 produces.
        @XmlElement(name = "Date", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date date;
        @XmlElement(name = "Shipper", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
        protected OrgInfoV2 shipper;
        @XmlElement(name = "Consignee", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
        protected OrgInfoV2 consignee;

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

        public OrgInfoV2 getShipper() {
            return shipper;
        }

        public void setShipper(OrgInfoV2 value) {
            this.shipper = value;
        }

        public OrgInfoV2 getConsignee() {
            return consignee;
        }

        public void setConsignee(OrgInfoV2 value) {
            this.consignee = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        // No setter is offered, so positions are added through the list returned by getPosition.
        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/TTNSingle_v4")
        protected List<PositionTypeTtnV4> position;

        public List<PositionTypeTtnV4> getPosition() {
            // Creates an empty list on the first call, so callers never need a null check even
            // when no Position was read. The list is returned live, so adding to it adds to the
            // invoice.
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
