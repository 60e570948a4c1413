/*
 * One journal event as the events API writes it. Access is FIELD, so the getters and setters serve
 * only Java callers. The attributes list starts empty and getAttributes() returns it live, with no
 * setter, so callers add to it in place. Each attribute is written as an attribute element.
 */
package resto.api.v1.events.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * An event of the journal: its type, date, the code of its department and its attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Event {

    private String type;
    private Date date;
    private String departmentId;
    @XmlElement(name = "attribute")
    private List<EventAttribute> attributes = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public List<EventAttribute> getAttributes() {
        return attributes;
    }
}
