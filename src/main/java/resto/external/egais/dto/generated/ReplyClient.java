/*
 * Binds a v1 organisation reply: a Clients wrapper that holds repeated Client elements, each
 * mapped to OrgInfo. The wrapper has no setter, so JAXB sets it through the field.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The organisations found by a query, v1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyClient", namespace = "http://fsrar.ru/WEGAIS/ReplyClient", propOrder = {"clients"})
public class ReplyClient {

    @XmlElement(name = "Clients", namespace = "http://fsrar.ru/WEGAIS/ReplyClient")
    protected Clients clients;

    // Returns null when the Clients element is missing, so check for null before reading clients.
    public Clients getClients() {
        return clients;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"client"})
    public static class Clients {

        @XmlElement(name = "Client", namespace = "http://fsrar.ru/WEGAIS/ReplyClient")
        protected List<OrgInfo> client;

        public List<OrgInfo> getClient() {
            // Creates the list on first access, so a Clients element without Client children gives
            // an empty list rather than null.
            if (client == null) {
                client = new ArrayList<>();
            }
            return client;
        }
    }
}
