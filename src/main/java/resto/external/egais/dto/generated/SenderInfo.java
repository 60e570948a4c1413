package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Owner of a Documents envelope: the FSRAR id of the organisation whose UTM sends or receives it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SenderInfo", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
public class SenderInfo {

    /**
     * required only shapes the schema; a null id is left out when marshalling unless schema
     * validation is switched on.
     */
    @XmlElement(name = "FSRAR_ID", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", required = true)
    protected String fsRarId;

    public String getFsRarId() {
        return fsRarId;
    }

    public void setFsRarId(String value) {
        this.fsRarId = value;
    }
}
