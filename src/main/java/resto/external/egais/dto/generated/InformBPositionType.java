/*
 * Exposes getters only. JAXB fills identity and informBRegId from the Identity and InformBRegId
 * elements through field access, so the values come from unmarshalling, not from setters.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformBPositionType", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg", propOrder = {"identity", "informBRegId"})
public class InformBPositionType {

    // propOrder places Identity before InformBRegId when marshalling. Either field stays null if
    // its element is missing.
    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    protected String identity;
    @XmlElement(name = "InformBRegId", namespace = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    protected String informBRegId;

    public String getIdentity() {
        return identity;
    }

    public String getInformBRegId() {
        return informBRegId;
    }
}
