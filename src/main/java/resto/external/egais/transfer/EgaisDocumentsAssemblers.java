package resto.external.egais.transfer;

import resto.core.RestoServiceLocator;
import resto.external.egais.EgaisDocumentTypes;
import resto.external.egais.dao.LoadedEgaisBalanceDocumentsDao;
import resto.external.egais.dao.LoadedEgaisIncomingDocumentsDao;
import resto.external.egais.dao.LoadedEgaisInternalDocumentsDao;
import resto.external.egais.dao.LoadedEgaisOutgoingDocumentsDao;
import resto.external.egais.dto.generated.ActChargeOnShopTypeV2;
import resto.external.egais.dto.generated.ActFixBarCode;
import resto.external.egais.dto.generated.ActUnFixBarCode;
import resto.external.egais.dto.generated.ActWriteOffShopTypeV2;
import resto.external.egais.dto.generated.ActWriteOffTypeV4;
import resto.external.egais.dto.generated.ConfirmRepealWB;
import resto.external.egais.dto.generated.ConfirmTicketType;
import resto.external.egais.dto.generated.InfoVersionTTN;
import resto.external.egais.dto.generated.QueryFormF1F2;
import resto.external.egais.dto.generated.QueryParameters;
import resto.external.egais.dto.generated.RequestRepealACO;
import resto.external.egais.dto.generated.RequestRepealAWO;
import resto.external.egais.dto.generated.RequestRepealWB;
import resto.external.egais.dto.generated.TransferFromShopType;
import resto.external.egais.dto.generated.TransferToShopType;
import resto.external.egais.dto.generated.WayBillActType;
import resto.external.egais.dto.generated.WayBillActTypeV2;
import resto.external.egais.dto.generated.WayBillActTypeV3;
import resto.external.egais.dto.generated.WayBillActTypeV4;
import resto.external.egais.dto.generated.WayBillType;
import resto.external.egais.dto.generated.WayBillTypeV2;
import resto.external.egais.dto.generated.WayBillTypeV3;
import resto.external.egais.dto.generated.WayBillTypeV4;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisRegister;
import resto.external.egais.model.balance.EgaisBalanceDocument;
import resto.external.egais.model.balance.EgaisBalanceDocumentType;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.model.entities.EgaisQueryResendInvoice;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;
import resto.external.egais.model.markinfo.EgaisMarkFix;
import resto.external.egais.model.markinfo.EgaisMarkUnFix;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;
import resto.external.egais.model.repeal.EgaisRequestRepeal;
import resto.external.egais.model.shop.EgaisShopIncoming;
import resto.external.egais.model.shop.EgaisShopTransfer;
import resto.external.egais.model.shop.EgaisShopTransferDirection;
import resto.external.egais.model.shop.EgaisShopWriteoff;
import resto.external.egais.transfer.handlers.EgaisInvoicesV1AssemblerHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV2AssemblerHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV3AssemblerHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV4AssemblerHandlers;
import resto.external.egais.transfer.handlers.EgaisMarkAssemblers;
import resto.external.egais.transfer.handlers.EgaisQueryAssemblers;
import resto.external.egais.transfer.handlers.EgaisRequestRepealAssemblers;
import resto.external.egais.transfer.handlers.EgaisSendHandlers;
import resto.external.egais.transfer.handlers.EgaisShopAssemblers;

/**
 * Содержит ассемблеры для всех типов исходящих ЕГАИС-документов.
 */
