/*
 * Loads close-session events for a date range and turns each into a flat CloseSessionItemDto for
 * the API. getCloseSessions runs the search inside an EntityManager transaction, and getItemDtos
 * then copies each event's fields in order. Referenced users and points of sale become id strings,
 * the conception becomes a nested ConceptionDto, and the status is mapped to the API enum. Each of
 * these private helpers passes null through. The trailing fiscal and tax fields are set to zero
 * rather than read from the event.
 */
package resto.api.v1.closeSessions;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.DisplayableException;
import resto.api.v1.closeSessions.dto.CloseSessionItemDto;
import resto.api.v1.closeSessions.dto.ClosedSessionStatusDto;
import resto.api.v1.closeSessions.dto.ConceptionDto;
import resto.back.sales.CloseSessionEvent;
import resto.back.sales.ClosedSessionStatus;
import resto.back.sales.dao.LoadedCloseSessionEvents;
import resto.config.Conception;
import resto.config.PointOfSale;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;
import resto.index.IntervalCriteria;

public class CloseSessionApiHelper {

    @NotNull
    public static List<CloseSessionEvent> getCloseSessions(@NotNull final Date dateFrom, @NotNull final Date dateTo) {
        // Created outside the lambda because a lambda can only capture effectively final locals;
        // the transaction body fills it in place.
        final List<CloseSessionEvent> closeSessionEvents = Lists.newArrayList();
        final EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        entityManager.runTransacted(() -> {
            // Looked up inside the transaction body, so the search runs within the transaction
            // opened by runTransacted.
            final LoadedCloseSessionEvents loadedCloseSessionEvents = RestoServiceLocator
                    .get(LoadedCloseSessionEvents.class);
            // The search result is copied into a new list and then appended, keeping the order
            // returned by searchRange.
            closeSessionEvents.addAll(loadedCloseSessionEvents.searchRange(IntervalCriteria.betweenIncludingLower(dateFrom, dateTo))
                    .stream().collect(Collectors.toList()));
        });

        return closeSessionEvents;
    }

    /**
     * Produces one DTO per event in the same order, so an empty input gives an empty list. A null
     * list or an event with a null id throws NullPointerException.
     */
    public static List<CloseSessionItemDto> getItemDtos(final List<CloseSessionEvent> closeSessionEvents) {
        List<CloseSessionItemDto> closeSessionItemDtos = Lists.newArrayList();
        for (CloseSessionEvent event : closeSessionEvents) {
            CloseSessionItemDto csItemDto = new CloseSessionItemDto();
            csItemDto.setId(event.getId().toString());
            csItemDto.setSessionNumber(event.getSessionNumber());
            csItemDto.setFiscalNumber(event.getFiscalNumber());
            csItemDto.setCashRegNumber(event.getCashRegNumber());
            csItemDto.setCashRegSerial(event.getCashRegSerial());
            csItemDto.setOpenDate(event.getOpenDate());
            csItemDto.setCloseDate(event.getCloseDate());
            csItemDto.setAcceptDate(event.getAcceptDate());
            csItemDto.setManager(getManagerId(event.getManager()));
            csItemDto.setResponsibleUser(getUserId(event.getResponsibleUser()));
            csItemDto.setSessionStartCash(event.getSessionStartCash());
            csItemDto.setPayOrders(event.getPayOrders());
            csItemDto.setSumWriteoffOrders(event.getSumWriteoffOrders());
            csItemDto.setSalesCash(event.getSalesCash());
            csItemDto.setSalesCredit(event.getSalesCredit());
            csItemDto.setSalesCard(event.getSalesCard());
            csItemDto.setPayIn(event.getPayIn());
            csItemDto.setPayOut(event.getPayOut());
            csItemDto.setPayIncome(event.getPayIncome());
            csItemDto.setCashRemain(event.getCashRemain());
            csItemDto.setCashDiff(event.getCashDiff());
            // An unmapped status throws from here, which aborts the whole conversion, not just
            // this item.
            csItemDto.setSessionStatus(getSessionStatus(event.getSessionStatus()));
            csItemDto.setConception(getConception(event.getConception()));
            csItemDto.setPointOfSale(getPointOfSaleId(event.getPointOfSale()));
            // Set to zero for every item rather than taken from the event.
            csItemDto.setZreport(0);
            csItemDto.setAccumulatedamountfiscalmemory(BigDecimal.ZERO);

            // All tax and department sums are fixed at zero, so clients always receive these
            // elements with that value.
            csItemDto.setSumWithNds(BigDecimal.ZERO);
            csItemDto.setSumWithoutNds(BigDecimal.ZERO);
            csItemDto.setSumWithoutNds21(BigDecimal.ZERO);
            csItemDto.setSumNds21(BigDecimal.ZERO);
            csItemDto.setSumWithoutNds12(BigDecimal.ZERO);
            csItemDto.setSumNds12(BigDecimal.ZERO);
            csItemDto.setSaleSumWithNdsDep1(BigDecimal.ZERO);
            csItemDto.setSumNdsDep1(BigDecimal.ZERO);
            csItemDto.setSaleSumWithNdsDep2(BigDecimal.ZERO);
            csItemDto.setSumNdsDep2(BigDecimal.ZERO);

            closeSessionItemDtos.add(csItemDto);
        }

        return closeSessionItemDtos;
    }

    @Nullable
    private static ConceptionDto getConception(final Conception conception) {
        // A missing conception yields null rather than an empty DTO.
        if(conception == null) {
            return null;
        }
        ConceptionDto conceptionDTO = new ConceptionDto();
        conceptionDTO.setId(conception.getId().toString());
        conceptionDTO.setName(conception.getName());
        conceptionDTO.setCode(conception.getCode());
        return conceptionDTO;
    }

    @Nullable
    private static ClosedSessionStatusDto getSessionStatus(final ClosedSessionStatus sessionStatus) {
        if(sessionStatus == null) {
            return null;
        }
        // Maps by matching constant; any ClosedSessionStatus constant without a case here reaches
        // the default and raises a DisplayableException.
        switch (sessionStatus) {
            case ACCEPTED:
                return ClosedSessionStatusDto.ACCEPTED;
            case HASWARNINGS:
                return ClosedSessionStatusDto.HASWARNINGS;
            case UNACCEPTED:
                return ClosedSessionStatusDto.UNACCEPTED;
            default:
                throw new DisplayableException(String.format("Closed session status is not supported :%s", sessionStatus));
        }
    }

    @Nullable
    private static String getUserId(final User responsibleUser) {
        // Null gives null; otherwise the id is rendered with toString.
        return responsibleUser == null ? null : responsibleUser.getId().toString();
    }

    @Nullable
    private static String getPointOfSaleId(final PointOfSale pointOfSale) {
        return pointOfSale == null ? null : pointOfSale.getId().toString();
    }

    /**
     * Same null rule as getUserId, applied to the manager.
     */
    private static String getManagerId(final User manager) {
        return manager == null ? null : manager.getId().toString();
    }
}
