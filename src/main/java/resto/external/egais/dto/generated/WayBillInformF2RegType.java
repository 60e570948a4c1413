/*
 * Binds an invoice registration reply in the TTNInformF2Reg namespace, made of a Header with
 * identity, WBRegId and shipper, and a Content of InformF2PositionType entries. With only getters,
 * the Java side reads the data, and the fields are filled by JAXB unmarshalling. The type name
 * matches the one in the TTNInformBReg binding, but the different namespace keeps the two types
 * distinct in one JAXB context.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The registration of an invoice in EGAIS, v2 and later: its id and the Form B (F2) of each position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WayBillInformRegType", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg", propOrder = {"header", "content"})
public class WayBillInformF2RegType {

    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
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

        @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        protected String identity;
        @XmlElement(name = "WBRegId", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        protected String wbRegId;
        // The shipper binds to OrgInfoV2 here, not to the OrgInfo used by the B registration.
        @XmlElement(name = "Shipper", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        protected OrgInfoV2 shipper;

        public String getIdentity() {
            return identity;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public OrgInfoV2 getShipper() {
            return shipper;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        protected List<InformF2PositionType> position;

        // The list is created on first access when the field is null, so callers can iterate
        // without a null check even when the reply had no positions.
        public List<InformF2PositionType> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
