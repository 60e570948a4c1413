/*
 * Exposes getters only. JAXB fills identity and informF2RegId from the Identity and InformF2RegId
 * elements through field access, so the values come from unmarshalling rather than from setters.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformF2PositionType", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg", propOrder = {"identity", "informF2RegId"})
public class InformF2PositionType {

    // propOrder puts Identity before InformF2RegId on marshal. Either field stays null when its
    // element is missing.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    protected String identity;
    @XmlElement(name = "InformF2RegId", namespace = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    protected String informF2RegId;

    public String getIdentity() {
        return identity;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }
}
