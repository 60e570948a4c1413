/*
 * Routes an incoming EGAIS document body to the code that handles it. Each public constant pairs a
 * root element name with a DocBody accessor that pulls out one kind of payload and with a handler
 * method. The accessor and the handler are typed to the same payload class. getProcessor walks the
 * shared PROCESSORS array in its declared order and returns the first entry whose mapping function
 * yields a non-null value for the given body. The only shared state is this static,
 * never-reassigned set of constants.
 */
package resto.external.egais.transfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.dto.generated.ConfirmRepealWB;
import resto.external.egais.dto.generated.ConfirmTicketType;
import resto.external.egais.dto.generated.DocBody;
import resto.external.egais.dto.generated.NoAnswerTTN;
import resto.external.egais.dto.generated.ReplyAP;
import resto.external.egais.dto.generated.ReplyAPV2;
import resto.external.egais.dto.generated.ReplyClient;
import resto.external.egais.dto.generated.ReplyClientV2;
import resto.external.egais.dto.generated.ReplyForm1;
import resto.external.egais.dto.generated.ReplyRestBCode;
import resto.external.egais.dto.generated.ReplyRestBCodeV2;
import resto.external.egais.dto.generated.ReplyRestsShopV2;
import resto.external.egais.dto.generated.ReplyRestsV2;
import resto.external.egais.dto.generated.ReplyRestsV3;
import resto.external.egais.dto.generated.RequestRepealWB;
import resto.external.egais.dto.generated.TicketType;
import resto.external.egais.dto.generated.WayBillActType;
import resto.external.egais.dto.generated.WayBillActTypeV2;
import resto.external.egais.dto.generated.WayBillActTypeV3;
import resto.external.egais.dto.generated.WayBillActTypeV4;
import resto.external.egais.dto.generated.WayBillInformBRegType;
import resto.external.egais.dto.generated.WayBillInformF2RegType;
import resto.external.egais.dto.generated.WayBillType;
import resto.external.egais.dto.generated.WayBillTypeV2;
import resto.external.egais.dto.generated.WayBillTypeV3;
import resto.external.egais.dto.generated.WayBillTypeV4;
import resto.external.egais.transfer.handlers.EgaisBalancesProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV1ProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV2ProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV3ProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisInvoicesV4ProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisMarkProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisQueryProcessorHandlers;
import resto.external.egais.transfer.handlers.EgaisRequestRepealHandlers;

/**
 * Holds only static constants and one lookup method, and the private constructor blocks
 * instantiation, so every caller shares the same processor instances.
 */
@SuppressWarnings("rawtypes")
public class EgaisDocumentsProcessors
{
    //query replies
    public static final EgaisDocumentProcessor<ReplyClient> REPLY_CLIENT_V1 =
            new EgaisDocumentProcessor<>("ReplyClient", DocBody::getReplyClient, EgaisQueryProcessorHandlers::processReplyClientV1);

    /**
     * Each schema version is a separate entry with its own accessor; which version matches depends
     * only on which DocBody getter returns a non-null value.
     */
    public static final EgaisDocumentProcessor<ReplyClientV2> REPLY_CLIENT_V2 =
            new EgaisDocumentProcessor<>("ReplyClient_v2", DocBody::getReplyClientV2, EgaisQueryProcessorHandlers::processReplyClientV2);

    public static final EgaisDocumentProcessor<ReplyAP> REPLY_PRODUCT_V1 =
            new EgaisDocumentProcessor<>("ReplyAP", DocBody::getReplyAP, EgaisQueryProcessorHandlers::processReplyAPV1);

    public static final EgaisDocumentProcessor<ReplyAPV2> REPLY_PRODUCT_V2 =
            new EgaisDocumentProcessor<>("ReplyAP_v2", DocBody::getReplyAPV2, EgaisQueryProcessorHandlers::processReplyAPV2);

    public static final EgaisDocumentProcessor<ReplyForm1> REPLY_FORM_1 =
            new EgaisDocumentProcessor<>("ReplyForm1", DocBody::getReplyForm1, EgaisQueryProcessorHandlers::processReplyForm1);

