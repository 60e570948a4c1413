/*
 * Flattens a closed-session document into a serializable form: entity references become UUIDs, the
 * session becomes a CafeSessionPropertiesDto and each item a ClosedSessionDocumentItemDto. JAXB
 * writes only the XmlElement fields because access is NONE, while Jackson reads all fields
 * directly. The public constructor does the whole conversion, and the protected one leaves
 * everything null for deserializers.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.back.sales.ClosedSessionDocument;
import resto.db.Guid;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClosedSessionDocumentDto {
    @XmlElement
    private UUID id;
    @XmlElement
    private CafeSessionPropertiesDto session;
    @XmlElement
    private UUID accountShortageId;
    @XmlElement
    private UUID counteragentShortageId;
    @XmlElement
    private UUID accountSurplusId;
    @XmlElement
    private UUID counteragentSurplusId = null;
    @XmlElement
    private UUID departmentId;
    @XmlElement
    private List<ClosedSessionDocumentItemDto> items;

    @SuppressWarnings("unused")
    protected ClosedSessionDocumentDto() {
    }

    /**
     * Every account, counteragent and department reference goes through the nullable conversion,
     * so a missing one becomes null rather than failing; the session and the item list are used
     * directly and must be present.
     */
    public ClosedSessionDocumentDto(ClosedSessionDocument document) {
        // The document itself is passed, so its own identity becomes the id.
        id = Guid.toUuidNullable(document);
        session = new CafeSessionPropertiesDto(document.getSession());
        accountShortageId = Guid.toUuidNullable(document.getAccountShortage());
        counteragentShortageId = Guid.toUuidNullable(document.getCounteragentShortage());
        accountSurplusId = Guid.toUuidNullable(document.getAccountSurplus());
        counteragentSurplusId = Guid.toUuidNullable(document.getCounteragentSurplus());
        departmentId = Guid.toUuidNullable(document.getDepartment());
        // Items are copied into a new list in the document's order; an empty item list gives an
        // empty list, not null.
        items = document.getItems().stream().map(ClosedSessionDocumentItemDto::new).collect(Collectors.toList());
    }

    public UUID getId() {
        return id;
    }

    public CafeSessionPropertiesDto getSession() {
        return session;
    }

    public UUID getAccountShortageId() {
        return accountShortageId;
    }

    public UUID getCounteragentShortageId() {
        return counteragentShortageId;
    }

    public UUID getAccountSurplusId() {
        return accountSurplusId;
    }

    public UUID getCounteragentSurplusId() {
        return counteragentSurplusId;
    }

    public UUID getDepartmentId() {
        return departmentId;
    }

    public List<ClosedSessionDocumentItemDto> getItems() {
        return items;
    }
}
