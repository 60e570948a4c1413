package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Type;
import org.jetbrains.annotations.Nullable;

import resto.back.sales.CloseSessionEvent;
import resto.db.DefaultNull;
import resto.db.Guid;
import resto.utils.DateUtils;

/**
 * DTO для представления сессии
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SessionDto {

    private UUID id; // ID
    private int sessionNumber; // номер сессии
    private Integer fiscalNumber; // номер фискальной смены
    private int cashRegNumber; // номер кассы(рассчетного модуля)
    private String cashRegSerial; // серийный номер кассы(рассчетного модуля)
    private Date openDate; // время открытия
    /**
     * Null while the session has not been closed.
     */
    @Nullable
    private Date closeDate; // время закрытия
    /**
     * Null while the closed session has not been accepted.
     */
    @Nullable
    private Date acceptDate; // время принятия
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private UUID managerId; // ID менеджера, который открыл сессию
    @Type(type = "resto.db.hibernate.type.ReferenceEntityType")
    private UUID responsibleUserId; // ID пользователя, который закрыл сессию
    private BigDecimal sessionStartCash; // сумма в кассе при открытии сессии
    private BigDecimal payOrders; // сумма оплаченных заказов, счетов, корзин и купонов
    private BigDecimal sumWriteoffOrders; // сумма списанных блюд
    private BigDecimal salesCash; // сумма продаж за наличные
    private BigDecimal salesCredit; // сумма продаж за безналичный расчет
    private BigDecimal salesCard; // сумма продаж по пластиковым картам
    private BigDecimal payIn; // внесено в кассу
    private BigDecimal payOut; // выдано из кассы
    private BigDecimal payIncome; // сумма открытия 2-ого чека
    private BigDecimal cashRemain; // остаток наличных после закрытия сессии
    private BigDecimal cashDiff; // сумма недостачи или излишка наличных
    private SessionStatusDto sessionStatus; // статус сессии
    @DefaultNull
    private UUID conceptionId; // ID концепции, в которой проводилась сессия
    @DefaultNull
    private UUID pointOfSaleId; // id точки продажи

    /**
     * No-argument constructor kept for the JAXB and Jackson readers, which fill the fields
     * directly by reflection because the class uses field access and hides getters and setters.
     */
    protected SessionDto() {}

    /**
     * Snapshot of a close-session event for the API; ids go through Guid conversion, and manager,
     * responsible user, conception and point of sale may come out null when the event lacks them.
     */
    public SessionDto(CloseSessionEvent closeSessionEvent) {
        this.id = Guid.toUUID(closeSessionEvent.getSessionId());
        this.sessionNumber = closeSessionEvent.getSessionNumber();
        this.fiscalNumber = closeSessionEvent.getFiscalNumber();
        this.cashRegNumber = closeSessionEvent.getCashRegNumber();
        this.cashRegSerial = closeSessionEvent.getCashRegSerial();
        // Dates are taken through DateUtils.copyDate so this DTO does not hold the event's own
        // mutable Date objects.
        this.openDate = DateUtils.copyDate(closeSessionEvent.getOpenDate());
        this.closeDate = DateUtils.copyDate(closeSessionEvent.getCloseDate());
        this.acceptDate = DateUtils.copyDate(closeSessionEvent.getAcceptDate());
        this.managerId = Guid.toUuidNullable(closeSessionEvent.getManager());
        this.responsibleUserId = Guid.toUuidNullable(closeSessionEvent.getResponsibleUser());
        this.sessionStartCash = closeSessionEvent.getSessionStartCash();
        this.payOrders = closeSessionEvent.getPayOrders();
        this.sumWriteoffOrders = closeSessionEvent.getSumWriteoffOrders();
        this.salesCash = closeSessionEvent.getSalesCash();
        this.salesCredit = closeSessionEvent.getSalesCredit();
        this.salesCard = closeSessionEvent.getSalesCard();
        this.payIn = closeSessionEvent.getPayIn();
        this.payOut = closeSessionEvent.getPayOut();
        this.payIncome = closeSessionEvent.getPayIncome();
        this.cashRemain = closeSessionEvent.getCashRemain();
        this.cashDiff = closeSessionEvent.getCashDiff();
        // Status is derived, not copied: a session still open reports OPEN whatever its stored
        // closed-session status is.
        this.sessionStatus = SessionStatusDto.convertStatus(closeSessionEvent);
        this.conceptionId = Guid.toUuidNullable(closeSessionEvent.getConception());
        this.pointOfSaleId = Guid.toUuidNullable(closeSessionEvent.getPointOfSale());
    }
}
