package resto.event;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Table;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;

/**
 * An event of the journal: a type of {@link EventsMetadata}, the department it happened in and its attributes by name.
 */
@javax.persistence.Entity
@Table(name = "userevent")
public class UserEvent extends RestoEvent {

    /** The attribute naming the order an event is about. */
    public static final String ORDER_NUM = "orderNum";

    private String type;
    /**
     * Null when the event belongs to no department.
     */
    @Nullable
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private DepartmentEntity department;
    /**
     * All attributes are stored together as one XML value. The map starts as a LinkedHashMap so
     * attributes keep the order they were set in.
     */
    @Type(type = "resto.db.hibernate.type.XmlValueType", parameters = @Parameter(name = "class", value = "java.util.Map"))
    private Map<String, Object> attributes = new LinkedHashMap<>();

    protected UserEvent() {
    }

    /**
     * An event made in the current Hibernate transaction, which gives it its revision.
     */
    public UserEvent(@NotNull String type, @NotNull Date date) {
        super(Guid.next(), date);
        this.type = type;
        // This must run inside a Hibernate transaction. EventsDao reads only events whose revision
        // is above a given one, so the revision set here decides which reads see the event.
        setRevision(HibernateSession.getTransactionRevision());
    }

    public String getType() {
        return type;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    public void setDepartment(@Nullable DepartmentEntity department) {
        this.department = department;
    }

    @NotNull
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Setting a name again replaces its earlier value.
     */
    public void setAttribute(@NotNull String name, @NotNull Object value) {
        attributes.put(name, value);
    }
}
