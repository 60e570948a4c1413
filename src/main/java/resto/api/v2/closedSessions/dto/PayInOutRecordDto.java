/*
 * Combines a session transaction with any edits recorded for it in the closed-session document,
 * giving original and current values side by side. The constructor starts from the transaction's
 * own sum, account, counteragent and payment type, then overrides some of them from the matching
 * document item when one exists. Only the status is exposed to Java code; the rest is read by
 * serializers.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.back.sales.ClosedSessionDocument;
import resto.back.sales.ClosedSessionDocumentItem;
import resto.back.sales.ClosedSessionStatus;
import resto.back.sales.ClosedSessionTransactionInfo;
import resto.db.Guid;
import resto.utils.math.Decimal;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PayInOutRecordDto {

    @XmlElement
    private ClosedSessionTransactionInfoDto info;

    @XmlElement
    private Decimal actualSum = Decimal.ZERO;

    @XmlElement
    private Decimal originalSum = Decimal.ZERO;

    @XmlElement
    private UUID editedPayAccountId = null;

    @XmlElement
    private UUID originalPayAccountId = null;

    @XmlElement
    private UUID payAgentId = null;

    @XmlElement
    private UUID paymentTypeId = null;

    @XmlElement
    private String editableComment = "";

    @XmlElement
    private ClosedSessionStatus status = ClosedSessionStatus.UNACCEPTED;

    @SuppressWarnings("unused")
    protected PayInOutRecordDto() {
        // default constructor for deserialization
    }

    public PayInOutRecordDto(ClosedSessionTransactionInfo info, ClosedSessionDocument doc) {
        this.info = new ClosedSessionTransactionInfoDto(info);

        originalSum = Decimal.valueOf(info.getSum());
        actualSum = Decimal.valueOf(info.getSum());
        editedPayAccountId = Guid.toUuidNullable(info.getAccount());
        payAgentId = Guid.toUuidNullable(info.getCounteragent());
        paymentTypeId = Guid.toUuidNullable(info.getPaymentType());
        // The item is matched by the transaction's id; with no match the record keeps the
        // transaction's values, status UNACCEPTED and an empty comment.
        final ClosedSessionDocumentItem item = doc.findItemByIdOrNull(info.getId());
        if (item != null) {
            // Sum and account are replaced only when the item has a value, but the counteragent is
            // always taken from the item, so an item without a counteragent override sets
            // payAgentId to null. Example: transaction sum 100 and item sumReal 90 give
            // originalSum 100 and actualSum 90.
            if (item.getSumReal() != null) {
                actualSum = Decimal.valueOf(item.getSumReal());
            }
            if (item.getAccountOverride() != null) {
                editedPayAccountId = Guid.toUuidNullable(item.getAccountOverride());
            }
            payAgentId = Guid.toUuidNullable(item.getCounteragentOverride());
            status = item.getStatus();
            editableComment = item.getComment();
        }
        // Assigned after the item overrides, so originalPayAccountId equals editedPayAccountId,
        // whether that came from the item or the transaction.
        originalPayAccountId = editedPayAccountId;
    }

    public ClosedSessionStatus getStatus() {
        return status;
    }
}
