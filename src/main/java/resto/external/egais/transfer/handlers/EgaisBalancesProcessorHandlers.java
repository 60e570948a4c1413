/*
 * Turns balance replies into stored balance documents. Two handlers take warehouse replies in two
 * schema versions and one takes sales-floor replies, and each runs the same steps in one
 * transaction. Each finds a document by reply id and resolves the department from the source RAR
 * id. It then updates the found document or, when a setting allows, creates one for a reply that
 * was never requested. Next it rebuilds the item list from the reply positions, saves the
 * document, marks it received and hands it to EgaisQueryProcessorHandlers. The methods share no
 * state besides the logger.
 */
package resto.external.egais.transfer.handlers;

import java.math.BigDecimal;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.caller.TerminalSessionImpl;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoExecutor;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.external.egais.EgaisHelper;
import resto.external.egais.dao.LoadedEgaisBalanceDocumentsDao;
import resto.external.egais.dto.generated.ReplyRestsShopV2;
import resto.external.egais.dto.generated.ReplyRestsV2;
import resto.external.egais.dto.generated.ReplyRestsV3;
import resto.external.egais.dto.generated.ShopPositionTypeV2;
import resto.external.egais.dto.generated.StockPositionType2;
import resto.external.egais.dto.generated.StockPositionTypeV2;
import resto.external.egais.model.EgaisProductInfo;
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentItem;
import resto.external.egais.model.balance.EgaisBalanceDocumentStatus;
import resto.external.egais.model.balance.EgaisBalanceDocumentType;
import resto.external.egais.model.numbers.EgaisDocumentNumberHelper;
import resto.external.egais.service.EgaisEntitiesService;
import resto.external.egais.transfer.EgaisReceivedData;
import resto.utils.log4j.RestoLogger;

/**
 * Static handlers only, with no instance state; each method is called once per received reply and
 * does all its work inside its own transaction.
 */