    public static final EgaisDocumentProcessor<NoAnswerTTN> REPLY_NO_ANSWER_TTN_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyNoAnswerTTN", DocBody::getReplyNoAnswerTTN, EgaisQueryProcessorHandlers::processReplyNoAnswerTTN);

    //invoices
    public static final EgaisDocumentProcessor<WayBillType> WAY_BILL_V1_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBill", DocBody::getWayBill, EgaisInvoicesV1ProcessorHandlers::processWayBillV1);

    /**
     * Every WayBill version is sent to the handler class named for that version, and the acts
     * below follow the same split, V1 through V4.
     */
    public static final EgaisDocumentProcessor<WayBillTypeV2> WAY_BILL_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBill_v2", DocBody::getWayBillV2, EgaisInvoicesV2ProcessorHandlers::processWayBillV2);

    public static final EgaisDocumentProcessor<WayBillTypeV3> WAY_BILL_V3_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBill_v3", DocBody::getWayBillV3, EgaisInvoicesV3ProcessorHandlers::processWayBillV3);

    public static final EgaisDocumentProcessor<WayBillTypeV4> WAY_BILL_V4_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBill_v4", DocBody::getWayBillV4, EgaisInvoicesV4ProcessorHandlers::processWayBillV4);

    public static final EgaisDocumentProcessor<WayBillActType> WAY_BILL_ACT_V1_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBillAct", DocBody::getWayBillAct, EgaisInvoicesV1ProcessorHandlers::processWayBillAct);

    public static final EgaisDocumentProcessor<WayBillActTypeV2> WAY_BILL_ACT_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBillAct_v2", DocBody::getWayBillActV2, EgaisInvoicesV2ProcessorHandlers::processWayBillActV2);

    public static final EgaisDocumentProcessor<WayBillActTypeV3> WAY_BILL_ACT_V3_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBillAct_v3", DocBody::getWayBillActV3, EgaisInvoicesV3ProcessorHandlers::processWayBillActV3);

    public static final EgaisDocumentProcessor<WayBillActTypeV4> WAY_BILL_ACT_V4_PROCESSOR =
            new EgaisDocumentProcessor<>("WayBillAct_v4", DocBody::getWayBillActV4, EgaisInvoicesV4ProcessorHandlers::processWayBillActV4);

    //request repeal
    public static final EgaisDocumentProcessor<RequestRepealWB> REQUEST_REPEAL_PROCESSOR =
            new EgaisDocumentProcessor<>("RequestRepealWB", DocBody::getRequestRepealWB, EgaisRequestRepealHandlers::processInvoiceRequestRepeal);

    /**
     * Both repeal documents, the request and the confirmation, go to the same repeal handler class
     * under different methods.
     */
    public static final EgaisDocumentProcessor<ConfirmRepealWB> CONFIRM_REPEAL_PROCESSOR =
            new EgaisDocumentProcessor<>("ConfirmRepealWB", DocBody::getConfirmRepealWB, EgaisRequestRepealHandlers::processInvoiceConfirmRepeal);

    //BReg
    public static final EgaisDocumentProcessor<WayBillInformBRegType> BREG_V1_PROCESSOR =
            new EgaisDocumentProcessor<>("TTNInformBReg", DocBody::getTTNInformBReg, EgaisInvoicesV1ProcessorHandlers::processWayBillInformBReg);

    /**
     * The F2Reg form goes to the V2 invoice handlers, while TTNInformBReg above goes to the V1
     * handlers.
     */
    public static final EgaisDocumentProcessor<WayBillInformF2RegType> BREG_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("TTNInformF2Reg", DocBody::getTTNInformF2Reg, EgaisInvoicesV2ProcessorHandlers::processWayBillInformF2Reg);

    //ticket
    public static final EgaisDocumentProcessor<TicketType> TICKET_PROCESSOR =
            new EgaisDocumentProcessor<>("Ticket", DocBody::getTicket, EgaisInvoicesV1ProcessorHandlers::processTicket);

    /**
     * Both ticket kinds are routed to the V1 invoice handler class.
     */
    public static final EgaisDocumentProcessor<ConfirmTicketType> CONFIRM_TICKET_PROCESSOR =
            new EgaisDocumentProcessor<>("ConfirmTicket", DocBody::getConfirmTicket, EgaisInvoicesV1ProcessorHandlers::processConfirmTicket);

