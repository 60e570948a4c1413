/*
 * JAXB root element wrapping a collection of SessionInfo values, written as "session" elements
 * inside one "sessions" wrapper.
 */
package resto.api.v1.events.dto;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SessionInfoList {
    /**
     * With a wrapper element, a null collection leaves the wrapper out, while an empty one writes
     * an empty <sessions/>.
     */
    @XmlElementWrapper(name = "sessions")
    @XmlElement(name = "session")
    private Collection<SessionInfo> sessions;

    public Collection<SessionInfo> getSessions() {
        return sessions;
    }

    public void setSessions(Collection<SessionInfo> sessions) {
        this.sessions = sessions;
    }
}