public class EgaisDocumentsAssemblers {
    // Запрос клиентов (V1)
    public static final EgaisDocumentAssembler<EgaisQueryOrganization, QueryParameters> QUERY_PARTNER_V1_ASSEMBLER =
            new EgaisDocumentAssembler<EgaisQueryOrganization, QueryParameters>(
                    "opt/in/QueryPartner", // url
                    "QueryClients", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryOrganizationsToSend(fsRarId, EgaisApiVersion.V1), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryClients(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Запрос клиентов (V2)
    public static final EgaisDocumentAssembler<EgaisQueryOrganization, QueryParameters> QUERY_PARTNER_V2_ASSEMBLER =
            new EgaisDocumentAssembler<EgaisQueryOrganization, QueryParameters>(
                    "opt/in/QueryClients_v2", // url
                    "QueryClients_v2", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryOrganizationsToSend(fsRarId, EgaisApiVersion.V2), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryClientsV2(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Отсылка версии ТТН (форматов XML-документов)
    public static final EgaisDocumentAssembler<EgaisQueryOrganization, InfoVersionTTN> SET_TTN_VERSION_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/InfoVersionTTN", // url
                    "InfoVersionTTN", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQuerySetTtnVersionToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleInfoVersionTtn, // функция ассемблирования
                    (infoVersionTtn, document) -> document.setInfoVersionTTN(infoVersionTtn), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Запрос номенклатуры (V1)
    public static final EgaisDocumentAssembler<EgaisQueryProduct, QueryParameters> QUERY_NOMENCLATURE_V1_ASSEMBLER =
            new EgaisDocumentAssembler<EgaisQueryProduct, QueryParameters>(
                    "opt/in/QueryAP", // url
                    "QueryAPSingle", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryProductsToSend(fsRarId, EgaisApiVersion.V1), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryAP(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Запрос номенклатуры (V2)
    public static final EgaisDocumentAssembler<EgaisQueryProduct, QueryParameters> QUERY_NOMENCLATURE_V2_ASSEMBLER =
            new EgaisDocumentAssembler<EgaisQueryProduct, QueryParameters>(
                    "opt/in/QueryAP_v2", // url
                    "QueryAP_v2", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryProductsToSend(fsRarId, EgaisApiVersion.V2), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryAPV2(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Запрос информации по форме А
    public static final EgaisDocumentAssembler<EgaisQueryFormA, QueryFormF1F2> QUERY_FORM_A_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryFormF1", // url
                    "QueryFormF1", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryFormAToSend(fsRarId, EgaisApiVersion.V2), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleQueryForm1, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryFormF1(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Запрос неотвеченных ТТН
    public static final EgaisDocumentAssembler<EgaisQueryNotAnsweredInvoices, QueryParameters> QUERY_NOT_ANSWERED_INVOICES_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryNATTN", // url
                    "QueryNATTN", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryNotAnsweredInvoicesToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleNotAnsweredInvoicesQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryNATTN(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Повторный запрос недошедших ТТН
    public static final EgaisDocumentAssembler<EgaisQueryResendInvoice, QueryParameters> QUERY_RESEND_INVOICE_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryResendDoc", // url
                    "QueryResendDoc", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisQueryResendInvoiceToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleResendInvoiceQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryResendDoc(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    /**
     * Ассемблеры для документов подтверждения входящих накладных
     */
    // V1
    public static final EgaisDocumentAssembler<EgaisIncomingInvoice, WayBillActType> WAYBILL_ACT_V1_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBillAct", // url
                    "WayBillAct", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                            .getEgaisInvoicesToSend(fsRarId, EgaisApiVersion.V1), // доставщик документов к отправке из БД
                    EgaisInvoicesV1AssemblerHandlers::assembleEgaisIncomingInvoiceAct, // функция ассемблирования
                    (wayBillAct, document) -> document.setWayBillAct(wayBillAct), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendEgaisIncomingInvoiceAct // обработчик ответа
            );

    // V2
    public static final EgaisDocumentAssembler<EgaisIncomingInvoice, WayBillActTypeV2> WAYBILL_ACT_V2_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBillAct_v2", // url
                    "WayBillAct_v2", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                            .getEgaisInvoicesToSend(fsRarId, EgaisApiVersion.V2), // доставщик документов к отправке из БД
                    EgaisInvoicesV2AssemblerHandlers::assembleEgaisIncomingInvoiceActV2, // функция ассемблирования
                    (wayBillAct, document) -> document.setWayBillActV2(wayBillAct), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendEgaisIncomingInvoiceAct // обработчик ответа
            );

    // V3
    public static final EgaisDocumentAssembler<EgaisIncomingInvoice, WayBillActTypeV3> WAYBILL_ACT_V3_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBillAct_v3", // url
                    "WayBillAct_v3", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                            .getEgaisInvoicesToSend(fsRarId, EgaisApiVersion.V3), // доставщик документов к отправке из БД
                    EgaisInvoicesV3AssemblerHandlers::assembleEgaisIncomingInvoiceActV3, // функция ассемблирования
                    (wayBillAct, document) -> document.setWayBillActV3(wayBillAct), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendEgaisIncomingInvoiceAct // обработчик ответа
            );

    // v4
    public static final EgaisDocumentAssembler<EgaisIncomingInvoice, WayBillActTypeV4> WAYBILL_ACT_V4_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBillAct_v4", // url
                    "WayBillAct_v4", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisIncomingDocumentsDao.class)
                            .getEgaisInvoicesToSend(fsRarId, EgaisApiVersion.V4), // доставщик документов к отправке из БД
                    EgaisInvoicesV4AssemblerHandlers::assembleEgaisIncomingInvoiceActV4, // функция ассемблирования
                    (wayBillAct, document) -> document.setWayBillActV4(wayBillAct), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendEgaisIncomingInvoiceAct // обработчик ответа
            );

    /**
     * Ассемблеры для документов исходящих накладных
     */
    // V1
    public static final EgaisDocumentAssembler<EgaisOutgoingInvoice, WayBillType> WAYBILL_V1_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBill", // url
                    "WayBill", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                            .getEgaisOutgoingInvoicesToSend(fsRarId, EgaisApiVersion.V1), // доставщик документов к отправке из БД
                    EgaisInvoicesV1AssemblerHandlers::assembleEgaisOutgoingInvoiceV1, // функция ассемблирования
                    (wayBill, document) -> document.setWayBill(wayBill), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendOutgoingInvoice // обработчик ответа
            );

    // V2
    public static final EgaisDocumentAssembler<EgaisOutgoingInvoice, WayBillTypeV2> WAYBILL_V2_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBill_v2", // url
                    "WayBill_v2", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                            .getEgaisOutgoingInvoicesToSend(fsRarId, EgaisApiVersion.V2), // доставщик документов к отправке из БД
                    EgaisInvoicesV2AssemblerHandlers::assembleEgaisOutgoingInvoiceV2, // функция ассемблирования
                    (wayBill, document) -> document.setWayBillV2(wayBill), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendOutgoingInvoice // обработчик ответа
            );

    // V3
    public static final EgaisDocumentAssembler<EgaisOutgoingInvoice, WayBillTypeV3> WAYBILL_V3_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBill_v3", // url
                    "WayBill_v3", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                            .getEgaisOutgoingInvoicesToSend(fsRarId, EgaisApiVersion.V3), // доставщик документов к отправке из БД
                    EgaisInvoicesV3AssemblerHandlers::assembleEgaisOutgoingInvoiceV3, // функция ассемблирования
                    (wayBill, document) -> document.setWayBillV3(wayBill), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendOutgoingInvoice // обработчик ответа
            );

    // V4
    public static final EgaisDocumentAssembler<EgaisOutgoingInvoice, WayBillTypeV4> WAYBILL_V4_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBill_v4", // url
                    "WayBill_v4", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                            .getEgaisOutgoingInvoicesToSend(fsRarId, EgaisApiVersion.V4), // доставщик документов к отправке из БД
                    EgaisInvoicesV4AssemblerHandlers::assembleEgaisOutgoingInvoiceV4, // функция ассемблирования
                    (wayBill, document) -> document.setWayBillV4(wayBill), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendOutgoingInvoice // обработчик ответа
            );

    // Подтверждение исходящей акцептованной накладной
    public static final EgaisDocumentAssembler<EgaisOutgoingInvoice, ConfirmTicketType> WAYBILL_ACT_CONFIRM_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/WayBillTicket", // url
                    "WayBillTicket", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisOutgoingDocumentsDao.class)
                            .getEgaisOutgoingInvoicesToSendConfirmTicket(fsRarId), // доставщик документов к отправке из БД
                    EgaisInvoicesV1AssemblerHandlers::assembleConfirmTicket, // функция ассемблирования
                    (confirmTicket, document) -> document.setConfirmTicket(confirmTicket), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendConfirmTicket // обработчик ответа
            );