public class EgaisBalancesProcessorHandlers {
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Обработка остатков склада, ответ ReplyRestsV2.
     */
    public static void processBalanceResponseStoreV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyRestsV2 replyRests) {
        // Checked before the transaction is opened, so each handler must be called from outside an
        // executor context.
        RestoServiceLocator.get(RestoExecutor.class).assertNotInsideContext();

        // Lookup, creation and item rebuild all run in this one transaction; the early returns
        // inside the lambda end it without changing any document.
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // The raw reply id is used as the lookup key as it stands; when it is null the lookup
            // is skipped and the reply is treated as unrequested.
            String replyId = egaisReceivedData.getReplyId();
            EgaisBalanceDocument balanceDocument = null;
            if (replyId != null) {
                balanceDocument = RestoServiceLocator.get(LoadedEgaisBalanceDocumentsDao.class).getEgaisBalanceByReplyId(replyId);
            }

            // Any matching department is enough to go on; a reply whose source RAR id matches none
            // is dropped here, even if a document was found by reply id.
            Collection<DepartmentEntity> departments = EgaisHelper.tryResolveDepartmentsByFsRarId(egaisReceivedData.getSourceRarId());
            if (departments.isEmpty()) {
                LOG.warn.format("ReplyRestsV2 balances ignored without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                return;
            }

            // A null here only produces a warning; processing goes on and a newly created document
            // then gets a null department.
            DepartmentEntity department = EgaisHelper.tryResolveSingleDepartment(egaisReceivedData.getSourceRarId());
            if (department == null) {
                LOG.warn.format("Too many departments found for fsRarId %s: %s",
                        egaisReceivedData.getSourceRarId(), departments);
            }

            // No document matches the reply id, so the RestoProperties flag decides between
            // skipping the reply and creating a new document for it.
            if (balanceDocument == null) {
                if (!RestoServiceLocator.get(RestoProperties.class).isEgaisProcessDocumentsWithoutRequest()) {
                    LOG.info.format("Skipping ReplyRestsV2 balances received without our request: replyId = '%s', date %tF %<tT, %d positions.",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                    return;
                }

                LOG.warn.format("ReplyRestsV2 balances received without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                // The boolean argument is true only on this path, where the document is built for
                // a reply with no request; the type is STORE here and SHOP in the sales-floor
                // handler.
                balanceDocument = new EgaisBalanceDocument(
                        Guid.next(), EgaisBalanceDocumentType.STORE, true, egaisReceivedData.getSourceRarId(), department);
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                balanceDocument.setCreatedInfo(TerminalSessionImpl.getOperationInfo());
                // The number is generated before the first save, and it is checked again after the
                // save, with null passed as the second argument.
                EgaisDocumentNumberHelper.generateAndSaveNewDocumentNumber(balanceDocument);
                balanceDocument.save();

                EgaisDocumentNumberHelper.saveDocumentNumberWithValidationThrowing(balanceDocument, null);
            } else {
                // A document found by reply id keeps its type, department and number; only its
                // incoming date is overwritten with the reply date.
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("ReplyRestsV2 balances received for our request: replyId = '%s', date %tF %<tT, %d positions",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size()));
            }

            // Both branches meet here: the reply date also becomes the processed date, and a
            // document that was marked deleted is restored.
            balanceDocument.setDateProcessedByEgais(replyRests.getRestsDate());
            balanceDocument.setDeleted(false);
            balanceDocument.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            balanceDocument.updating();
            // The old items are dropped and rebuilt from the reply, so a repeated reply replaces
            // the items instead of adding to them; this happens between updating() and update().
            balanceDocument.getItems().clear();
            for (StockPositionTypeV2 stockPosition : replyRests.getProducts().getStockPosition()) {
                // Numbers are taken from the list size after the clear, so they run from one
                // without gaps: three positions get 1, 2 and 3.
                int itemNum = balanceDocument.getItems().size() + 1;

                EgaisProductInfo productInfo = EgaisEntityHandlers.toProductInfo(stockPosition.getProduct());
                // Product entities with this alcohol code are restored from deleted before the
                // item refers to them.
                EgaisEntitiesService.unDeleteProductEntitiesByCode(productInfo.getAlcCode());

                BigDecimal amount = stockPosition.getQuantity();
                // The null third argument makes the primary-unit amount depend only on the amount
                // and the product info; both values are kept on the item.
                BigDecimal amountInPrimaryUnit = EgaisHelper.calcAmountInPrimaryUnit(amount, productInfo, null);

                balanceDocument.getItems().add(new EgaisBalanceDocumentItem(
                        Guid.next(),
                        itemNum,
                        productInfo,
                        amount,
                        amountInPrimaryUnit,
                        stockPosition.getInformF1RegId(),
                        stockPosition.getInformF2RegId()
                ));
            }

            // Saves the rebuilt document and items, which closes the updating() call made before
            // the items were changed.
            balanceDocument.update();

            // The status is set only after update(), so a reply that is skipped above never
            // reaches the received status.
            balanceDocument.setBalanceStatus(EgaisBalanceDocumentStatus.REPLY_RECEIVED);
            // Called last, after the items are final, so it sees the complete document.
            EgaisQueryProcessorHandlers.updateProductV2IfApplicable(balanceDocument);
        });
    }

    /**
     * Обработка остатков склада, ответ ReplyRestsV3.
     */
    public static void processBalanceResponseStoreV3(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyRestsV3 replyRests) {
        RestoServiceLocator.get(RestoExecutor.class).assertNotInsideContext();

        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            // идентификатор запроса - часть после первого "-"
            String replyId = StringUtils.substringAfter(egaisReceivedData.getReplyId(), "-");
            EgaisBalanceDocument balanceDocument = null;
            // The version 3 lookup key is the text after the first dash only, so "A-42" gives "42"
            // and "A-B-C" gives "B-C"; a null reply id yields null and skips the lookup.
            if (replyId != null) {
                balanceDocument = RestoServiceLocator.get(LoadedEgaisBalanceDocumentsDao.class).getEgaisBalanceByReplyId(replyId);
            }

            Collection<DepartmentEntity> departments = EgaisHelper.tryResolveDepartmentsByFsRarId(egaisReceivedData.getSourceRarId());
            if (departments.isEmpty()) {
                LOG.warn.format("ReplyRestsV3 balances ignored without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                return;
            }

            DepartmentEntity department = EgaisHelper.tryResolveSingleDepartment(egaisReceivedData.getSourceRarId());
            if (department == null) {
                LOG.warn.format("Too many departments found for fsRarId %s: %s",
                        egaisReceivedData.getSourceRarId(), departments);
            }

            // Apart from the reply id and the position types, this version follows the same path
            // as the version 2 handler.
            if (balanceDocument == null) {
                if (!RestoServiceLocator.get(RestoProperties.class).isEgaisProcessDocumentsWithoutRequest()) {
                    LOG.info.format("Skipping ReplyRestsV3 balances received without our request: replyId = '%s', date %tF %<tT, %d positions.",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                    return;
                }

                LOG.warn.format("ReplyRestsV3 balances received without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size());
                balanceDocument = new EgaisBalanceDocument(
                        Guid.next(), EgaisBalanceDocumentType.STORE, true, egaisReceivedData.getSourceRarId(), department);
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                balanceDocument.setCreatedInfo(TerminalSessionImpl.getOperationInfo());
                EgaisDocumentNumberHelper.generateAndSaveNewDocumentNumber(balanceDocument);
                balanceDocument.save();

                EgaisDocumentNumberHelper.saveDocumentNumberWithValidationThrowing(balanceDocument, null);
            } else {
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("ReplyRestsV3 balances received for our request: replyId = '%s', date %tF %<tT, %d positions",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getStockPosition().size()));
            }

            balanceDocument.setDateProcessedByEgais(replyRests.getRestsDate());
            balanceDocument.setDeleted(false);
            balanceDocument.setModifiedInfo(TerminalSessionImpl.getOperationInfo());
            balanceDocument.updating();
            balanceDocument.getItems().clear();
            // Version 3 positions carry both form registration ids, and they are copied onto each
            // item as in version 2.
            for (StockPositionType2 stockPosition : replyRests.getProducts().getStockPosition()) {
                int itemNum = balanceDocument.getItems().size() + 1;

                EgaisProductInfo productInfo = EgaisEntityHandlers.toProductInfo(stockPosition.getProduct());
                EgaisEntitiesService.unDeleteProductEntitiesByCode(productInfo.getAlcCode());

                BigDecimal amount = stockPosition.getQuantity();
                BigDecimal amountInPrimaryUnit = EgaisHelper.calcAmountInPrimaryUnit(amount, productInfo, null);

                balanceDocument.getItems().add(new EgaisBalanceDocumentItem(
                        Guid.next(),
                        itemNum,
                        productInfo,
                        amount,
                        amountInPrimaryUnit,
                        stockPosition.getInformF1RegId(),
                        stockPosition.getInformF2RegId()
                ));
            }

            balanceDocument.update();

            balanceDocument.setBalanceStatus(EgaisBalanceDocumentStatus.REPLY_RECEIVED);
            EgaisQueryProcessorHandlers.updateProductV2IfApplicable(balanceDocument);
        });
    }

    /**
     * Обработка остатков торгового зала, ответ ReplyRestsShopV2. Справки позиций не сохраняются.
     */
    public static void processBalanceResponseShopV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyRestsShopV2 replyRests) {
        RestoServiceLocator.get(RestoExecutor.class).assertNotInsideContext();

        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            String replyId = egaisReceivedData.getReplyId();
            EgaisBalanceDocument balanceDocument = null;
            if (replyId != null) {
                balanceDocument = RestoServiceLocator.get(LoadedEgaisBalanceDocumentsDao.class).getEgaisBalanceByReplyId(replyId);
            }

            Collection<DepartmentEntity> departments = EgaisHelper.tryResolveDepartmentsByFsRarId(egaisReceivedData.getSourceRarId());
            if (departments.isEmpty()) {
                LOG.warn.format("ReplyRestsShopV2 balances ignored without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getShopPosition().size());
                return;
            }

            DepartmentEntity department = EgaisHelper.tryResolveSingleDepartment(egaisReceivedData.getSourceRarId());
            if (department == null) {
                LOG.warn.format("Too many departments found for fsRarId %s: %s",
                        egaisReceivedData.getSourceRarId(), departments);
            }

            // Same decision as in the warehouse handlers, but with the SHOP type and counts taken
            // from the shop positions.
            if (balanceDocument == null) {
                if (!RestoServiceLocator.get(RestoProperties.class).isEgaisProcessDocumentsWithoutRequest()) {
                    LOG.info.format("Skipping ReplyRestsShopV2 balances received without our request: replyId = '%s', date %tF %<tT, %d positions",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getShopPosition().size());
                    return;
                }

                LOG.warn.format("ReplyRestsShopV2 balances received without our request: replyId = '%s', date %tF %<tT, %d positions",
                        replyId, replyRests.getRestsDate(), replyRests.getProducts().getShopPosition().size());
                balanceDocument = new EgaisBalanceDocument(
                        Guid.next(), EgaisBalanceDocumentType.SHOP, true, egaisReceivedData.getSourceRarId(), department);
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                balanceDocument.setCreatedInfo(TerminalSessionImpl.getOperationInfo());

                EgaisDocumentNumberHelper.generateAndSaveNewDocumentNumber(balanceDocument);

                balanceDocument.save();

                EgaisDocumentNumberHelper.saveDocumentNumberWithValidationThrowing(balanceDocument, null);
            } else {
                balanceDocument.setDateIncoming(replyRests.getRestsDate());
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format(
                            "ReplyRestsShopV2 balances received for our request: replyId = '%s', date %tF %<tT, %d positions",
                            replyId, replyRests.getRestsDate(), replyRests.getProducts().getShopPosition().size()));
            }

            balanceDocument.setDateProcessedByEgais(replyRests.getRestsDate());
            balanceDocument.setDeleted(false);
            balanceDocument.setModifiedInfo(TerminalSessionImpl.getOperationInfo());

            balanceDocument.updating();
            balanceDocument.getItems().clear();
            // Each shop position becomes one item, numbered from one in reply order.
            for (ShopPositionTypeV2 shopPosition : replyRests.getProducts().getShopPosition()) {
                int itemNum = balanceDocument.getItems().size() + 1;
                EgaisProductInfo productInfo = EgaisEntityHandlers.toProductInfo(shopPosition.getProduct());
                EgaisEntitiesService.unDeleteProductEntitiesByCode(productInfo.getAlcCode());

                BigDecimal amount = shopPosition.getQuantity();
                BigDecimal amountInPrimaryUnit = EgaisHelper.calcAmountInPrimaryUnit(amount, productInfo, null);

                // The two null arguments stand in the place of the form registration ids, which
                // shop positions do not give, so sales-floor items never store them.
                balanceDocument.getItems().add(new EgaisBalanceDocumentItem(
                        Guid.next(),
                        itemNum,
                        productInfo,
                        amount,
                        amountInPrimaryUnit,
                        null,
                        null
                ));
            }

            balanceDocument.update();
            balanceDocument.setBalanceStatus(EgaisBalanceDocumentStatus.REPLY_RECEIVED);

            // As in the warehouse handlers, this runs after the status is set and inside the same
            // transaction.
            EgaisQueryProcessorHandlers.updateProductV2IfApplicable(balanceDocument);
        });
    }
}
