/*
 * Binds a query for a Form A or Form B certificate, which carries one FormRegId element in the
 * QueryFormF1F2 namespace. Callers set the id with setFormRegId before marshalling.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A query of a Form A (F1) or Form B (F2) certificate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryFormF1F2", namespace = "http://fsrar.ru/WEGAIS/QueryFormF1F2", propOrder = {"formRegId"})
public class QueryFormF1F2 {

    // A plain string that is passed through unchecked, so null or empty values are written as
    // given.
    @XmlElement(name = "FormRegId", namespace = "http://fsrar.ru/WEGAIS/QueryFormF1F2")
    protected String formRegId;

    public String getFormRegId() {
        return formRegId;
    }

    public void setFormRegId(String value) {
        this.formRegId = value;
    }
}
