/*
 * Serves GET requests that list the pay-ins, pay-outs and cashless (card and credit) payments of
 * one cash shift. The handler checks both parameters and loads the close-session event in one
 * Hibernate session. In a second Hibernate session it builds one record per transaction of that
 * shift, grouped by transaction group, and drops accepted records when asked. The groups are then
 * reshaped into a container: card and credit records merged into one cashless collection, pay-ins
 * and pay-outs kept apart, plus the shift id and its opening date.
 */
package resto.api.v2.closedSessions;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.jetbrains.annotations.NotNull;

import resto.DisplayableException;
import resto.api.DisplayableApiException;
import resto.api.v2.closedSessions.dto.PayInOutRecordDto;
import resto.api.v2.closedSessions.dto.PaymentsDtoContainer;
import resto.back.sales.CloseSessionEvent;
import resto.back.sales.ClosedSessionDocument;
import resto.back.sales.ClosedSessionStatus;
import resto.back.sales.ClosedSessionTransactionGroup;
import resto.back.sales.ClosedSessionTransactionInfo;
import resto.back.sales.SessionsService;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.localization.generated.RestoServerErrors;
import resto.utils.DateUtils;
import resto.web.EventsService;

@Path("v2/cashshifts/payments")
@Produces("application/json; charset=UTF-8")
@Consumes("application/json")
public class PaymentsApiService {

    /**
     * Получение всех платежей (списаний и внесений наличности), а так же безналичных платежей
     * (оплат за заказы по карте и в кредит) по сессии.
     * <p>
     * Метод {@code /v2/cashshifts/payments/list/{sessionId}}.
     *
     * @param sessionId   id сессии.
     * @param hideAccepted скрывать ли принятые платежи.
     * @return Платежи сессии, сгруппированные по типам.
     */
    @GET
    @Path("list/{sessionId}")
    public PaymentsDtoContainer getPaymentsBySessionId(
            @PathParam("sessionId") UUID sessionId,
            @QueryParam("hideAccepted") final Boolean hideAccepted) {

        // Both parameters are required: an absent query parameter arrives as null, so hideAccepted
        // is a boxed Boolean that must be checked here before it is unboxed when passed to
        // getPayments.
        if(sessionId == null) {
            throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "sessionId");
        }

        if(hideAccepted == null) {
            throw DisplayableException.error(RestoServerErrors.Error_empty_parameter, "hideAccepted");
        }

        CloseSessionEvent event = getCloseSessionEvent(sessionId);
        Multimap<ClosedSessionTransactionGroup, PayInOutRecordDto> allRecords = getPayments(event, hideAccepted);

        // Card records come first, then credit. Guava's get returns an empty collection for a
        // group with no entries, so a shift without card or credit payments yields an empty list
        // rather than null. Groups other than the four read here are left out of the response.
        Collection<PayInOutRecordDto> cashlessRecords = new ArrayList<>();
        cashlessRecords.addAll(allRecords.get(ClosedSessionTransactionGroup.CARD));
        cashlessRecords.addAll(allRecords.get(ClosedSessionTransactionGroup.CREDIT));

        return new PaymentsDtoContainer(
                sessionId,
                DateUtils.toLocalDate(event.getOpenDate()),
                cashlessRecords,
                allRecords.get(ClosedSessionTransactionGroup.PAYIN),
                allRecords.get(ClosedSessionTransactionGroup.PAYOUT)
        );
    }

    private static CloseSessionEvent getCloseSessionEvent(@NotNull UUID sessionId) {
        Guid id = Guid.parseUUID(sessionId);
        // A missing close event for the shift becomes an API error inside the Hibernate session,
        // so callers never receive null.
        return HibernateSession.exec(() -> {
            CloseSessionEvent event = EventsService.getCloseEventBySessionId(id);
            if (event == null) {
                throw new DisplayableApiException(String.format("Cash shift not found: %s", sessionId));
            }
            return event;
        });
    }

    private static Multimap<ClosedSessionTransactionGroup, PayInOutRecordDto> getPayments(@NotNull CloseSessionEvent event, boolean hideAccepted) {
        return HibernateSession.exec(() -> {

                Multimap<ClosedSessionTransactionGroup, PayInOutRecordDto> result = ArrayListMultimap.create();
                // An event without a linked session cannot supply a document or transactions, so
                // it is reported as an error instead of returning an empty result.
                if (event.getSession() != null) {
                    // The closed-session document is loaded once and shared by every record built
                    // from this shift's transactions.
                    ClosedSessionDocument doc = SessionsService.getClosedSessionDocument(event.getSession());

                    for (ClosedSessionTransactionInfo t : SessionsService.getSessionTransactions(event.getSessionId())) {
                        ClosedSessionTransactionGroup group = t.getGroup();
                        PayInOutRecordDto record = new PayInOutRecordDto(t, doc);

                        // With hideAccepted false every record is kept. With true, only records
                        // whose status is not ACCEPTED are kept, e.g. three transactions with one
                        // accepted yield two records.
                        if (!hideAccepted || record.getStatus() != ClosedSessionStatus.ACCEPTED) {
                            result.put(group, record);
                        }
                    }
                    return result;
                } else {
                    throw new DisplayableApiException(String.format("Cafe session property is empty for close session event: %s",
                            event.getId()));
                }
        });
    }
}
