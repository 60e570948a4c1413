/*
 * Holds one Name and Value string pair in the QueryParameters namespace. JAXB writes them in that
 * order on marshalling and reads them straight into the fields.
 */
package resto.external.egais.dto.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter", namespace = "http://fsrar.ru/WEGAIS/QueryParameters", propOrder = {"name", "value"})
public class Parameter {

    @XmlElement(name = "Name", namespace = "http://fsrar.ru/WEGAIS/QueryParameters")
    protected String name;
    @XmlElement(name = "Value", namespace = "http://fsrar.ru/WEGAIS/QueryParameters")
    protected String value;

    public String getName() {
        return name;
    }

    // The argument is named value but is stored into the name field; setValue below is the one
    // that writes the value field.
    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
