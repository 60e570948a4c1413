/*
 * Binds a v2 organisation reply: a Clients wrapper that holds repeated Client elements in the
 * ReplyClient_v2 namespace, each mapped to OrgInfoV2. The wrapper has no setter, so JAXB sets it
 * through the field.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The organisations found by a query, v2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyClient_v2", namespace = "http://fsrar.ru/WEGAIS/ReplyClient_v2", propOrder = {"clients"})
public class ReplyClientV2 {

    @XmlElement(name = "Clients", namespace = "http://fsrar.ru/WEGAIS/ReplyClient_v2")
    protected Clients clients;

    // Returns null when the reply has no Clients element.
    public Clients getClients() {
        return clients;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"client"})
    public static class Clients {

        @XmlElement(name = "Client", namespace = "http://fsrar.ru/WEGAIS/ReplyClient_v2")
        protected List<OrgInfoV2> client;

        public List<OrgInfoV2> getClient() {
            // Creates the list lazily, so callers never receive null from this getter.
            if (client == null) {
                client = new ArrayList<>();
            }
            return client;
        }
    }
}
