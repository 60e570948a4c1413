/*
 * Applies the documents EGAIS sends us to our stored documents. The public process methods unpack
 * a v1 DTO into plain values and pass them to the package-level receiveInvoice, receiveAct and
 * receiveRegistration, which later versions can call too; the ticket methods update the document a
 * receipt is about. Every handler runs its work as a lambda given to EgaisProcessing.process,
 * which gets the department from it, and passes a document it cannot match to
 * EgaisProcessing.ignore. Once an invoice is accepted, updateMarkStates moves its excise marks
 * onto or off our balance.
 */
package resto.external.egais.transfer.handlers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.db.Guid;
import resto.external.egais.dao.LoadedEgaisIncomingDocumentsDao;
import resto.external.egais.dao.LoadedEgaisInternalDocumentsDao;
import resto.external.egais.dao.LoadedEgaisOutgoingDocumentsDao;
import resto.external.egais.dto.generated.ConfirmTicketType;
import resto.external.egais.dto.generated.InformBPositionType;
import resto.external.egais.dto.generated.PositionTypeActV1;
import resto.external.egais.dto.generated.PositionTypeTtnV1;
import resto.external.egais.dto.generated.TicketType;
import resto.external.egais.dto.generated.WayBillActType;
import resto.external.egais.dto.generated.WayBillInformBRegType;
import resto.external.egais.dto.generated.WayBillType;
import resto.external.egais.model.EgaisActType;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisDocument;
import resto.external.egais.model.EgaisInvoice;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.EgaisOrganization;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;
import resto.external.egais.model.shop.EgaisShopItem;
import resto.external.egais.model.shop.EgaisShopWriteoff;
import resto.external.egais.service.EgaisEntitiesService;
import resto.external.egais.service.EgaisUnsealService;
import resto.external.egais.transfer.EgaisReceivedData;
import resto.utils.log4j.RestoLogger;

/**
 * Handlers for v1 invoices and their acts and registrations, and for the receipts of every document we send; the
 * later versions share their rules.
 */
public class EgaisInvoicesV1ProcessorHandlers {
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Conclusions and confirmations are compared to this value with equals on its side, so a null
     * one counts as not accepted.
     */
    static final String ACCEPTED = EgaisActType.ACCEPTED.getXmlValue();

    /**
     * A supplier's invoice to us (v1): a new incoming invoice.
     */
    public static void processWayBillV1(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillType wayBill) {
        WayBillType.Header header = wayBill.getHeader();
        List<EgaisInvoiceItem> items = new ArrayList<>();
        // Every position becomes a new item with its own Guid; the Form A id is null when the
        // position has none, and the Form B of each position comes later, from the registration in
        // receiveRegistration.
        for (PositionTypeTtnV1 position : wayBill.getContent().getPosition()) {
            items.add(new EgaisInvoiceItem(Guid.next(), position.getIdentity(),
                    EgaisEntityHandlers.toProductInfo(position.getProduct()), position.getQuantity(), position.getPrice(),
                    position.getInformA() == null ? null : position.getInformA().getRegId(), null));
        }
        // Shipper and consignee are converted here but saved only if the invoice turns out to be
        // new.
        receiveInvoice(egaisReceivedData, EgaisApiVersion.V1, wayBill.getIdentity(), header.getNumber(), header.getDate(),
                EgaisEntityHandlers.toOrganization(header.getShipper()),
                EgaisEntityHandlers.toOrganization(header.getConsignee()), items);
    }

    /**
     * The customer's act on our invoice (v1).
     */
    public static void processWayBillAct(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillActType act) {
        WayBillActType.Header header = act.getHeader();
        // Real quantities are keyed by position identity; Collectors.toMap throws
        // IllegalStateException on an identity that repeats.
        receiveAct(egaisReceivedData, header.getIsAccept(), header.getWbRegId(), act.getContent().getPosition().stream()
                .collect(Collectors.toMap(PositionTypeActV1::getIdentity, PositionTypeActV1::getRealQuantity)));
    }

    /**
     * EGAIS registered an invoice (v1): its registration id, and for an incoming one the Form B of each position.
     */
    public static void processWayBillInformBReg(@NotNull EgaisReceivedData egaisReceivedData,
                                                @NotNull WayBillInformBRegType registration) {
        WayBillInformBRegType.Header header = registration.getHeader();
        // The shipper's registration id decides in receiveRegistration whether the invoice is ours
        // or a supplier's; Form B ids are keyed by position identity, and a repeated one throws.
        receiveRegistration(egaisReceivedData, header.getIdentity(), header.getWbRegId(),
                header.getShipper().getClientRegId(), registration.getContent().getPosition().stream()
                        .collect(Collectors.toMap(InformBPositionType::getIdentity, InformBPositionType::getInformBRegId)));
    }

