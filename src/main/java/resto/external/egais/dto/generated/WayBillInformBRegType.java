/*
 * Binds an invoice registration reply in the TTNInformBReg namespace, made of a Header with
 * identity, WBRegId and shipper, and a Content of InformBPositionType entries. The type has
 * getters but no setters, so its values are filled only by JAXB unmarshalling into the protected
 * fields. Unlike the act and invoice types, the identity sits inside the Header rather than at the
 * root.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The registration of an invoice in EGAIS, v1: its id and the Form B of each position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WayBillInformRegType", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg", propOrder = {"header", "content"})
public class WayBillInformBRegType {

    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    protected Content content;

    public Header getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"identity", "wbRegId", "shipper"})
    public static class Header {

        @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        protected String identity;
        @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        protected String wbRegId;
        // The shipper binds to OrgInfo, whereas the F2 registration uses OrgInfoV2.
        @XmlElement(name = "Shipper", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        protected OrgInfo shipper;

        public String getIdentity() {
            return identity;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public OrgInfo getShipper() {
            return shipper;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        protected List<InformBPositionType> position;

        // The list is created lazily when the field is null, so reading a reply with no Position
        // elements yields an empty list instead of null.
        public List<InformBPositionType> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