    // Запрос остатков с основных складов
    public static final EgaisDocumentAssembler<EgaisBalanceDocument, QueryParameters> BALANCE_STORE_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryRests_v3", // url
                    "QueryRests_v3", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisBalanceDocumentsDao.class)
                            .getEgaisBalancesToSend(fsRarId, EgaisBalanceDocumentType.STORE), // доставщик документов к отправке из БД
                    balance -> new QueryParameters(), // функция ассемблирования
                    (queryParameters, document) -> document.setQueryRestsV3(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendBalanceRequest // обработчик ответа
            );

    // Запрос остатков по торговым местам
    public static final EgaisDocumentAssembler<EgaisBalanceDocument, QueryParameters> BALANCE_SHOP_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryRestsShop_v2", // url
                    "QueryRestsShop_v2", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisBalanceDocumentsDao.class)
                            .getEgaisBalancesToSend(fsRarId, EgaisBalanceDocumentType.SHOP), // доставщик документов к отправке из БД
                    balance -> new QueryParameters(), // функция ассемблирования
                    (queryParameters, document) -> document.setQueryRestsShopV2(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendBalanceRequest // обработчик ответа
            );

    // Оприходование продукции на розничную точку
    public static final EgaisDocumentAssembler<EgaisShopIncoming, ActChargeOnShopTypeV2> INCOMING_SHOP_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ActChargeOnShop_v2", // url
                    "ActChargeOnShop", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisShopIncomingsToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisShopAssemblers::assembleIncomingShopV2, // функция ассемблирования
                    (act, document) -> document.setActChargeOnShopV2(act), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Перемещение в магазин
    public static final EgaisDocumentAssembler<EgaisShopTransfer, TransferToShopType> TRANSFER_TO_SHOP_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/TransferToShop", // url
                    "TransferToShop", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisShopTransfersToSend(fsRarId, EgaisShopTransferDirection.TO_SHOP), // доставщик документов к отправке из БД
                    EgaisShopAssemblers::assembleTransferToShop, // функция ассемблирования
                    (transfer, document) -> document.setTransferToShop(transfer), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Перемещение из магазина
    public static final EgaisDocumentAssembler<EgaisShopTransfer, TransferFromShopType> TRANSFER_FROM_SHOP_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/TransferFromShop", // url
                    "TransferFromShop", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisShopTransfersToSend(fsRarId, EgaisShopTransferDirection.FROM_SHOP), // доставщик документов к отправке из БД
                    EgaisShopAssemblers::assembleTransferFromShop, // функция ассемблирования
                    (transfer, document) -> document.setTransferFromShop(transfer), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Списание с остатков основного склада
    public static final EgaisDocumentAssembler<EgaisShopWriteoff, ActWriteOffTypeV4> WRITEOFF_STORE_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ActWriteOff_v4", // url
                    "ActWriteOff_v4", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisShopWriteoffsToSend(fsRarId, EgaisRegister.STORE), // доставщик документов к отправке из БД
                    EgaisShopAssemblers::assembleWriteOffV4, // функция ассемблирования
                    (act, document) -> document.setActWriteOffV4(act), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Списание с остатков магазина
    public static final EgaisDocumentAssembler<EgaisShopWriteoff, ActWriteOffShopTypeV2> WRITEOFF_SHOP_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ActWriteOffShop_v2", // url
                    "ActWriteOffShop", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisShopWriteoffsToSend(fsRarId, EgaisRegister.SHOP), // доставщик документов к отправке из БД
                    EgaisShopAssemblers::assembleWriteOffShopV2, // функция ассемблирования
                    (act, document) -> document.setActWriteOffShopV2(act), // линкер
                    EgaisShopAssemblers.FIX_MARK_CODE_INFO_FUNCTION, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Отмена оприходования продукции на рознице
    public static final EgaisDocumentAssembler<EgaisRequestRepeal, RequestRepealACO> REPEAL_SHOP_INCOMING_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/RequestRepealACO", // url
                    "RequestRepealACO", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisRequestRepealsToSend(fsRarId, EgaisDocumentTypes.EGAIS_SHOP_INCOMING), // доставщик документов к отправке из БД
                    EgaisRequestRepealAssemblers::assembleRepealShopIncoming, // функция ассемблирования
                    (request, document) -> document.setRequestRepealACO(request), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Отмена списания с остатков
    public static final EgaisDocumentAssembler<EgaisRequestRepeal, RequestRepealAWO> REPEAL_SHOP_WRITEOFF_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/RequestRepealAWO", // url
                    "RequestRepealAWO", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisRequestRepealsToSend(fsRarId, EgaisDocumentTypes.EGAIS_SHOP_WRITEOFF), // доставщик документов к отправке из БД
                    EgaisRequestRepealAssemblers::assembleRepealShopWriteoff, // функция ассемблирования
                    (request, document) -> document.setRequestRepealAWO(request), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Отмена оприходования торгового предприятия
    public static final EgaisDocumentAssembler<EgaisRequestRepeal, RequestRepealWB> REPEAL_WAYBILL_ACT_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/RequestRepealWB", // url
                    "RequestRepealWB", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisRequestRepealsToSend(fsRarId, EgaisDocumentTypes.EGAIS_INCOMING_INVOICE), // доставщик документов к отправке из БД
                    EgaisRequestRepealAssemblers::assembleRepealIncomingInvoiceAct, // функция ассемблирования
                    (request, document) -> document.setRequestRepealWB(request), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа

            );

    // Ассемблер подтверждения или отмены изменения статуса исходящей накладной
    public static final EgaisDocumentAssembler<EgaisRequestRepeal, ConfirmRepealWB> CONFIRM_REPEAL_WAYBILL_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ConfirmRepealWB", // url
                    "ConfirmRepealWB", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisRequestRepealsToSend(fsRarId, EgaisDocumentTypes.EGAIS_OUTGOING_INVOICE), // доставщик документов к отправке из БД
                    EgaisRequestRepealAssemblers::assembleConfirmRepealOutgoingInvoiceAct, // функция ассемблирования
                    (confirm, document) -> document.setConfirmRepealWB(confirm), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа

            );

    // Баланс с ИФ
    public static final EgaisDocumentAssembler<EgaisMarkBalanceQuery, QueryParameters> MARK_BALANCE_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/QueryRestBCode", // url
                    "QueryRestBCode", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisMarkBalanceQueriesToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisQueryAssemblers::assembleMarkQuery, // функция ассемблирования
                    (queryParameters, document) -> document.setQueryRestBCode(queryParameters), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Ввод ИФ в оборот
    public static final EgaisDocumentAssembler<EgaisMarkFix, ActFixBarCode> MARK_FIX_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ActFixBarCode", // url
                    "ActFixBarCode", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisMarkFixToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisMarkAssemblers::assembleFixBarCode, // функция ассемблирования
                    (act, document) -> document.setActFixBarCode(act), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    // Вывод ИФ из оборота
    public static final EgaisDocumentAssembler<EgaisMarkUnFix, ActUnFixBarCode> MARK_UNFIX_ASSEMBLER =
            new EgaisDocumentAssembler<>(
                    "opt/in/ActUnFixBarCode", // url
                    "ActUnFixBarCode", // node name
                    fsRarId -> RestoServiceLocator.get(LoadedEgaisInternalDocumentsDao.class)
                            .getEgaisMarkUnfixToSend(fsRarId), // доставщик документов к отправке из БД
                    EgaisMarkAssemblers::assembleUnFixBarCode, // функция ассемблирования
                    (act, document) -> document.setActUnFixBarCode(act), // линкер
                    null, // обработчик

                    EgaisSendHandlers::onSendInternalDocument // обработчик ответа
            );

    /**
     * Общий массив всех ассемблеров.
     */
    public static final EgaisDocumentAssembler<?, ?>[] ASSEMBLERS =
            {
                    // Запрос клиентов
                    QUERY_PARTNER_V1_ASSEMBLER,
                    QUERY_PARTNER_V2_ASSEMBLER,

                    // Отсылка версии ТТН (форматов XML-документов)
                    SET_TTN_VERSION_ASSEMBLER,

                    // Запрос номенклатуры
                    QUERY_NOMENCLATURE_V1_ASSEMBLER,
                    QUERY_NOMENCLATURE_V2_ASSEMBLER,

                    // Запрос информации по форме А
                    QUERY_FORM_A_ASSEMBLER,

                    // Запрос неотвеченных ТТН
                    QUERY_NOT_ANSWERED_INVOICES_ASSEMBLER,

                    // Повторный запрос недошедших ТТН
                    QUERY_RESEND_INVOICE_ASSEMBLER,

                    // Подтверждение входящих накладных
                    WAYBILL_ACT_V1_ASSEMBLER,
                    WAYBILL_ACT_V2_ASSEMBLER,
                    WAYBILL_ACT_V3_ASSEMBLER,
                    WAYBILL_ACT_V4_ASSEMBLER,

                    // Отправка исходящих накладных
                    WAYBILL_V1_ASSEMBLER,
                    WAYBILL_V2_ASSEMBLER,
                    WAYBILL_V3_ASSEMBLER,
                    WAYBILL_V4_ASSEMBLER,
                    WAYBILL_ACT_CONFIRM_ASSEMBLER,

                    // Запросы остатков
                    BALANCE_STORE_ASSEMBLER,
                    BALANCE_SHOP_ASSEMBLER,

                    // Розничные операции
                    INCOMING_SHOP_ASSEMBLER,
                    TRANSFER_TO_SHOP_ASSEMBLER,
                    TRANSFER_FROM_SHOP_ASSEMBLER,
                    WRITEOFF_STORE_ASSEMBLER,
                    WRITEOFF_SHOP_ASSEMBLER,

                    // Отмены документов
                    REPEAL_SHOP_INCOMING_ASSEMBLER,  // отмена оприходования на рознице
                    REPEAL_SHOP_WRITEOFF_ASSEMBLER,  // отмена списания с остатков
                    REPEAL_WAYBILL_ACT_ASSEMBLER,    // отмена оприходования
                    CONFIRM_REPEAL_WAYBILL_ASSEMBLER,// подтверждение или отмена смены статуса отменяемой исходящей накладной

                    // Взаимодействие с ИФ
                    MARK_BALANCE_ASSEMBLER,
                    MARK_FIX_ASSEMBLER,
                    MARK_UNFIX_ASSEMBLER,
            };

    /**
     * Holds only constants. Each assembler pairs a url on the UTM with one DocBody setter, and an
     * assembler left out of ASSEMBLERS cannot be reached through that array.
     */
    private EgaisDocumentsAssemblers() {
    }
}