    /**
     * EGAIS's receipt for the document we sent last under the reply id.
     */
    public static void processTicket(@NotNull EgaisReceivedData egaisReceivedData, @NotNull TicketType ticket) {
        EgaisProcessing.process(egaisReceivedData, "Ticket", department -> {
            // The receipt is matched by the reply id the UTM gave when we sent the document; a
            // null or unknown reply id ignores the ticket, naming its doc type.
            String replyId = egaisReceivedData.getReplyId();
            EgaisDocument document = replyId == null ? null
                    : RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class).getEgaisDocumentByReplyId(replyId);
            if (document == null) {
                EgaisProcessing.ignore(egaisReceivedData, "Ticket", ticket.getDocType());
                return;
            }
            // Only the exact accepted value counts; any other conclusion, or none, is a rejection.
            boolean accepted = ACCEPTED.equals(ticket.getResult().getConclusion());
            document.updating();
            // applyTicket receives both the outcome and the comments; on rejection the comments
            // are also logged below.
            document.applyTicket(accepted, ticket.getResult().getComments());
            document.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            document.update();
            if (!accepted) {
                LOG.warn.format("EGAIS rejected %s: %s", document, ticket.getResult().getComments());
            }
            // updateMarkStates checks the invoice's status itself, so these calls move marks only
            // once the invoice is ACCEPTED: 1 brings an incoming invoice's marks onto our balance,
            // 0 takes an outgoing invoice's marks off it.
            if (document instanceof EgaisIncomingInvoice) {
                updateMarkStates((EgaisIncomingInvoice) document, ticket.getTicketDate(), 1);
            } else if (document instanceof EgaisOutgoingInvoice) {
                updateMarkStates((EgaisOutgoingInvoice) document, ticket.getTicketDate(), 0);
            } else if (accepted && document instanceof EgaisShopWriteoff) {
                for (EgaisShopItem item : ((EgaisShopWriteoff) document).getItems()) {
                    if (!item.getMarks().isEmpty() && item.getInformF2RegId() != null) {
                        EgaisUnsealService.updateMarkStates(item.getInformF2RegId(), item.getInformF2RegId(),
                                item.getProductInfo().getAlcCode(), item.getMarks(), dateOrNow(ticket.getTicketDate()), 0);
                    }
                }
            }
        });
    }

    /**
     * The shipper's answer to our act with differences.
     */
    public static void processConfirmTicket(@NotNull EgaisReceivedData egaisReceivedData,
                                            @NotNull ConfirmTicketType confirmTicket) {
        EgaisProcessing.process(egaisReceivedData, "ConfirmTicket", department -> {
            ConfirmTicketType.Header header = confirmTicket.getHeader();
            // Looked up by the FSRAR id the answer came to and the registration id it names.
            EgaisIncomingInvoice invoice = RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                    .getEgaisInvoiceByWbRegId(egaisReceivedData.getSourceRarId(), header.getWbRegId());
            // Only an invoice waiting on our act with differences takes the answer; any other
            // status, e.g. already accepted, ignores it, so a repeated answer changes nothing.
            if (invoice == null || invoice.getStatus() != EgaisInvoiceStatus.DIFFERENCES) {
                EgaisProcessing.ignore(egaisReceivedData, "ConfirmTicket", header.getWbRegId());
                return;
            }
            invoice.updating();
            // A confirmation accepts the invoice and, through updateMarkStates below, puts its
            // marks on our balance; any other value rejects it.
            invoice.setStatus(ACCEPTED.equals(header.getIsConfirm()) ? EgaisInvoiceStatus.ACCEPTED : EgaisInvoiceStatus.REJECTED);
            invoice.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            invoice.update();
            updateMarkStates(invoice, header.getTicketDate(), 1);
        });
    }

    /**
     * Saves a supplier's invoice to us, unless one with its shipper and identity was received already.
     */
    static void receiveInvoice(@NotNull EgaisReceivedData egaisReceivedData, @NotNull EgaisApiVersion version,
                               @NotNull String identity, @Nullable String number, @Nullable Date date,
                               @NotNull EgaisOrganization shipper, @NotNull EgaisOrganization consignee,
                               @NotNull List<EgaisInvoiceItem> items) {
        // The version is part of the name written to the log.
        String documentName = "WayBill " + version;
        EgaisProcessing.process(egaisReceivedData, documentName, department -> {
            String fsRarId = egaisReceivedData.getSourceRarId();
            // A repeated delivery, with the same FSRAR id, shipper and identity, is logged and
            // skipped, so organisations and products are saved only for a new invoice.
            if (RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                    .getEgaisInvoice(fsRarId, shipper.getClientRegId(), identity) != null) {
                LOG.info.format("%s %s of %s received again", documentName, identity, shipper.getClientRegId());
                return;
            }
            // Organisations and products go to the directory before the invoice is saved, so the
            // toOrgInfo lookups can find them later.
            EgaisEntitiesService.saveOrganization(shipper);
            EgaisEntitiesService.saveOrganization(consignee);
            // The invoice belongs to the department given by EgaisProcessing.process and records
            // the API version it came in.
            EgaisIncomingInvoice invoice = new EgaisIncomingInvoice(Guid.next(), fsRarId, department, version);
            invoice.setIdentity(identity);
            invoice.setNumber(number);
            invoice.setDate(date);
            invoice.setShipperId(shipper.getClientRegId());
            invoice.setConsigneeId(consignee.getClientRegId());
            // Each item's product is saved to the directory as the item is added.
            for (EgaisInvoiceItem item : items) {
                EgaisEntitiesService.saveProduct(item.getProductInfo());
                invoice.getItems().add(item);
            }
            invoice.setCreatedInfo(TerminalSessionImpl.getOperationInfo());
            invoice.save();
        });
    }

    /**
     * Applies the customer's act to our invoice it names: the quantities received, by position identity.
     */
    static void receiveAct(@NotNull EgaisReceivedData egaisReceivedData, @NotNull String isAccept, @NotNull String wbRegId,
                           @NotNull Map<String, BigDecimal> realQuantities) {
        EgaisProcessing.process(egaisReceivedData, "WayBillAct", department -> {
            EgaisOutgoingInvoice invoice = RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                    .getEgaisOutgoingInvoiceByWbRegId(egaisReceivedData.getSourceRarId(), wbRegId);
            if (invoice == null) {
                EgaisProcessing.ignore(egaisReceivedData, "WayBillAct", wbRegId);
                return;
            }
            // EgaisActType.of turns the isAccept value back into an act type.
            EgaisActType actType = EgaisActType.of(isAccept);
            invoice.updating();
            invoice.setActType(actType);
            // Real quantities are set by position identity; an identity not on the invoice is
            // skipped, and items the act does not list keep their real quantity.
            realQuantities.forEach((identity, quantity) -> {
                EgaisInvoiceItem item = invoice.findItem(identity);
                if (item != null) {
                    item.setRealQuantity(quantity);
                }
            });
            // Accepted and rejected map across; every other act type leaves the invoice at
            // DIFFERENCES, to be answered by our ConfirmTicket.
            invoice.setStatus(actType == EgaisActType.ACCEPTED ? EgaisInvoiceStatus.ACCEPTED
                    : actType == EgaisActType.REJECTED ? EgaisInvoiceStatus.REJECTED : EgaisInvoiceStatus.DIFFERENCES);
            invoice.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            invoice.update();
            // No date is passed, so dateOrNow uses the current time; marks leave our balance only
            // if the act accepted the invoice.
            updateMarkStates(invoice, null, 0);
        });
    }

    /**
     * Gives the invoice EGAIS registered its registration id: ours when we are its shipper, else a supplier's to us,
     * whose positions get their Form B (by position identity).
     */
    static void receiveRegistration(@NotNull EgaisReceivedData egaisReceivedData, @NotNull String identity,
                                    @NotNull String wbRegId, @NotNull String shipperId, @NotNull Map<String, String> formsB) {
        EgaisProcessing.process(egaisReceivedData, "Invoice registration", department -> {
            String fsRarId = egaisReceivedData.getSourceRarId();
            // We are the shipper when its id is the FSRAR id the document came to: the invoice is
            // our outgoing one, and it only gets its registration id.
            if (shipperId.equals(fsRarId)) {
                EgaisOutgoingInvoice invoice = RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                        .getEgaisOutgoingInvoice(fsRarId, identity);
                if (invoice == null) {
                    EgaisProcessing.ignore(egaisReceivedData, "Invoice registration", identity);
                    return;
                }
                invoice.updating();
                // Acts and confirm tickets later find this outgoing invoice by the registration id
                // set here.
                invoice.setWbRegId(wbRegId);
                invoice.update();
                return;
            }
            EgaisIncomingInvoice invoice = RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                    .getEgaisInvoice(fsRarId, shipperId, identity);
            if (invoice == null) {
                EgaisProcessing.ignore(egaisReceivedData, "Invoice registration", identity);
                return;
            }
            invoice.updating();
            invoice.setWbRegId(wbRegId);
            // Form B ids are set by position identity, and an unknown identity is skipped;
            // updateMarkStates needs these ids to move any marks.
            formsB.forEach((positionIdentity, formB) -> {
                EgaisInvoiceItem item = invoice.findItem(positionIdentity);
                if (item != null) {
                    item.setInformF2RegId(formB);
                }
            });
            invoice.update();
        });
    }

    /**
     * An accepted invoice: the marks of its positions are on our balance under their Forms B (markCount 1, an incoming
     * invoice we accepted) or have left it (0, our outgoing invoice its customer accepted).
     */
    private static void updateMarkStates(@NotNull EgaisInvoice invoice, @Nullable Date date, int markCount) {
        // Guards every caller: nothing moves unless the status is ACCEPTED.
        if (invoice.getStatus() != EgaisInvoiceStatus.ACCEPTED) {
            return;
        }
        for (EgaisInvoiceItem item : invoice.getItems()) {
            // Items with no marks, or with no Form B yet, are skipped.
            if (!item.getMarks().isEmpty() && item.getInformF2RegId() != null) {
                EgaisUnsealService.updateMarkStates(item.getInformF2RegId(), invoice.getWbRegId(),
                        item.getProductInfo().getAlcCode(), item.getMarks(), dateOrNow(date), markCount);
            }
        }
    }

    @NotNull
    private static Date dateOrNow(@Nullable Date date) {
        // A null date, as from an act, becomes the current time.
        return date != null ? date : new Date();
    }
}
