package resto.external.egais.transfer.handlers;

import org.jetbrains.annotations.NotNull;

import resto.caller.TerminalSessionImpl;
import resto.external.egais.dto.generated.A;
import resto.external.egais.model.EgaisDocument;
import resto.external.egais.model.EgaisDocumentStatus;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.EgaisInvoiceStatus;
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentStatus;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * What becomes of our document once the UTM took it: it keeps the reply id EGAIS's answers will carry and is sent.
 * Each runs in the exchange's transaction.
 */
public class EgaisSendHandlers {

    public static void onSendInternalDocument(@NotNull EgaisInternalDocument document, @NotNull A answer) {
        sent(document, answer);
        document.setStatus(EgaisDocumentStatus.SENT);
        document.update();
    }

    public static void onSendEgaisIncomingInvoiceAct(@NotNull EgaisIncomingInvoice invoice, @NotNull A answer) {
        sent(invoice, answer);
        invoice.setStatus(EgaisInvoiceStatus.SENT);
        invoice.update();
    }

    public static void onSendOutgoingInvoice(@NotNull EgaisOutgoingInvoice invoice, @NotNull A answer) {
        sent(invoice, answer);
        invoice.setStatus(EgaisInvoiceStatus.SENT);
        invoice.update();
    }

    /**
     * The invoice moves to CONFIRM_SENT rather than SENT. Its reply id is overwritten, so later
     * answers are matched to the ticket.
     */
    public static void onSendConfirmTicket(@NotNull EgaisOutgoingInvoice invoice, @NotNull A answer) {
        sent(invoice, answer);
        invoice.setStatus(EgaisInvoiceStatus.CONFIRM_SENT);
        invoice.update();
    }

    /**
     * The reply id is kept whole; the balance reply in the v3 format carries it after its first "-".
     */
    public static void onSendBalanceRequest(@NotNull EgaisBalanceDocument balance, @NotNull A answer) {
        // A balance request keeps its own status through setBalanceStatus, not setStatus.
        sent(balance, answer);
        balance.setBalanceStatus(EgaisBalanceDocumentStatus.SENT);
        balance.update();
    }

    /**
     * Must run before the caller's setters, since it calls updating(); the caller sets the status
     * and calls update(). Stores the answer's URL as the reply id and clears any earlier error.
     */
    private static void sent(@NotNull EgaisDocument document, @NotNull A answer) {
        document.updating();
        document.setReplyId(answer.getUrl());
        document.setError(null);
        document.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
    }
}
