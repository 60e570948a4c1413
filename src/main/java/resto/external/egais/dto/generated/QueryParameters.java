/*
 * Binds a query's Parameters wrapper, which holds repeated Parameter elements in the
 * QueryParameters namespace. Callers set the wrapper through setParameters and add entries to the
 * live list that getParameter returns. On marshalling, JAXB writes the entries in list order.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The parameters of a query: name and value pairs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryParameters", namespace = "http://fsrar.ru/WEGAIS/QueryParameters", propOrder = {"parameters"})
public class QueryParameters {

    @XmlElement(name = "Parameters", namespace = "http://fsrar.ru/WEGAIS/QueryParameters")
    protected Parameters parameters;

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters value) {
        this.parameters = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"parameter"})
    public static class Parameters {

        @XmlElement(name = "Parameter", namespace = "http://fsrar.ru/WEGAIS/QueryParameters")
        protected List<Parameter> parameter;

        public List<Parameter> getParameter() {
            // Creates the list on its first call, so the result is never null and callers add to
            // it directly, since there is no setter.
            if (parameter == null) {
                parameter = new ArrayList<>();
            }
            return parameter;
        }
    }
}
