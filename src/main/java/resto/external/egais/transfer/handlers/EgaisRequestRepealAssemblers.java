/*
 * Builds the outgoing DTOs for repeal messages from a stored EgaisRequestRepeal. Each of the three
 * requests carries the repeal's FSRAR id, its number, the current time as the request date, and
 * the registration id of the act or invoice. The confirmation answers a request we received, and
 * repeats that request's number and date.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.ConfirmRepealWB;
import resto.external.egais.dto.generated.RequestRepealACO;
import resto.external.egais.dto.generated.RequestRepealAWO;
import resto.external.egais.dto.generated.RequestRepealWB;
import resto.external.egais.model.EgaisActType;
import resto.external.egais.model.repeal.EgaisRequestRepeal;

/**
 * Assembles our requests to repeal documents, and our answers to a customer's request to repeal our invoice.
 */
public class EgaisRequestRepealAssemblers {

    /**
     * The request date is taken as the current time, not any date stored on the repeal.
     */
    @NotNull
    public static RequestRepealACO assembleRepealShopIncoming(@NotNull EgaisRequestRepeal repeal) {
        RequestRepealACO request = new RequestRepealACO();
        request.setClientId(repeal.getFsRarId());
        request.setRequestNumber(repeal.getNumber());
        request.setRequestDate(new Date());
        // For both acts the repeal's registration id goes into actRegId.
        request.setActRegId(repeal.getRegId());
        return request;
    }

    @NotNull
    public static RequestRepealAWO assembleRepealShopWriteoff(@NotNull EgaisRequestRepeal repeal) {
        RequestRepealAWO request = new RequestRepealAWO();
        request.setClientId(repeal.getFsRarId());
        request.setRequestNumber(repeal.getNumber());
        request.setRequestDate(new Date());
        request.setActRegId(repeal.getRegId());
        return request;
    }

    @NotNull
    public static RequestRepealWB assembleRepealIncomingInvoiceAct(@NotNull EgaisRequestRepeal repeal) {
        RequestRepealWB request = new RequestRepealWB();
        request.setClientId(repeal.getFsRarId());
        request.setRequestNumber(repeal.getNumber());
        request.setRequestDate(new Date());
        // For an invoice the same registration id goes into wbRegId instead of actRegId.
        request.setWbRegId(repeal.getRegId());
        return request;
    }

    /**
     * Our answer to the customer's request, which it names by its number and date.
     */
    @NotNull
    public static ConfirmRepealWB assembleConfirmRepealOutgoingInvoiceAct(@NotNull EgaisRequestRepeal repeal) {
        ConfirmRepealWB.Header header = new ConfirmRepealWB.Header();
        // Only Boolean.TRUE gives ACCEPTED; false or a null answer gives REJECTED.
        header.setIsConfirm((Boolean.TRUE.equals(repeal.getConfirmed()) ? EgaisActType.ACCEPTED : EgaisActType.REJECTED).getXmlValue());
        header.setRequestNumber(repeal.getNumber());
        // The date is the one the customer's request carried, kept on the repeal when it was
        // received, so the answer names that request.
        header.setRequestDate(repeal.getRequestDate());
        header.setWbRegId(repeal.getRegId());
        ConfirmRepealWB confirm = new ConfirmRepealWB();
        // The identity is the repeal's own id in formatted form.
        confirm.setIdentity(repeal.getId().format());
        confirm.setHeader(header);
        return confirm;
    }
}
