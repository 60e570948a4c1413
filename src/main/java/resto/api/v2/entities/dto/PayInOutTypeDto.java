/*
 * Flattens a pay-in/pay-out type entity into an API object of UUIDs, nested DTOs and plain values,
 * with every field set once in the constructor. Jackson and JAXB both map the private fields
 * directly, so the field names become the property names. Conception is turned into the v1
 * ConceptionDto by a local helper that copies only id, code and name.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.v2.closedSessions.dto.CashFlowCategoryDto;
import resto.back.accounting.PayInOutType;
import resto.config.Conception;
import resto.db.Guid;

/**
* Вид внесения/изъятия
*/
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PayInOutTypeDto {
    /**
     * GUID
     */
    @NotNull
    private UUID id;

    private UUID chiefAccount;

    private UUID account;

    /**
     * Тип контрагента
     */
    @NotNull
    private CounteragentTypeDto counteragentType;

    @NotNull
    private String transactionType;

    @Nullable
    private CashFlowCategoryDto cashFlowCategory;

    /**
     * Концепция
     */
    private resto.api.v1.closeSessions.dto.ConceptionDto conception;

    /**
     * Лимит
     */
    private BigDecimal limit;

    /**
     * Комментарий
     */
    private String comment;

    /**
     * Обязательно вводить комментарий на кассе
     */
    @Nullable
    private Boolean mandatoryFrontComment;

    /**
     * Удалён
     */
    private boolean isDeleted;


    public PayInOutTypeDto(PayInOutType payInOutType) {

        id = Guid.toUUID(payInOutType.getId());
        // Accounts go through the nullable conversion here, while the id goes through the non-null
        // one.
        chiefAccount = Guid.toUuidNullable(payInOutType.getChiefAccount());
        account = Guid.toUuidNullable(payInOutType.getAccount());
        counteragentType = CounteragentTypeDto.convertToDto(payInOutType.getCounteragentType());
        // Only the transaction type's id is kept, as a string.
        transactionType = payInOutType.getTransactionType().getId();
        // A missing cash-flow category or conception stays null instead of being converted.
        cashFlowCategory = payInOutType.getCashFlowCategory() == null ? null : new CashFlowCategoryDto(payInOutType.getCashFlowCategory());
        conception = payInOutType.getConception() == null ? null : convertToDto(payInOutType.getConception());
        limit = payInOutType.getLimit();
        // A null comment becomes an empty string, so after this constructor comment is never null.
        comment = payInOutType.getComment() == null ? "" : payInOutType.getComment();
        mandatoryFrontComment = payInOutType.getMandatoryFrontComment();
        isDeleted = payInOutType.isDeleted();

    }
    /**
     * Expects a non-null conception; the caller checks for null before calling.
     */
    private static resto.api.v1.closeSessions.dto.ConceptionDto convertToDto(@NotNull Conception con) {
        resto.api.v1.closeSessions.dto.ConceptionDto result = new resto.api.v1.closeSessions.dto.ConceptionDto();
        result.setId(Guid.formatUUID(con.getId()));
        result.setCode(con.getCode());
        result.setName(con.getName());
        return result;
    }
}
