/*
 * Mirrors OrgInfo field for field, but binds the ClientRef_v2 namespace and the OrgInfo_v2 type
 * name. Because the element namespaces differ, XML written for one class leaves the other's fields
 * null when unmarshalled. JAXB uses the fields directly, and the getter and setter pairs are for
 * the rest of the program.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An organisation (ClientRef_v2); the address is not bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrgInfo_v2", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", propOrder = {"clientRegId", "inn", "kpp", "fullName", "shortName"})
public class OrgInfoV2 {

    // The namespace on each element must match the incoming XML exactly. A ClientRef element
    // without the _v2 suffix is not matched here, and the field stays null.
    @XmlElement(name = "ClientRegId", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    protected String clientRegId;
    @XmlElement(name = "INN", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    protected String inn;
    @XmlElement(name = "KPP", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    protected String kpp;
    @XmlElement(name = "FullName", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    protected String fullName;
    @XmlElement(name = "ShortName", namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    protected String shortName;

    public String getClientRegId() {
        return clientRegId;
    }

    // Setters perform no validation; a null value simply omits the element when JAXB marshals the
    // object.
    public void setClientRegId(String value) {
        this.clientRegId = value;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String value) {
        this.inn = value;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String value) {
        this.kpp = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String value) {
        this.shortName = value;
    }
}
