/*
 * Snapshot of one session transaction for the API, covering dates, group, references, type, sum,
 * comment, auth data, cashier, department and cash-flow category. All work happens in the
 * constructor, which turns entity references into UUIDs, wraps nested objects in their own DTOs
 * and maps each absent value to null. With no getters, it is read only by serializers: JAXB writes
 * the XmlElement fields and Jackson reads fields directly.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.Nullable;

import resto.back.sales.ClosedSessionTransactionGroup;
import resto.back.sales.ClosedSessionTransactionInfo;
import resto.db.Guid;
import resto.utils.DateUtils;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClosedSessionTransactionInfoDto {
    @XmlElement
    private UUID id;
    @XmlElement
    private Date date;
    @XmlElement
    private Date creationDate;
    @XmlElement
    private ClosedSessionTransactionGroup group;
    @XmlElement
    private UUID accountId;
    @XmlElement
    @Nullable
    private UUID counteragentId;
    @XmlElement
    @Nullable
    private UUID paymentTypeId;

    @XmlElement
    private String type;
    @XmlElement
    private BigDecimal sum;
    @XmlElement
    private String comment;
    @XmlElement
    private AuthDataDto auth;
    @XmlElement
    private UUID causeEventId;
    @XmlElement
    private UUID cashierId;
    @XmlElement
    @Nullable
    private UUID departmentId;
    @XmlElement
    @Nullable
    private CashFlowCategoryDto cashFlowCategory;

    @SuppressWarnings("unused")
    protected ClosedSessionTransactionInfoDto() {
    }

    public ClosedSessionTransactionInfoDto(ClosedSessionTransactionInfo info) {
        // The id is dereferenced without a check, so the info must carry one; the other references
        // go through null-tolerant paths.
        id = info.getId().toUUID();
        date = DateUtils.copyDate(info.getDate());
        creationDate = DateUtils.copyDate(info.getCreationDate());
        group = info.getGroup();
        accountId = Guid.toUuidNullable(info.getAccount());
        counteragentId = Guid.toUuidNullable(info.getCounteragent());
        paymentTypeId = Guid.toUuidNullable(info.getPaymentType());

        // Only the type's id string is kept, and a missing type gives null.
        type = info.getType() == null ? null : info.getType().getId();
        sum = info.getSum();
        comment = info.getComment();

        // Auth data, and further down the cash-flow category, are wrapped in their DTOs only when
        // present, so an absent one is left null.
        auth = info.getAuth() == null ? null : new AuthDataDto(info.getAuth());

        // The cause event id is checked for null here before its own toUUID call, since it does
        // not pass through Guid.
        causeEventId = info.getCauseEventId() == null ? null : info.getCauseEventId().toUUID();
        cashierId = Guid.toUuidNullable(info.getCashier());
        departmentId = Guid.toUuidNullable(info.getDepartment());
        cashFlowCategory = info.getCashFlowCategory() == null ? null : new CashFlowCategoryDto(info.getCashFlowCategory());
    }

}
