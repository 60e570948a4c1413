/*
 * Queries the entity cache for our own EGAIS documents: queries, shop and mark acts, and repeals.
 * Each list method goes through waiting, which keeps documents with status TO_SEND. The base
 * toSend then drops deleted ones and those of other FSRAR ids, and a predicate for each kind
 * narrows further by API version, direction, register or document type. The reply-id and repeal
 * lookups use findFirst instead: they return the first match or null, without the deletion check.
 */
package resto.external.egais.dao;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisDocumentStatus;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.EgaisRegister;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.model.entities.EgaisQueryResendInvoice;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;
import resto.external.egais.model.markinfo.EgaisMarkFix;
import resto.external.egais.model.markinfo.EgaisMarkUnFix;
import resto.external.egais.model.repeal.EgaisRequestRepeal;
import resto.external.egais.model.shop.EgaisShopIncoming;
import resto.external.egais.model.shop.EgaisShopTransfer;
import resto.external.egais.model.shop.EgaisShopTransferDirection;
import resto.external.egais.model.shop.EgaisShopWriteoff;

/**
 * Finds our queries, shop and mark acts and repeals.
 */
public class LoadedEgaisInternalDocumentsDao extends LoadedEgaisDocumentsDao {

    /**
     * The document of the class sent under the UTM's reply id: the query a reply answers.
     */
    @Nullable
    public <T extends EgaisInternalDocument> T getEgaisDocumentByReplyId(@NotNull Class<T> cls, @NotNull String replyId) {
        // Passing the class limits the search to that kind. For example, with EgaisQueryProduct a
        // shop act that has the same reply id is ignored, whereas the base
        // getEgaisDocumentByReplyId scans every EgaisDocument.
        return findFirst(cls, document -> replyId.equals(document.getReplyId()));
    }

    /**
     * The repeal of the document regId of fsRarId, of the kind, that waits for its answer.
     */
    @Nullable
    public EgaisRequestRepeal getEgaisRequestRepeal(@NotNull String fsRarId, @NotNull EgaisDocumentTypes documentType,
                                                    @NotNull String regId) {
        // A repeal matches only while getConfirmed() is null. Once it holds any value, this repeal
        // is skipped and the method can return null for the same regId.
        return findFirst(EgaisRequestRepeal.class, repeal -> fsRarId.equals(repeal.getFsRarId())
                && repeal.getDocumentType() == documentType && regId.equals(repeal.getRegId()) && repeal.getConfirmed() == null);
    }

    @NotNull
    public List<EgaisQueryOrganization> getEgaisQueryOrganizationsToSend(@NotNull String fsRarId, @NotNull EgaisApiVersion version) {
        // Organization queries are split on the set-TTN-version flag. Those without it come here,
        // filtered by API version; those with it go to getEgaisQuerySetTtnVersionToSend whatever
        // their version, so no waiting query is in both lists.
        return waiting(EgaisQueryOrganization.class, fsRarId, query -> !query.isSetTtnVersion() && query.getApiVersion() == version);
    }

    @NotNull
    public List<EgaisQueryOrganization> getEgaisQuerySetTtnVersionToSend(@NotNull String fsRarId) {
        // No API version filter applies to these queries.
        return waiting(EgaisQueryOrganization.class, fsRarId, EgaisQueryOrganization::isSetTtnVersion);
    }

    @NotNull
    public List<EgaisQueryProduct> getEgaisQueryProductsToSend(@NotNull String fsRarId, @NotNull EgaisApiVersion version) {
        return waiting(EgaisQueryProduct.class, fsRarId, query -> query.getApiVersion() == version);
    }

    @NotNull
    public List<EgaisQueryFormA> getEgaisQueryFormAToSend(@NotNull String fsRarId, @NotNull EgaisApiVersion version) {
        return waiting(EgaisQueryFormA.class, fsRarId, query -> query.getApiVersion() == version);
    }

    @NotNull
    public List<EgaisQueryNotAnsweredInvoices> getEgaisQueryNotAnsweredInvoicesToSend(@NotNull String fsRarId) {
        // The filter that accepts all leaves only the status, deletion and FSRAR id checks done by
        // waiting.
        return waiting(EgaisQueryNotAnsweredInvoices.class, fsRarId, query -> true);
    }

    @NotNull
    public List<EgaisQueryResendInvoice> getEgaisQueryResendInvoiceToSend(@NotNull String fsRarId) {
        // Same checks as above, with no filter of its own.
        return waiting(EgaisQueryResendInvoice.class, fsRarId, query -> true);
    }

    @NotNull
    public List<EgaisShopIncoming> getEgaisShopIncomingsToSend(@NotNull String fsRarId) {
        return waiting(EgaisShopIncoming.class, fsRarId, incoming -> true);
    }

    @NotNull
    public List<EgaisShopTransfer> getEgaisShopTransfersToSend(@NotNull String fsRarId, @NotNull EgaisShopTransferDirection direction) {
        // Returns only transfers in the requested direction, so covering every waiting transfer
        // takes one call per direction.
        return waiting(EgaisShopTransfer.class, fsRarId, transfer -> transfer.getDirection() == direction);
    }

    @NotNull
    public List<EgaisShopWriteoff> getEgaisShopWriteoffsToSend(@NotNull String fsRarId, @NotNull EgaisRegister register) {
        // Writeoffs are split by register, the way transfers are split by direction.
        return waiting(EgaisShopWriteoff.class, fsRarId, writeoff -> writeoff.getRegister() == register);
    }

    /**
     * Our repeals, or our answers to a customer's, of documents of the kind.
     */
    @NotNull
    public List<EgaisRequestRepeal> getEgaisRequestRepealsToSend(@NotNull String fsRarId, @NotNull EgaisDocumentTypes documentType) {
        // Repeals are filtered by the kind of document repealed; there is no API version filter.
        return waiting(EgaisRequestRepeal.class, fsRarId, repeal -> repeal.getDocumentType() == documentType);
    }

    @NotNull
    public List<EgaisMarkBalanceQuery> getEgaisMarkBalanceQueriesToSend(@NotNull String fsRarId) {
        return waiting(EgaisMarkBalanceQuery.class, fsRarId, query -> true);
    }

    @NotNull
    public List<EgaisMarkFix> getEgaisMarkFixToSend(@NotNull String fsRarId) {
        return waiting(EgaisMarkFix.class, fsRarId, fix -> true);
    }

    @NotNull
    public List<EgaisMarkUnFix> getEgaisMarkUnfixToSend(@NotNull String fsRarId) {
        return waiting(EgaisMarkUnFix.class, fsRarId, unfix -> true);
    }

    /**
     * Puts the TO_SEND status check ahead of the caller's filter, and toSend puts the deletion and
     * FSRAR id checks ahead of both. Because && short-circuits, the caller's filter runs only on
     * the department's non-deleted waiting documents.
     */
    private static <T extends EgaisInternalDocument> List<T> waiting(@NotNull Class<T> cls, @NotNull String fsRarId,
                                                                    @NotNull Predicate<T> filter) {
        return toSend(cls, fsRarId,
                document -> document.getStatus() == EgaisDocumentStatus.TO_SEND && filter.test(document));
    }
}
