/*
 * Carries the ClientRegId, INN, KPP, FullName and ShortName elements of the ClientRef namespace as
 * strings, with a plain getter and setter for each. JAXB reads and writes the fields directly, so
 * the accessors serve only the rest of the program. On marshalling, the elements are written in
 * propOrder order.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An organisation as the v1 documents carry it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrgInfo", namespace = "http://fsrar.ru/WEGAIS/ClientRef", propOrder = {"clientRegId", "inn", "kpp", "fullName", "shortName"})
public class OrgInfo {

    // Every element here is qualified by the ClientRef namespace. On unmarshalling, an element
    // with the same local name in another namespace is not matched, and the field stays null.
    @XmlElement(name = "ClientRegId", namespace = "http://fsrar.ru/WEGAIS/ClientRef")
    protected String clientRegId;
    @XmlElement(name = "INN", namespace = "http://fsrar.ru/WEGAIS/ClientRef")
    protected String inn;
    @XmlElement(name = "KPP", namespace = "http://fsrar.ru/WEGAIS/ClientRef")
    protected String kpp;
    @XmlElement(name = "FullName", namespace = "http://fsrar.ru/WEGAIS/ClientRef")
    protected String fullName;
    @XmlElement(name = "ShortName", namespace = "http://fsrar.ru/WEGAIS/ClientRef")
    protected String shortName;

    public String getClientRegId() {
        return clientRegId;
    }

    // Setters store the value as given with no checks. A null field makes JAXB leave that element
    // out on marshalling.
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