    //balance
    public static final EgaisDocumentProcessor<ReplyRestsV2> REPLY_RESTS_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyRests_v2", DocBody::getReplyRestsV2, EgaisBalancesProcessorHandlers::processBalanceResponseStoreV2);

    /**
     * In a ReplyRestsV3 payload, getProducts returns null when the Products element is absent.
     * When Products is present, getStockPosition gives a non-null but possibly empty list of
     * StockPositionType2, because the list is created on first access.
     */
    public static final EgaisDocumentProcessor<ReplyRestsV3> REPLY_RESTS_V3_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyRests_v3", DocBody::getReplyRestsV3, EgaisBalancesProcessorHandlers::processBalanceResponseStoreV3);

    /**
     * The shop balance reply uses its own accessor and handler, separate from the store replies V2
     * and V3.
     */
    public static final EgaisDocumentProcessor<ReplyRestsShopV2> REPLY_RESTS_SHOP_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyRestsShop_v2", DocBody::getReplyRestsShopV2, EgaisBalancesProcessorHandlers::processBalanceResponseShopV2);

    //mark
    public static final EgaisDocumentProcessor<ReplyRestBCode> REPLY_RESTS_BCODE_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyRestBCode", DocBody::getReplyRestBCode, EgaisMarkProcessorHandlers::processReplyRestBCode);

    /**
     * Replies of both versions go to the mark handler class, keyed by their own element names.
     */
    public static final EgaisDocumentProcessor<ReplyRestBCodeV2> REPLY_RESTS_BCODE_V2_PROCESSOR =
            new EgaisDocumentProcessor<>("ReplyRestBCode_v2", DocBody::getReplyRestBCodeV2, EgaisMarkProcessorHandlers::processReplyRestBCodeV2);

    /**
     * The order of this array is the match priority used by getProcessor. Each of the 25 constants
     * above appears exactly once. A new constant must also be added here, or getProcessor can
     * never return it.
     */
    public static final EgaisDocumentProcessor<?>[] PROCESSORS = {
            //query replies
            REPLY_CLIENT_V1, REPLY_CLIENT_V2, REPLY_PRODUCT_V1, REPLY_PRODUCT_V2, REPLY_FORM_1, REPLY_NO_ANSWER_TTN_PROCESSOR,
            //invoices
            WAY_BILL_V1_PROCESSOR, WAY_BILL_V2_PROCESSOR, WAY_BILL_V3_PROCESSOR, WAY_BILL_V4_PROCESSOR,
            WAY_BILL_ACT_V1_PROCESSOR, WAY_BILL_ACT_V2_PROCESSOR, WAY_BILL_ACT_V3_PROCESSOR, WAY_BILL_ACT_V4_PROCESSOR,
            //request repeal
            REQUEST_REPEAL_PROCESSOR, CONFIRM_REPEAL_PROCESSOR,
            //BReg
            BREG_V1_PROCESSOR, BREG_V2_PROCESSOR,
            //ticket
            TICKET_PROCESSOR, CONFIRM_TICKET_PROCESSOR,
            //balance
            REPLY_RESTS_V2_PROCESSOR, REPLY_RESTS_V3_PROCESSOR, REPLY_RESTS_SHOP_V2_PROCESSOR,
            //mark
            REPLY_RESTS_BCODE_PROCESSOR, REPLY_RESTS_BCODE_V2_PROCESSOR};

    /**
     * Returns the matching processor, or null when the body holds none of the listed payload
     * kinds, so callers must handle null.
     */
    @Nullable
    public static EgaisDocumentProcessor<?> getProcessor(@NotNull DocBody document)
    {
        // This is a linear scan with the first match winning. If a body had two payloads set, the
        // one listed earlier in PROCESSORS is chosen, for example WayBill before WayBillAct.
        for (EgaisDocumentProcessor<?> processor : PROCESSORS)
        {
            // The mapping function is applied only to test whether the payload is present. The
            // extracted value is discarded here, and only the processor is returned.
            if (processor.getMapFunction().apply(document) != null)
            {
                return processor;
            }
        }
        // Reached for a body with no payload set, or one whose payload type has no entry in
        // PROCESSORS.
        return null;
    }

    private EgaisDocumentsProcessors() {}
}
