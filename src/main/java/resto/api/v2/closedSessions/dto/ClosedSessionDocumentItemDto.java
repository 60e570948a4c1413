/*
 * Serializable copy of one closed-session document item: its position, the transaction it refers
 * to, the real sum, account and counteragent overrides, status and comment. The item constructor
 * copies every field and turns references into UUIDs, while the protected constructor leaves them
 * empty for deserializers. Both serializers read fields rather than getters.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import resto.back.sales.ClosedSessionDocumentItem;
import resto.back.sales.ClosedSessionStatus;
import resto.db.Guid;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClosedSessionDocumentItemDto {
    private Integer num;
    private UUID transactionId;
    private BigDecimal sumReal;
    private UUID accountOverrideId;
    private UUID counteragentOverrideId;
    private ClosedSessionStatus status;
    /**
     * The empty-string default holds only for instances from the no-arg constructor; the item
     * constructor replaces it with the item's comment, whatever that is.
     */
    private String comment = "";

    @SuppressWarnings("unused")
    protected ClosedSessionDocumentItemDto() {
        // default constructor for serialization
    }

    public ClosedSessionDocumentItemDto(ClosedSessionDocumentItem item) {
        num = item.getNum();
        // The transaction id uses the plain conversion, while both overrides may be absent and
        // then become null.
        transactionId = Guid.toUUID(item.getTransactionId());
        sumReal = item.getSumReal();
        accountOverrideId = Guid.toUuidNullable(item.getAccountOverride());
        counteragentOverrideId = Guid.toUuidNullable(item.getCounteragentOverride());
        status = item.getStatus();
        comment = item.getComment();
    }

    public Integer getNum() {
        return num;
    }

    public UUID getTransactionId() {
        return transactionId;
    }

    public BigDecimal getSumReal() {
        return sumReal;
    }

    public UUID getAccountOverrideId() {
        return accountOverrideId;
    }

    public UUID getCounteragentOverrideId() {
        return counteragentOverrideId;
    }

    public ClosedSessionStatus getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

}
