/*
 * Applies EGAIS replies to our queries. Each public handler except the last runs its work through
 * EgaisProcessing.process under the message's name. Directory replies convert every organisation
 * or product with EgaisEntityHandlers and save it through EgaisEntitiesService, then close the
 * matching query. Form A and unanswered-invoice replies close the query first and then store the
 * reply's data on it. closeQuery finds the query by the reply id of the received data, marks it
 * REPLY_RECEIVED and saves it; every change is wrapped in an updating() … update() pair.
 * updateProductV2IfApplicable runs outside EgaisProcessing and only saves the products of a
 * balance document's items.
 */
package resto.external.egais.transfer.handlers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.caller.TerminalSessionImpl;
import resto.core.RestoServiceLocator;
import resto.external.egais.dao.LoadedEgaisInternalDocumentsDao;
import resto.external.egais.dto.generated.NoAnswerTTN;
import resto.external.egais.dto.generated.NoAnswerType;
import resto.external.egais.dto.generated.OrgInfo;
import resto.external.egais.dto.generated.OrgInfoV2;
import resto.external.egais.dto.generated.ProductInfo;
import resto.external.egais.dto.generated.ProductInfoV2;
import resto.external.egais.dto.generated.ReplyAP;
import resto.external.egais.dto.generated.ReplyAPV2;
import resto.external.egais.dto.generated.ReplyClient;
import resto.external.egais.dto.generated.ReplyClientV2;
import resto.external.egais.dto.generated.ReplyForm1;
import resto.external.egais.model.EgaisDocumentStatus;
import resto.external.egais.model.EgaisInternalDocument;
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentItem;
import resto.external.egais.model.entities.EgaisNotAnsweredInvoice;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.service.EgaisEntitiesService;
import resto.external.egais.transfer.EgaisReceivedData;
import resto.utils.log4j.RestoLogger;

/**
 * Handlers for EGAIS's replies to our queries: the organisation and product directories, Form A certificates and the
 * invoices that wait for our act.
 */
public class EgaisQueryProcessorHandlers {
    /**
     * Used only by closeQuery, to log a reply whose reply id matches none of our queries.
     */
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Organisations found by our query (v1): the directory takes them in.
     */
    public static void processReplyClientV1(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyClient reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyClient", department -> {
            // Products are saved before the query is closed, so an empty client list saves nothing
            // but still closes the query.
            for (OrgInfo client : reply.getClients().getClient()) {
                EgaisEntitiesService.saveOrganization(EgaisEntityHandlers.toOrganization(client));
            }
            // The organisations are saved even when no query matches: closeQuery then only logs
            // and returns null.
            closeQuery(egaisReceivedData, EgaisQueryOrganization.class);
        });
    }

    /**
     * The v2 reply: the same steps as v1, but it reads OrgInfoV2 entries through the matching
     * toOrganization overload.
     */
    public static void processReplyClientV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyClientV2 reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyClient_v2", department -> {
            for (OrgInfoV2 client : reply.getClients().getClient()) {
                EgaisEntitiesService.saveOrganization(EgaisEntityHandlers.toOrganization(client));
            }
            closeQuery(egaisReceivedData, EgaisQueryOrganization.class);
        });
    }

    /**
     * Products found by our query (v1): the directory takes them in.
     */
    public static void processReplyAPV1(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyAP reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyAP", department -> {
            // As with organisations, an empty product list still reaches closeQuery.
            for (ProductInfo product : reply.getProducts().getProduct()) {
                EgaisEntitiesService.saveProduct(EgaisEntityHandlers.toProductInfo(product));
            }
            // The lookup is by EgaisQueryProduct, so a reply id that belongs to a query of another
            // class does not match.
            closeQuery(egaisReceivedData, EgaisQueryProduct.class);
        });
    }

    /**
     * The v2 product reply: the same as v1, with ProductInfoV2 converted by the matching
     * toProductInfo overload.
     */
    public static void processReplyAPV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyAPV2 reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyAP_v2", department -> {
            for (ProductInfoV2 product : reply.getProducts().getProduct()) {
                EgaisEntitiesService.saveProduct(EgaisEntityHandlers.toProductInfo(product));
            }
            closeQuery(egaisReceivedData, EgaisQueryProduct.class);
        });
    }

    /**
     * A Form A certificate: our query keeps what it tells.
     */
    public static void processReplyForm1(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyForm1 reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyForm1", department -> {
            // closeQuery has already saved the query with REPLY_RECEIVED, so the reply data is a
            // second update on top of it.
            EgaisQueryFormA query = closeQuery(egaisReceivedData, EgaisQueryFormA.class);
            // With no matching query the certificate is dropped after closeQuery's log line.
            if (query != null) {
                query.updating();
                // The product, quantity and bottling date of the certificate are kept together on
                // the query.
                query.setReply(EgaisEntityHandlers.toProductInfo(reply.getProduct()), reply.getQuantity(),
                        reply.getBottlingDate());
                query.update();
            }
        });
    }

    /**
     * The invoices to us that wait for our act: our query keeps the list.
     */
    public static void processReplyNoAnswerTTN(@NotNull EgaisReceivedData egaisReceivedData, @NotNull NoAnswerTTN reply) {
        EgaisProcessing.process(egaisReceivedData, "ReplyNoAnswerTTN", department -> {
            EgaisQueryNotAnsweredInvoices query = closeQuery(egaisReceivedData, EgaisQueryNotAnsweredInvoices.class);
            if (query != null) {
                query.updating();
                // The list is replaced, not merged, so receiving the same reply twice leaves each
                // invoice listed once.
                query.getInvoices().clear();
                for (NoAnswerType invoice : reply.getTtnlist().getNoAnswer()) {
                    // Each entry keeps the invoice's registration id, number, date and shipper as
                    // EGAIS sent them.
                    query.getInvoices().add(new EgaisNotAnsweredInvoice(
                            invoice.getWbRegId(), invoice.getTtnNumber(), invoice.getTtnDate(), invoice.getShipper()));
                }
                query.update();
            }
        });
    }

    /**
     * After a balance reply: the product directory takes in the products (v2 descriptions) of its items.
     */
    public static void updateProductV2IfApplicable(@NotNull EgaisBalanceDocument balanceDocument) {
        // An empty item list saves nothing; a product that is in several items is saved once for
        // each of them.
        for (EgaisBalanceDocumentItem item : balanceDocument.getItems()) {
            EgaisEntitiesService.saveProduct(item.getProductInfo());
        }
    }

    /**
     * Marks our query the reply answers as answered; null when the reply answers none.
     */
    @Nullable
    static <T extends EgaisInternalDocument> T closeQuery(@NotNull EgaisReceivedData egaisReceivedData,
                                                                  @NotNull Class<T> queryClass) {
        String replyId = egaisReceivedData.getReplyId();
        // A null reply id skips the lookup and goes straight to the log branch, which then prints
        // 'null' as the id.
        T query = replyId == null ? null
                : RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class).getEgaisDocumentByReplyId(queryClass, replyId);
        // Example: a ReplyAP whose reply id belongs to no EgaisQueryProduct logs "A reply to no
        // query of ours (EgaisQueryProduct)" and returns null.
        if (query == null) {
            LOG.info.format("A reply to no query of ours (%s): replyId = '%s'", queryClass.getSimpleName(), replyId);
            return null;
        }
        query.updating();
        query.setStatus(EgaisDocumentStatus.REPLY_RECEIVED);
        // The modification is stamped with the operation info of the current terminal session.
        query.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
        query.update();
        // The saved query is returned so that callers can store the reply's data on it.
        return query;
    }
}
