/*
 * Builds the DTOs of the v1 documents we send from our invoices: an act answering a supplier's
 * invoice, an outgoing invoice, and a ticket answering a customer's act. Each fills a header and,
 * where it has one, a content of positions, then wraps both. Act and ticket take their identity
 * from our invoice's id and their date from the moment of assembly. differences and realQuantity
 * are package-level so the acts of later versions can reuse them.
 */
package resto.external.egais.transfer.handlers;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.ConfirmTicketType;
import resto.external.egais.dto.generated.InformAType;
import resto.external.egais.dto.generated.InformBType;
import resto.external.egais.dto.generated.InformBTypeItem;
import resto.external.egais.dto.generated.PositionTypeActV1;
import resto.external.egais.dto.generated.PositionTypeTtnV1;
import resto.external.egais.dto.generated.WayBillActType;
import resto.external.egais.dto.generated.WayBillType;
import resto.external.egais.model.EgaisActType;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Assembles our v1 invoices and acts, and our answers to a customer's differences; the later versions share the
 * rules of the acts.
 */
public class EgaisInvoicesV1AssemblerHandlers {

    /**
     * Our act on a supplier's invoice; it lists the positions, with the quantities really received, only when it has
     * differences.
     */
    @NotNull
    public static WayBillActType assembleEgaisIncomingInvoiceAct(@NotNull EgaisIncomingInvoice invoice) {
        WayBillActType.Header header = new WayBillActType.Header();
        // isAccept carries the XML value of the invoice's act type.
        header.setIsAccept(invoice.getActType().getXmlValue());
        header.setActNumber(invoice.getNumber());
        // The act date is the time of assembly, not the invoice date, so assembling again gives a
        // new date.
        header.setActDate(new Date());
        // wbRegId ties the act to the invoice as EGAIS registered it.
        header.setWbRegId(invoice.getWbRegId());
        WayBillActType.Content content = new WayBillActType.Content();
        // For an accepted or rejected act this loop adds nothing and the content stays empty.
        for (EgaisInvoiceItem item : differences(invoice)) {
            PositionTypeActV1 position = new PositionTypeActV1();
            position.setIdentity(item.getIdentity());
            position.setInformBRegId(item.getInformF2RegId());
            // A position with no real quantity recorded reports its invoiced quantity, so an
            // unchanged line still appears with its full amount.
            position.setRealQuantity(realQuantity(item));
            content.getPosition().add(position);
        }
        WayBillActType act = new WayBillActType();
        // The identity is our invoice's id formatted as text, not the supplier's identity.
        act.setIdentity(invoice.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static WayBillType assembleEgaisOutgoingInvoiceV1(@NotNull EgaisOutgoingInvoice invoice) {
        WayBillType.Header header = new WayBillType.Header();
        header.setNumber(invoice.getNumber());
        header.setDate(invoice.getDate());
        // The shipper is the department's own FSRAR id and the consignee the customer's; both are
        // filled from the directory, so an unknown one goes out with only its id.
        header.setShipper(EgaisEntityHandlers.toOrgInfoV1(invoice.getFsRarId()));
        header.setConsignee(EgaisEntityHandlers.toOrgInfoV1(invoice.getConsigneeId()));
        WayBillType.Content content = new WayBillType.Content();
        // Each position carries its Form A and Form B registration ids, set as they are, nulls
        // included.
        for (EgaisInvoiceItem item : invoice.getItems()) {
            InformAType formA = new InformAType();
            formA.setRegId(item.getInformF1RegId());
            InformBTypeItem formBItem = new InformBTypeItem();
            formBItem.setBRegId(item.getInformF2RegId());
            InformBType formB = new InformBType();
            formB.setInformBItem(formBItem);
            PositionTypeTtnV1 position = new PositionTypeTtnV1();
            position.setIdentity(item.getIdentity());
            position.setProduct(EgaisEntityHandlers.toProductInfoV1(item.getProductInfo()));
            position.setQuantity(item.getQuantity());
            position.setPrice(item.getPrice());
            position.setInformA(formA);
            position.setInformB(formB);
            content.getPosition().add(position);
        }
        WayBillType wayBill = new WayBillType();
        // The invoice's own identity, which EGAIS's registration returns and receiveRegistration
        // uses to find this invoice.
        wayBill.setIdentity(invoice.getIdentity());
        wayBill.setHeader(header);
        wayBill.setContent(content);
        return wayBill;
    }

    /**
     * Our answer to the customer's act with differences: accepted or rejected.
     */
    @NotNull
    public static ConfirmTicketType assembleConfirmTicket(@NotNull EgaisOutgoingInvoice invoice) {
        ConfirmTicketType.Header header = new ConfirmTicketType.Header();
        // Accepted differences send ACCEPTED and anything else REJECTED; there is no third answer.
        header.setIsConfirm((invoice.isDifferencesAccepted() ? EgaisActType.ACCEPTED : EgaisActType.REJECTED).getXmlValue());
        header.setTicketNumber(invoice.getNumber());
        header.setTicketDate(new Date());
        header.setWbRegId(invoice.getWbRegId());
        ConfirmTicketType ticket = new ConfirmTicketType();
        ticket.setIdentity(invoice.getId().format());
        ticket.setHeader(header);
        return ticket;
    }

    /**
     * The positions our act lists: all when it has differences, else none.
     */
    @NotNull
    static List<EgaisInvoiceItem> differences(@NotNull EgaisIncomingInvoice invoice) {
        // DIFFERENCES is the only act type that lists positions; List.of() is immutable, so
        // callers must not add to it.
        return invoice.getActType() == EgaisActType.DIFFERENCES ? invoice.getItems() : List.of();
    }

    @NotNull
    static BigDecimal realQuantity(@NotNull EgaisInvoiceItem item) {
        // 10 invoiced with no real quantity reports 10; with 8 recorded it reports 8.
        return item.getRealQuantity() != null ? item.getRealQuantity() : item.getQuantity();
    }
}
