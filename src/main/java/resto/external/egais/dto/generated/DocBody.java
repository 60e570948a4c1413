/*
 * Maps the body of one XML document to Java through JAXB, with one protected field for each child
 * element the body may carry, all in a single shared namespace. Unmarshalling fills the fields
 * whose elements appear in the input and leaves the rest null. Marshalling writes each non-null
 * field as a child element in the order of the propOrder list and skips the null ones. Callers
 * read and replace payloads through plain getter and setter pairs that store and return references
 * with no checks. Nothing here limits how many fields are set at once, so several elements can be
 * present in one body. The runtime records where parsing found the body through the locator field,
 * which the Locatable methods at the end expose.
 */
package resto.external.egais.dto.generated;

import com.sun.xml.internal.bind.Locatable;
import com.sun.xml.internal.bind.annotation.XmlLocation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocBody", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", propOrder = {
    "wayBill",
    "ticket",
    "wayBillAct",
    "confirmTicket",
    "ttnInformBReg",
    "actInventory",
    "actChargeOn",
    "actInventoryInformBReg",
    "queryAP",
    "querySSP",
    "querySP",
    "queryClients",
    "queryClientVersion",
    "queryRests",
    "queryFormBHistory",
    "queryResendDoc",
    "queryFormA",
    "queryFormB",
    "actWriteOff",
    "repProducedProduct",
    "repImportedProduct",
    "replySSP",
    "replySpirit",
    "replyClient",
    "replyAP",
    "replyRests",
    "replyFormA",
    "replyFormB",
    "replyHistFormB",
    "replyClientVersion",
    "queryRejectRepProduced",
    "queryRejectRepImported",
    "replySSPV2",
    "replySpiritV2",
    "replyClientV2",
    "replyAPV2",
    "replyAPV3",
    "replyRestsV2",
    "replyRestsV3",
    "replyForm1",
    "replyForm2",
    "replyHistForm2",
    "wayBillV2",
    "wayBillActV2",
    "actChargeOnV2",
    "actInventoryInformF2Reg",
    "ttnInformF2Reg",
    "queryAPV2",
    "queryAPV3",
    "querySSPV2",
    "querySPV2",
    "queryClientsV2",
    "queryRestsV2",
    "queryRestsV3",
    "queryFormF1",
    "queryFormF2",
    "actWriteOffV2",
    "transferFromShop",
    "transferToShop",
    "queryForm2History",
    "repInformF1Reg",
    "replyNoAnswerTTN",
    "queryNATTN",
    "queryRestsShopV2",
    "replyRestsShopV2",
    "asiiu",
    "asiiuTime",
    "actChargeOnShopV2",
    "actWriteOffShopV2",
    "infoVersionTTN",
    "queryBarcode",
    "replyBarcode",
    "requestRepealWB",
    "confirmRepealWB",
    "requestRepealACO",
    "requestRepealAWO",
    "queryRestsMini",
    "queryRestsMiniV3",
    "queryRestsShopMini",
    "replyRestsMini",
    "replyRestsMiniV3",
    "replyRestsShopMini",
    "requestAddFProducer",
    "requestAddProducts",
    "queryHistoryRestShop",
    "queryWriteOffCheque",
    "replyHistoryShop",
    "replyWriteOffCheque",
    "ascpNav",
    "asiiuSign",
    "asiiuTimeSign",
    "wayBillV3",
    "actWriteOffV3",
    "wayBillActV3",
    "repProducedProductV3",
    "repImportedProductV3",
    "queryRestBCode",
    "replyRestBCode",
    "replyRestBCodeV2",
    "actFixBarCode",
    "actUnFixBarCode",
    "queryParentHistForm2",
    "replyParentHistForm2",
    "ttnHistoryF2Reg",
    "carrierNotice",
    "carrierNoticeV4",
    "claimIssueFSM",
    "requestManufacturerFSM",
    "ttnShipmentFSM",
    "ttnIssueFSM",
    "rejectionNoticeFSM",
    "returnNoticeFSM",
    "recheckNotificationsFSM",
    "queryPlaceOfBusiness",
    "replyPlaceOfBusiness",
    "queryGenerationOpenKey",
    "replyGenerationOpenKey",
    "invoiceIssueAM",
    "invoiceExportFSM",
    "invoicePlannedImport",
    "notificationsBeginningTurnover",
    "chequeV3",
    "repProducedProductV4",
    "repImportedProductV4",
    "reportDestructionAMFSM",
    "requestRepealIPI",
    "requestRepealEFSM",
    "requestRepealIAM",
    "ttnShipmentReturnFSM",
    "ttnIssueReturnFSM",
    "referenceOfDeficiencies",
    "manufacturingNoticeFSM",
    "wayBillV4",
    "wayBillActV4",
    "route",
    "cancelRoute",
    "debtAbsence",
    "requestAdjustmentData",
    "actReceiptOnlineOrder",
    "actConfirmOnlineOrder",
    "actCancelOnlineOrder",
    "requestBalanceTransfer",
    "requestManufacturerFSMforCheck",
    "ticketRMCheck",
    "frapClaims",
    "frapClaimsCor",
    "applicationLicenses",
    "repProducedProductV5",
    "returnNotificationsFSM",
    "ttnInternalMoveFSM",
    "actWriteOffV4",
    "chequeV4"
})
public class DocBody implements Locatable
{

    // wayBill is first in propOrder, so when it is set it is written before every other child.
    // When the element is absent from parsed input the field stays null.
    @XmlElement(name = "WayBill", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillType wayBill;
    // The explicit name Ticket is needed because FIELD access would otherwise use the field name
    // ticket, with a lowercase first letter, as the element name. The same holds for every element
    // here, since each XML name starts with a capital.
    @XmlElement(name = "Ticket", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TicketType ticket;
    // The namespace is given on each element rather than inherited, so the element's qualified
    // name does not depend on any package-level schema settings.
    @XmlElement(name = "WayBillAct", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillActType wayBillAct;
    @XmlElement(name = "ConfirmTicket", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ConfirmTicketType confirmTicket;
    // The XML name starts TTN, the field starts ttn, and the accessors spell it TTNInformBReg.
    // Only the annotation name and the field name matter to binding. The mismatch in the accessor
    // names has no effect under FIELD access.
    @XmlElement(name = "TTNInformBReg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillInformBRegType ttnInformBReg;
    @XmlElement(name = "ActInventory", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActInventoryType actInventory;
    @XmlElement(name = "ActChargeOn", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActChargeOnType actChargeOn;
    // The field type ActInventoryInformBReg has the same name as its element, with no Type suffix,
    // unlike most neighbours such as ActInventoryType.
    @XmlElement(name = "ActInventoryInformBReg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActInventoryInformBReg actInventoryInformBReg;
    // QueryParameters is the type behind many query fields here, including querySSP, querySP,
    // queryClients, queryRests, the V2 and V3 forms, the Mini forms and queryPlaceOfBusiness.
    // Because the type is shared, only the field chosen, and so the element name written, tells
    // one query from another. A caller must set the field that matches the intended request, not
    // just any QueryParameters slot.
    @XmlElement(name = "QueryAP", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryAP;
    @XmlElement(name = "QuerySSP", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters querySSP;
    @XmlElement(name = "QuerySP", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters querySP;
    // queryClients and queryClientsV2 both hold QueryParameters. Setting both makes both elements
    // appear, QueryClients first, because of where each sits in propOrder.
    @XmlElement(name = "QueryClients", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryClients;
    @XmlElement(name = "QueryClientVersion", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryClientVersion;
    @XmlElement(name = "QueryRests", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRests;
    @XmlElement(name = "QueryFormBHistory", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryFormBHistory;
    // queryResendDoc shares the QueryParameters type with the other queries, so the element name
    // QueryResendDoc is all that marks the request as this kind.
    @XmlElement(name = "QueryResendDoc", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryResendDoc;
    // queryFormA and queryFormB share the QueryFormAB type. The same instance placed in both
    // fields would be written twice, once under each element name.
    @XmlElement(name = "QueryFormA", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryFormAB queryFormA;
    @XmlElement(name = "QueryFormB", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryFormAB queryFormB;
    // actWriteOff is the unsuffixed form. The V2, V3 and V4 forms are separate fields with their
    // own types and element names, so parsing one of them never fills this field.
    @XmlElement(name = "ActWriteOff", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActWriteOffType actWriteOff;
    @XmlElement(name = "RepProducedProduct", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepProducedType repProducedProduct;
    @XmlElement(name = "RepImportedProduct", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepImportedType repImportedProduct;
    // The reply fields from here onward mostly use a type named the same as the element, for
    // example ReplySSP for ReplySSP. Exceptions further down are listed where they occur.
    @XmlElement(name = "ReplySSP", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplySSP replySSP;
    @XmlElement(name = "ReplySpirit", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplySpirit replySpirit;
    @XmlElement(name = "ReplyClient", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyClient replyClient;
    @XmlElement(name = "ReplyAP", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyAP replyAP;
    @XmlElement(name = "ReplyRests", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRests replyRests;
    @XmlElement(name = "ReplyFormA", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyFormA replyFormA;
    @XmlElement(name = "ReplyFormB", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyFormB replyFormB;
    @XmlElement(name = "ReplyHistFormB", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyHistFormB replyHistFormB;
    @XmlElement(name = "ReplyClientVersion", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyClientVersion replyClientVersion;
    // queryRejectRepProduced and queryRejectRepImported have their own types rather than
    // QueryParameters, so their content is shaped independently of the generic queries.
    @XmlElement(name = "QueryRejectRepProduced", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryRejectRepProduced queryRejectRepProduced;
    @XmlElement(name = "QueryRejectRepImported", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryRejectRepImported queryRejectRepImported;
    // The XML name ReplySSP_v2 carries an underscore suffix that the Java field and type write as
    // V2. When matching an element seen in a payload to a field, search the annotation names, not
    // the field names.
    @XmlElement(name = "ReplySSP_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplySSPV2 replySSPV2;
    @XmlElement(name = "ReplySpirit_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplySpiritV2 replySpiritV2;
    @XmlElement(name = "ReplyClient_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyClientV2 replyClientV2;
    // replyAPV2 and replyAPV3 are separate slots with separate types, ReplyAPV2 and ReplyAPV3. An
    // input holding ReplyAP_v3 fills only replyAPV3 and leaves replyAP and replyAPV2 null.
    @XmlElement(name = "ReplyAP_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyAPV2 replyAPV2;
    @XmlElement(name = "ReplyAP_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyAPV3 replyAPV3;
    @XmlElement(name = "ReplyRests_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsV2 replyRestsV2;
    // ReplyRests_v3 is bound to replyRestsV3. A caller that only checks replyRests or replyRestsV2
    // will find null when the document used this element.
    @XmlElement(name = "ReplyRests_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsV3 replyRestsV3;
    // ReplyForm1, ReplyForm2 and ReplyHistForm2 follow directly after the V3 rests replies in
    // propOrder, and that position fixes where they are written.
    @XmlElement(name = "ReplyForm1", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyForm1 replyForm1;
    @XmlElement(name = "ReplyForm2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyForm2 replyForm2;
    @XmlElement(name = "ReplyHistForm2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyHistForm2 replyHistForm2;
    // wayBillV2 is a distinct field from wayBill, with its own WayBillTypeV2 type. If both are
    // set, both are written: WayBill first, then WayBill_v2 later in the sequence.
    @XmlElement(name = "WayBill_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillTypeV2 wayBillV2;
    @XmlElement(name = "WayBillAct_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillActTypeV2 wayBillActV2;
    @XmlElement(name = "ActChargeOn_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActChargeOnTypeV2 actChargeOnV2;
    @XmlElement(name = "ActInventoryInformF2Reg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActInventoryInformF2Reg actInventoryInformF2Reg;
    // As with ttnInformBReg, the accessors spell this field TTNInformF2Reg while the field itself
    // starts with lowercase ttn. Only the field name must match its propOrder entry.
    @XmlElement(name = "TTNInformF2Reg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillInformF2RegType ttnInformF2Reg;
    // QueryAP_v2 and QueryAP_v3 both bind QueryParameters, the same type as plain QueryAP. Which
    // element is written depends only on the field chosen among queryAP, queryAPV2 and queryAPV3.
    @XmlElement(name = "QueryAP_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryAPV2;
    @XmlElement(name = "QueryAP_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryAPV3;
    @XmlElement(name = "QuerySSP_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters querySSPV2;
    @XmlElement(name = "QuerySP_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters querySPV2;
    @XmlElement(name = "QueryClients_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryClientsV2;
    @XmlElement(name = "QueryRests_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsV2;
    @XmlElement(name = "QueryRests_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsV3;
    // queryFormF1 and queryFormF2 share QueryFormF1F2, the same pattern as queryFormA and
    // queryFormB with QueryFormAB.
    @XmlElement(name = "QueryFormF1", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryFormF1F2 queryFormF1;
    @XmlElement(name = "QueryFormF2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryFormF1F2 queryFormF2;
    @XmlElement(name = "ActWriteOff_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActWriteOffTypeV2 actWriteOffV2;
    // transferFromShop and transferToShop are adjacent in propOrder and use different types,
    // TransferFromShopType and TransferToShopType.
    @XmlElement(name = "TransferFromShop", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TransferFromShopType transferFromShop;
    @XmlElement(name = "TransferToShop", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TransferToShopType transferToShop;
    @XmlElement(name = "QueryForm2History", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryForm2History;
    // The field name repInformF1Reg differs from its type name, which carries an extra PI,
    // RepPIInformF1RegType. Use the type name when searching for the payload class.
    @XmlElement(name = "RepInformF1Reg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepPIInformF1RegType repInformF1Reg;
    // The element name ReplyNoAnswerTTN and the type name NoAnswerTTN differ. The type is used
    // only for this field here.
    @XmlElement(name = "ReplyNoAnswerTTN", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected NoAnswerTTN replyNoAnswerTTN;
    // QueryNATTN is another QueryParameters slot, so it is told apart from the other queries by
    // its element name alone.
    @XmlElement(name = "QueryNATTN", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryNATTN;
    @XmlElement(name = "QueryRestsShop_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsShopV2;
    @XmlElement(name = "ReplyRestsShop_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsShopV2 replyRestsShopV2;
    // asiiu and asiiuSign both hold an Asiiu, under the element names Asiiu and AsiiuSign. The
    // type alone cannot show which of the two a payload was read from.
    @XmlElement(name = "Asiiu", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected Asiiu asiiu;
    // asiiuTime and asiiuTimeSign share AsiiuTime in the same way that asiiu and asiiuSign share
    // Asiiu.
    @XmlElement(name = "AsiiuTime", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected AsiiuTime asiiuTime;
    @XmlElement(name = "ActChargeOnShop_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActChargeOnShopTypeV2 actChargeOnShopV2;
    @XmlElement(name = "ActWriteOffShop_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActWriteOffShopTypeV2 actWriteOffShopV2;
    // infoVersionTTN keeps the capitalised TTN at the end of its field name, unlike the
    // ttn-prefixed fields, because the lowercase applies only to a leading acronym.
    @XmlElement(name = "InfoVersionTTN", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected InfoVersionTTN infoVersionTTN;
    @XmlElement(name = "QueryBarcode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryBarcode queryBarcode;
    @XmlElement(name = "ReplyBarcode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyBarcode replyBarcode;
    // The repeal requests and their confirmation each have a type named after the element, so none
    // of them shares a payload class with another.
    @XmlElement(name = "RequestRepealWB", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealWB requestRepealWB;
    @XmlElement(name = "ConfirmRepealWB", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ConfirmRepealWB confirmRepealWB;
    @XmlElement(name = "RequestRepealACO", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealACO requestRepealACO;
    @XmlElement(name = "RequestRepealAWO", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealAWO requestRepealAWO;
    // The element name QueryRests_Mini has an underscore inside it, and the Java name drops it as
    // QueryRestsMini. This is not a version suffix, which matters when telling it apart from
    // QueryRests_Mini_v3 below.
    @XmlElement(name = "QueryRests_Mini", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsMini;
    // The XML name QueryRests_Mini_v3 carries both underscore parts, while the field name
    // queryRestsMiniV3 has neither.
    @XmlElement(name = "QueryRests_Mini_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsMiniV3;
    @XmlElement(name = "QueryRestsShop_Mini", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestsShopMini;
    // replyRestsMini, replyRestsMiniV3 and replyRestsShopMini follow the three Mini queries in
    // propOrder and each has its own reply type.
    @XmlElement(name = "ReplyRests_Mini", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsMini replyRestsMini;
    @XmlElement(name = "ReplyRests_Mini_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsMiniV3 replyRestsMiniV3;
    @XmlElement(name = "ReplyRestsShop_Mini", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestsShopMini replyRestsShopMini;
    // requestAddFProducer and requestAddProducts each carry their own payload type and sit next to
    // each other in propOrder.
    @XmlElement(name = "RequestAddFProducer", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestAddFProducer requestAddFProducer;
    @XmlElement(name = "RequestAddProducts", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestAddProducts requestAddProducts;
    @XmlElement(name = "QueryHistoryRestShop", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryHistoryRestShop;
    @XmlElement(name = "QueryWriteOffCheque", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryWriteOffCheque;
    // The element ReplyHistoryShop is bound to the type ReplyHistoryTransferShop, whose name does
    // not match the element.
    @XmlElement(name = "ReplyHistoryShop", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyHistoryTransferShop replyHistoryShop;
    // The element ReplyWriteOffCheque is bound to the type ReplyWOCheque, another case where the
    // type name differs from the element.
    @XmlElement(name = "ReplyWriteOffCheque", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyWOCheque replyWriteOffCheque;
    @XmlElement(name = "AscpNav", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected AscpNav ascpNav;
    // AsiiuSign reuses the Asiiu type already bound to asiiu.
    @XmlElement(name = "AsiiuSign", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected Asiiu asiiuSign;
    @XmlElement(name = "AsiiuTimeSign", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected AsiiuTime asiiuTimeSign;
    // WayBill_v3 follows the AsiiuTimeSign element in propOrder, well after WayBill_v2, so
    // versions of one document kind are not grouped together in the output order.
    @XmlElement(name = "WayBill_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillTypeV3 wayBillV3;
    @XmlElement(name = "ActWriteOff_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActWriteOffTypeV3 actWriteOffV3;
    @XmlElement(name = "WayBillAct_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillActTypeV3 wayBillActV3;
    @XmlElement(name = "RepProducedProduct_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepProducedTypeV3 repProducedProductV3;
    @XmlElement(name = "RepImportedProduct_v3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepImportedTypeV3 repImportedProductV3;
    // queryRestBCode is a QueryParameters slot, while both replies have dedicated types,
    // ReplyRestBCode and ReplyRestBCodeV2.
    @XmlElement(name = "QueryRestBCode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryRestBCode;
    @XmlElement(name = "ReplyRestBCode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestBCode replyRestBCode;
    @XmlElement(name = "ReplyRestBCode_v2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyRestBCodeV2 replyRestBCodeV2;
    // actFixBarCode and actUnFixBarCode are separate elements with separate types, so each action
    // is chosen by which field is set.
    @XmlElement(name = "ActFixBarCode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActFixBarCode actFixBarCode;
    @XmlElement(name = "ActUnFixBarCode", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActUnFixBarCode actUnFixBarCode;
    @XmlElement(name = "QueryParentHistForm2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryParentHistForm2;
    @XmlElement(name = "ReplyParentHistForm2", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyParentHistForm2 replyParentHistForm2;
    // The XML name starts TTN and the field starts ttn. The accessors keep TTN uppercase, as
    // getTTNHistoryF2Reg.
    @XmlElement(name = "TTNHistoryF2Reg", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNHistoryF2Reg ttnHistoryF2Reg;
    @XmlElement(name = "CarrierNotice", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected CarrierNotice carrierNotice;
    // CarrierNotice_v4 is the only versioned carrier notice field, and it maps its underscore
    // suffix to V4 like the other versioned elements.
    @XmlElement(name = "CarrierNotice_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected CarrierNoticeV4 carrierNoticeV4;
    // The FSM-suffixed fields from here mostly use a type with an added Type suffix, for example
    // ClaimIssueFSMType for ClaimIssueFSM. ManufacturingNoticeFSM further down is an exception.
    @XmlElement(name = "ClaimIssueFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ClaimIssueFSMType claimIssueFSM;
    @XmlElement(name = "RequestManufacturerFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestManufacturerFSMType requestManufacturerFSM;
    @XmlElement(name = "TTNShipmentFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNShipmentFSMType ttnShipmentFSM;
    @XmlElement(name = "TTNIssueFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNIssueFSMType ttnIssueFSM;
    @XmlElement(name = "RejectionNoticeFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RejectionNoticeFSMType rejectionNoticeFSM;
    @XmlElement(name = "ReturnNoticeFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReturnNoticeFSMType returnNoticeFSM;
    @XmlElement(name = "RecheckNotificationsFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RecheckNotificationsFSMType recheckNotificationsFSM;
    // QueryPlaceOfBusiness is the last QueryParameters slot in propOrder, and its reply has its
    // own type.
    @XmlElement(name = "QueryPlaceOfBusiness", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryParameters queryPlaceOfBusiness;
    @XmlElement(name = "ReplyPlaceOfBusiness", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyPlaceOfBusiness replyPlaceOfBusiness;
    // queryGenerationOpenKey uses a dedicated QueryGenerationOpenKeyType rather than
    // QueryParameters, unlike most other Query-named elements.
    @XmlElement(name = "QueryGenerationOpenKey", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected QueryGenerationOpenKeyType queryGenerationOpenKey;
    @XmlElement(name = "ReplyGenerationOpenKey", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReplyGenerationOpenKeyType replyGenerationOpenKey;
    @XmlElement(name = "InvoiceIssueAM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected InvoiceIssueAMType invoiceIssueAM;
    @XmlElement(name = "InvoiceExportFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected InvoiceExportFSMType invoiceExportFSM;
    @XmlElement(name = "InvoicePlannedImport", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected InvoicePlannedImportType invoicePlannedImport;
    @XmlElement(name = "NotificationsBeginningTurnover", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected NotificationsBeginningTurnoverType notificationsBeginningTurnover;
    // The XML name ChequeV3 has no underscore, unlike the _v-suffixed elements, so the element
    // name and the Java name agree here apart from the first letter.
    @XmlElement(name = "ChequeV3", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ChequeV3Type chequeV3;
    // RepProducedProduct_v4 and RepImportedProduct_v4 restore the underscore form, mapping to V4
    // in the field and type names.
    @XmlElement(name = "RepProducedProduct_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepProducedTypeV4 repProducedProductV4;
    @XmlElement(name = "RepImportedProduct_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepImportedTypeV4 repImportedProductV4;
    @XmlElement(name = "ReportDestructionAMFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReportDestructionAMFSMType reportDestructionAMFSM;
    @XmlElement(name = "RequestRepealIPI", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealIPI requestRepealIPI;
    @XmlElement(name = "RequestRepealEFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealEFSM requestRepealEFSM;
    @XmlElement(name = "RequestRepealIAM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestRepealIAM requestRepealIAM;
    // The return shipment and return issue fields are separate from ttnShipmentFSM and
    // ttnIssueFSM, with their own types.
    @XmlElement(name = "TTNShipmentReturnFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNShipmentReturnFSMType ttnShipmentReturnFSM;
    @XmlElement(name = "TTNIssueReturnFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNIssueReturnFSMType ttnIssueReturnFSM;
    @XmlElement(name = "ReferenceOfDeficiencies", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReferenceOfDeficiencies referenceOfDeficiencies;
    // ManufacturingNoticeFSM is bound to a type of the same name without the Type suffix most FSM
    // fields use.
    @XmlElement(name = "ManufacturingNoticeFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ManufacturingNoticeFSM manufacturingNoticeFSM;
    @XmlElement(name = "WayBill_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillTypeV4 wayBillV4;
    @XmlElement(name = "WayBillAct_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected WayBillActTypeV4 wayBillActV4;
    // route and cancelRoute bind the types Route and CancelRoute directly.
    @XmlElement(name = "Route", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected Route route;
    @XmlElement(name = "CancelRoute", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected CancelRoute cancelRoute;
    // The element DebtAbsence is bound to the type DebtAbsenceType.
    @XmlElement(name = "DebtAbsence", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected DebtAbsenceType debtAbsence;
    @XmlElement(name = "RequestAdjustmentData", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestAdjustmentData requestAdjustmentData;
    // The three online-order acts are adjacent in propOrder, so when more than one is set they are
    // written in the order receipt, confirm, cancel.
    @XmlElement(name = "ActReceiptOnlineOrder", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActReceiptOnlineOrderType actReceiptOnlineOrder;
    @XmlElement(name = "ActConfirmOnlineOrder", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActConfirmOnlineOrderType actConfirmOnlineOrder;
    @XmlElement(name = "ActCancelOnlineOrder", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActCancelOnlineOrderType actCancelOnlineOrder;
    @XmlElement(name = "RequestBalanceTransfer", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestBalanceTransfer requestBalanceTransfer;
    // The element name ends in lowercase forCheck, and the field keeps that exact spelling. A
    // propOrder entry spelled with a capital F would fail to match the field.
    @XmlElement(name = "RequestManufacturerFSMforCheck", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RequestManufacturerFSMforCheckType requestManufacturerFSMforCheck;
    @XmlElement(name = "TicketRMCheck", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TicketRMCheckType ticketRMCheck;
    @XmlElement(name = "FrapClaims", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected FrapClaimsType frapClaims;
    @XmlElement(name = "FrapClaimsCor", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected FrapClaimsCorType frapClaimsCor;
    // The element ApplicationLicenses is bound to ApplicationsType, a type name unrelated to the
    // element name.
    @XmlElement(name = "ApplicationLicenses", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ApplicationsType applicationLicenses;
    // RepProducedProduct_v5 has no matching RepImportedProduct_v5 field, so the versioned produced
    // and imported reports do not run in parallel past V4.
    @XmlElement(name = "RepProducedProduct_v5", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected RepProducedTypeV5 repProducedProductV5;
    @XmlElement(name = "ReturnNotificationsFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ReturnNotificationsFSMType returnNotificationsFSM;
    @XmlElement(name = "TTNInternalMoveFSM", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected TTNInternalMoveFSMType ttnInternalMoveFSM;
    // ActWriteOff_v4 sits near the end of propOrder, far from actWriteOff, actWriteOffV2 and
    // actWriteOffV3.
    @XmlElement(name = "ActWriteOff_v4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ActWriteOffTypeV4 actWriteOffV4;
    // chequeV4 is the last propOrder entry, so when set it is the final child element written. The
    // XML name has no underscore, as with ChequeV3.
    @XmlElement(name = "ChequeV4", namespace = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    protected ChequeV4Type chequeV4;
    // @XmlLocation has the JDK-bundled JAXB runtime store the parser's Locator here during
    // unmarshalling. @XmlTransient keeps the field out of the XML mapping, which is why propOrder
    // need not list it. In instances built in code the field stays null unless setSourceLocation
    // is called.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    // Returns the stored reference itself, not a copy, so changes made through it appear in the
    // next marshal of this body. The result is null when the element was absent.
    public WayBillType getWayBill() { return wayBill; }

    // The setter runs only when application code calls it, because under FIELD access the
    // unmarshaller assigns the field directly. Validation added here would not apply to parsed
    // documents.
    public void setWayBill(WayBillType value) {
        // The value is stored without checks. Passing null removes WayBill from the next
        // marshalled output, and setting another payload field does not clear this one.
        this.wayBill = value;
    }

    public TicketType getTicket() { return ticket; }

    public void setTicket(TicketType value) {
        this.ticket = value;
    }

    public WayBillActType getWayBillAct() { return wayBillAct; }

    public void setWayBillAct(WayBillActType value) {
        this.wayBillAct = value;
    }

    public ConfirmTicketType getConfirmTicket() { return confirmTicket; }

    public void setConfirmTicket(ConfirmTicketType value) {
        this.confirmTicket = value;
    }

    // The accessor names use TTN while the field is ttnInformBReg. With FIELD access JAXB never
    // derives a property from these accessors, so the mismatch is harmless.
    public WayBillInformBRegType getTTNInformBReg() { return ttnInformBReg; }

    public void setTTNInformBReg(WayBillInformBRegType value) {
        this.ttnInformBReg = value;
    }

    public ActInventoryType getActInventory() { return actInventory; }

    public void setActInventory(ActInventoryType value) {
        this.actInventory = value;
    }

    public ActChargeOnType getActChargeOn() { return actChargeOn; }

    public void setActChargeOn(ActChargeOnType value) {
        this.actChargeOn = value;
    }

    public ActInventoryInformBReg getActInventoryInformBReg() { return actInventoryInformBReg; }

    public void setActInventoryInformBReg(ActInventoryInformBReg value) {
        this.actInventoryInformBReg = value;
    }

    // Returns whatever QueryParameters instance was set or parsed for QueryAP. The same instance
    // may also be placed in other query fields by a caller, since nothing prevents sharing.
    public QueryParameters getQueryAP() { return queryAP; }

    public void setQueryAP(QueryParameters value) {
        this.queryAP = value;
    }

    public QueryParameters getQuerySSP() { return querySSP; }

    public void setQuerySSP(QueryParameters value) {
        this.querySSP = value;
    }

    public QueryParameters getQuerySP() { return querySP; }

    public void setQuerySP(QueryParameters value) {
        this.querySP = value;
    }

    public QueryParameters getQueryClients() { return queryClients; }

    public void setQueryClients(QueryParameters value) {
        this.queryClients = value;
    }

    public QueryParameters getQueryClientVersion() { return queryClientVersion; }

    public void setQueryClientVersion(QueryParameters value) {
        this.queryClientVersion = value;
    }

    public QueryParameters getQueryRests() { return queryRests; }

    public void setQueryRests(QueryParameters value) {
        this.queryRests = value;
    }

    public QueryParameters getQueryFormBHistory() { return queryFormBHistory; }

    public void setQueryFormBHistory(QueryParameters value) {
        this.queryFormBHistory = value;
    }

    public QueryParameters getQueryResendDoc() { return queryResendDoc; }

    public void setQueryResendDoc(QueryParameters value) {
        this.queryResendDoc = value;
    }

    // queryFormA and queryFormB return the same QueryFormAB type, so the getter called is what
    // identifies which form was requested.
    public QueryFormAB getQueryFormA() { return queryFormA; }

    public void setQueryFormA(QueryFormAB value) {
        this.queryFormA = value;
    }

    public QueryFormAB getQueryFormB() { return queryFormB; }

    public void setQueryFormB(QueryFormAB value) {
        this.queryFormB = value;
    }

    public ActWriteOffType getActWriteOff() { return actWriteOff; }

    public void setActWriteOff(ActWriteOffType value) {
        this.actWriteOff = value;
    }

    public RepProducedType getRepProducedProduct() { return repProducedProduct; }

    public void setRepProducedProduct(RepProducedType value) {
        this.repProducedProduct = value;
    }

    public RepImportedType getRepImportedProduct() { return repImportedProduct; }

    public void setRepImportedProduct(RepImportedType value) {
        this.repImportedProduct = value;
    }

    public ReplySSP getReplySSP() { return replySSP; }

    public void setReplySSP(ReplySSP value) {
        this.replySSP = value;
    }

    public ReplySpirit getReplySpirit() { return replySpirit; }

    public void setReplySpirit(ReplySpirit value) {
        this.replySpirit = value;
    }

    public ReplyClient getReplyClient() { return replyClient; }

    public void setReplyClient(ReplyClient value) {
        this.replyClient = value;
    }

    public ReplyAP getReplyAP() { return replyAP; }

    public void setReplyAP(ReplyAP value) {
        this.replyAP = value;
    }

    public ReplyRests getReplyRests() { return replyRests; }

    public void setReplyRests(ReplyRests value) {
        this.replyRests = value;
    }

    public ReplyFormA getReplyFormA() { return replyFormA; }

    public void setReplyFormA(ReplyFormA value) {
        this.replyFormA = value;
    }

    public ReplyFormB getReplyFormB() { return replyFormB; }

    public void setReplyFormB(ReplyFormB value) {
        this.replyFormB = value;
    }

    public ReplyHistFormB getReplyHistFormB() { return replyHistFormB; }

    public void setReplyHistFormB(ReplyHistFormB value) {
        this.replyHistFormB = value;
    }

    public ReplyClientVersion getReplyClientVersion() { return replyClientVersion; }

    public void setReplyClientVersion(ReplyClientVersion value) {
        this.replyClientVersion = value;
    }

    public QueryRejectRepProduced getQueryRejectRepProduced() { return queryRejectRepProduced; }

    public void setQueryRejectRepProduced(QueryRejectRepProduced value) {
        this.queryRejectRepProduced = value;
    }

    public QueryRejectRepImported getQueryRejectRepImported() { return queryRejectRepImported; }

    public void setQueryRejectRepImported(QueryRejectRepImported value) {
        this.queryRejectRepImported = value;
    }

    // The getter and setter names use V2 while the element is ReplySSP_v2. Only the annotation
    // name links the field to the XML.
    public ReplySSPV2 getReplySSPV2() { return replySSPV2; }

    public void setReplySSPV2(ReplySSPV2 value) {
        this.replySSPV2 = value;
    }

    public ReplySpiritV2 getReplySpiritV2() { return replySpiritV2; }

    public void setReplySpiritV2(ReplySpiritV2 value) {
        this.replySpiritV2 = value;
    }

    public ReplyClientV2 getReplyClientV2() { return replyClientV2; }

    public void setReplyClientV2(ReplyClientV2 value) {
        this.replyClientV2 = value;
    }

    public ReplyAPV2 getReplyAPV2() { return replyAPV2; }

    public void setReplyAPV2(ReplyAPV2 value) {
        this.replyAPV2 = value;
    }

    public ReplyAPV3 getReplyAPV3() { return replyAPV3; }

    public void setReplyAPV3(ReplyAPV3 value) {
        this.replyAPV3 = value;
    }

    public ReplyRestsV2 getReplyRestsV2() { return replyRestsV2; }

    public void setReplyRestsV2(ReplyRestsV2 value) {
        this.replyRestsV2 = value;
    }

    public ReplyRestsV3 getReplyRestsV3() { return replyRestsV3; }

    public void setReplyRestsV3(ReplyRestsV3 value) {
        this.replyRestsV3 = value;
    }

    public ReplyForm1 getReplyForm1() { return replyForm1; }

    public void setReplyForm1(ReplyForm1 value) {
        this.replyForm1 = value;
    }

    public ReplyForm2 getReplyForm2() { return replyForm2; }

    public void setReplyForm2(ReplyForm2 value) {
        this.replyForm2 = value;
    }

    public ReplyHistForm2 getReplyHistForm2() { return replyHistForm2; }

    public void setReplyHistForm2(ReplyHistForm2 value) {
        this.replyHistForm2 = value;
    }

    // The getter returns only the V2 slot. A body parsed from a document carrying WayBill,
    // WayBill_v3 or WayBill_v4 gives null here.
    public WayBillTypeV2 getWayBillV2() { return wayBillV2; }

    public void setWayBillV2(WayBillTypeV2 value) {
        this.wayBillV2 = value;
    }

    public WayBillActTypeV2 getWayBillActV2() { return wayBillActV2; }

    public void setWayBillActV2(WayBillActTypeV2 value) {
        this.wayBillActV2 = value;
    }

    public ActChargeOnTypeV2 getActChargeOnV2() { return actChargeOnV2; }

    public void setActChargeOnV2(ActChargeOnTypeV2 value) {
        this.actChargeOnV2 = value;
    }

    public ActInventoryInformF2Reg getActInventoryInformF2Reg() { return actInventoryInformF2Reg; }

    public void setActInventoryInformF2Reg(ActInventoryInformF2Reg value) {
        this.actInventoryInformF2Reg = value;
    }

    public WayBillInformF2RegType getTTNInformF2Reg() { return ttnInformF2Reg; }

    public void setTTNInformF2Reg(WayBillInformF2RegType value) {
        this.ttnInformF2Reg = value;
    }

    public QueryParameters getQueryAPV2() { return queryAPV2; }

    public void setQueryAPV2(QueryParameters value) {
        this.queryAPV2 = value;
    }

    public QueryParameters getQueryAPV3() { return queryAPV3; }

    public void setQueryAPV3(QueryParameters value) {
        this.queryAPV3 = value;
    }

    public QueryParameters getQuerySSPV2() { return querySSPV2; }

    public void setQuerySSPV2(QueryParameters value) {
        this.querySSPV2 = value;
    }

    public QueryParameters getQuerySPV2() { return querySPV2; }

    public void setQuerySPV2(QueryParameters value) {
        this.querySPV2 = value;
    }

    public QueryParameters getQueryClientsV2() { return queryClientsV2; }

    public void setQueryClientsV2(QueryParameters value) {
        this.queryClientsV2 = value;
    }

    public QueryParameters getQueryRestsV2() { return queryRestsV2; }

    public void setQueryRestsV2(QueryParameters value) {
        this.queryRestsV2 = value;
    }

    public QueryParameters getQueryRestsV3() { return queryRestsV3; }

    public void setQueryRestsV3(QueryParameters value) {
        this.queryRestsV3 = value;
    }

    public QueryFormF1F2 getQueryFormF1() { return queryFormF1; }

    public void setQueryFormF1(QueryFormF1F2 value) {
        this.queryFormF1 = value;
    }

    public QueryFormF1F2 getQueryFormF2() { return queryFormF2; }

    public void setQueryFormF2(QueryFormF1F2 value) {
        this.queryFormF2 = value;
    }

    public ActWriteOffTypeV2 getActWriteOffV2() { return actWriteOffV2; }

    public void setActWriteOffV2(ActWriteOffTypeV2 value) {
        this.actWriteOffV2 = value;
    }

    public TransferFromShopType getTransferFromShop() { return transferFromShop; }

    public void setTransferFromShop(TransferFromShopType value) {
        this.transferFromShop = value;
    }

    public TransferToShopType getTransferToShop() { return transferToShop; }

    public void setTransferToShop(TransferToShopType value) {
        this.transferToShop = value;
    }

    public QueryParameters getQueryForm2History() { return queryForm2History; }

    public void setQueryForm2History(QueryParameters value) {
        this.queryForm2History = value;
    }

    public RepPIInformF1RegType getRepInformF1Reg() { return repInformF1Reg; }

    public void setRepInformF1Reg(RepPIInformF1RegType value) {
        this.repInformF1Reg = value;
    }

    // Returns the NoAnswerTTN read from the ReplyNoAnswerTTN element, or null when the body
    // carries no such element.
    public NoAnswerTTN getReplyNoAnswerTTN() { return replyNoAnswerTTN; }

    public void setReplyNoAnswerTTN(NoAnswerTTN value) {
        this.replyNoAnswerTTN = value;
    }

    public QueryParameters getQueryNATTN() { return queryNATTN; }

    public void setQueryNATTN(QueryParameters value) {
        this.queryNATTN = value;
    }

    public QueryParameters getQueryRestsShopV2() { return queryRestsShopV2; }

    public void setQueryRestsShopV2(QueryParameters value) {
        this.queryRestsShopV2 = value;
    }

    public ReplyRestsShopV2 getReplyRestsShopV2() { return replyRestsShopV2; }

    public void setReplyRestsShopV2(ReplyRestsShopV2 value) {
        this.replyRestsShopV2 = value;
    }

    // Returns only the Asiiu element. An AsiiuSign element, although of the same type, is read
    // through getAsiiuSign instead.
    public Asiiu getAsiiu() { return asiiu; }

    public void setAsiiu(Asiiu value) {
        this.asiiu = value;
    }

    public AsiiuTime getAsiiuTime() { return asiiuTime; }

    public void setAsiiuTime(AsiiuTime value) {
        this.asiiuTime = value;
    }

    public ActChargeOnShopTypeV2 getActChargeOnShopV2() { return actChargeOnShopV2; }

    public void setActChargeOnShopV2(ActChargeOnShopTypeV2 value) {
        this.actChargeOnShopV2 = value;
    }

    public ActWriteOffShopTypeV2 getActWriteOffShopV2() { return actWriteOffShopV2; }

    public void setActWriteOffShopV2(ActWriteOffShopTypeV2 value) {
        this.actWriteOffShopV2 = value;
    }

    public InfoVersionTTN getInfoVersionTTN() { return infoVersionTTN; }

    public void setInfoVersionTTN(InfoVersionTTN value) {
        this.infoVersionTTN = value;
    }

    public QueryBarcode getQueryBarcode() { return queryBarcode; }

    public void setQueryBarcode(QueryBarcode value) {
        this.queryBarcode = value;
    }

    public ReplyBarcode getReplyBarcode() { return replyBarcode; }

    public void setReplyBarcode(ReplyBarcode value) {
        this.replyBarcode = value;
    }

    public RequestRepealWB getRequestRepealWB() { return requestRepealWB; }

    public void setRequestRepealWB(RequestRepealWB value) {
        this.requestRepealWB = value;
    }

    public ConfirmRepealWB getConfirmRepealWB() { return confirmRepealWB; }

    public void setConfirmRepealWB(ConfirmRepealWB value) {
        this.confirmRepealWB = value;
    }

    public RequestRepealACO getRequestRepealACO() { return requestRepealACO; }

    public void setRequestRepealACO(RequestRepealACO value) {
        this.requestRepealACO = value;
    }

    public RequestRepealAWO getRequestRepealAWO() { return requestRepealAWO; }

    public void setRequestRepealAWO(RequestRepealAWO value) {
        this.requestRepealAWO = value;
    }

    // Returns the slot for QueryRests_Mini, separate from getQueryRests and getQueryRestsMiniV3
    // even though all three return QueryParameters.
    public QueryParameters getQueryRestsMini() { return queryRestsMini; }

    public void setQueryRestsMini(QueryParameters value) {
        this.queryRestsMini = value;
    }

    public QueryParameters getQueryRestsMiniV3() { return queryRestsMiniV3; }

    public void setQueryRestsMiniV3(QueryParameters value) {
        this.queryRestsMiniV3 = value;
    }

    public QueryParameters getQueryRestsShopMini() { return queryRestsShopMini; }

    public void setQueryRestsShopMini(QueryParameters value) {
        this.queryRestsShopMini = value;
    }

    public ReplyRestsMini getReplyRestsMini() { return replyRestsMini; }

    public void setReplyRestsMini(ReplyRestsMini value) {
        this.replyRestsMini = value;
    }

    public ReplyRestsMiniV3 getReplyRestsMiniV3() { return replyRestsMiniV3; }

    public void setReplyRestsMiniV3(ReplyRestsMiniV3 value) {
        this.replyRestsMiniV3 = value;
    }

    public ReplyRestsShopMini getReplyRestsShopMini() { return replyRestsShopMini; }

    public void setReplyRestsShopMini(ReplyRestsShopMini value) {
        this.replyRestsShopMini = value;
    }

    public RequestAddFProducer getRequestAddFProducer() { return requestAddFProducer; }

    public void setRequestAddFProducer(RequestAddFProducer value) {
        this.requestAddFProducer = value;
    }

    public RequestAddProducts getRequestAddProducts() { return requestAddProducts; }

    public void setRequestAddProducts(RequestAddProducts value) {
        this.requestAddProducts = value;
    }

    public QueryParameters getQueryHistoryRestShop() { return queryHistoryRestShop; }

    public void setQueryHistoryRestShop(QueryParameters value) {
        this.queryHistoryRestShop = value;
    }

    public QueryParameters getQueryWriteOffCheque() { return queryWriteOffCheque; }

    public void setQueryWriteOffCheque(QueryParameters value) {
        this.queryWriteOffCheque = value;
    }

    public ReplyHistoryTransferShop getReplyHistoryShop() { return replyHistoryShop; }

    public void setReplyHistoryShop(ReplyHistoryTransferShop value) {
        this.replyHistoryShop = value;
    }

    public ReplyWOCheque getReplyWriteOffCheque() { return replyWriteOffCheque; }

    public void setReplyWriteOffCheque(ReplyWOCheque value) {
        this.replyWriteOffCheque = value;
    }

    public AscpNav getAscpNav() { return ascpNav; }

    public void setAscpNav(AscpNav value) {
        this.ascpNav = value;
    }

    // Returns the AsiiuSign payload, which has the same Asiiu type as getAsiiu but a different
    // element.
    public Asiiu getAsiiuSign() { return asiiuSign; }

    public void setAsiiuSign(Asiiu value) {
        this.asiiuSign = value;
    }

    public AsiiuTime getAsiiuTimeSign() { return asiiuTimeSign; }

    public void setAsiiuTimeSign(AsiiuTime value) {
        this.asiiuTimeSign = value;
    }

    public WayBillTypeV3 getWayBillV3() { return wayBillV3; }

    public void setWayBillV3(WayBillTypeV3 value) {
        this.wayBillV3 = value;
    }

    public ActWriteOffTypeV3 getActWriteOffV3() { return actWriteOffV3; }

    public void setActWriteOffV3(ActWriteOffTypeV3 value) {
        this.actWriteOffV3 = value;
    }

    public WayBillActTypeV3 getWayBillActV3() { return wayBillActV3; }

    public void setWayBillActV3(WayBillActTypeV3 value) {
        this.wayBillActV3 = value;
    }

    public RepProducedTypeV3 getRepProducedProductV3() { return repProducedProductV3; }

    public void setRepProducedProductV3(RepProducedTypeV3 value) {
        this.repProducedProductV3 = value;
    }

    public RepImportedTypeV3 getRepImportedProductV3() { return repImportedProductV3; }

    public void setRepImportedProductV3(RepImportedTypeV3 value) {
        this.repImportedProductV3 = value;
    }

    public QueryParameters getQueryRestBCode() { return queryRestBCode; }

    public void setQueryRestBCode(QueryParameters value) {
        this.queryRestBCode = value;
    }

    public ReplyRestBCode getReplyRestBCode() { return replyRestBCode; }

    public void setReplyRestBCode(ReplyRestBCode value) {
        this.replyRestBCode = value;
    }

    public ReplyRestBCodeV2 getReplyRestBCodeV2() { return replyRestBCodeV2; }

    public void setReplyRestBCodeV2(ReplyRestBCodeV2 value) {
        this.replyRestBCodeV2 = value;
    }

    public ActFixBarCode getActFixBarCode() { return actFixBarCode; }

    public void setActFixBarCode(ActFixBarCode value) {
        this.actFixBarCode = value;
    }

    public ActUnFixBarCode getActUnFixBarCode() { return actUnFixBarCode; }

    public void setActUnFixBarCode(ActUnFixBarCode value) {
        this.actUnFixBarCode = value;
    }

    public QueryParameters getQueryParentHistForm2() { return queryParentHistForm2; }

    public void setQueryParentHistForm2(QueryParameters value) {
        this.queryParentHistForm2 = value;
    }

    public ReplyParentHistForm2 getReplyParentHistForm2() { return replyParentHistForm2; }

    public void setReplyParentHistForm2(ReplyParentHistForm2 value) {
        this.replyParentHistForm2 = value;
    }

    // The accessor keeps TTN uppercase while the field is ttnHistoryF2Reg, matching the pattern of
    // the other TTN-named fields.
    public TTNHistoryF2Reg getTTNHistoryF2Reg() { return ttnHistoryF2Reg; }

    public void setTTNHistoryF2Reg(TTNHistoryF2Reg value) {
        this.ttnHistoryF2Reg = value;
    }

    public CarrierNotice getCarrierNotice() { return carrierNotice; }

    public void setCarrierNotice(CarrierNotice value) {
        this.carrierNotice = value;
    }

    public CarrierNoticeV4 getCarrierNoticeV4() { return carrierNoticeV4; }

    public void setCarrierNoticeV4(CarrierNoticeV4 value) {
        this.carrierNoticeV4 = value;
    }

    public ClaimIssueFSMType getClaimIssueFSM() { return claimIssueFSM; }

    public void setClaimIssueFSM(ClaimIssueFSMType value) {
        this.claimIssueFSM = value;
    }

    public RequestManufacturerFSMType getRequestManufacturerFSM() { return requestManufacturerFSM; }

    public void setRequestManufacturerFSM(RequestManufacturerFSMType value) {
        this.requestManufacturerFSM = value;
    }

    // Returns the TTNShipmentFSM payload. The return variant is held in ttnShipmentReturnFSM and
    // read through getTTNShipmentReturnFSM.
    public TTNShipmentFSMType getTTNShipmentFSM() { return ttnShipmentFSM; }

    public void setTTNShipmentFSM(TTNShipmentFSMType value) {
        this.ttnShipmentFSM = value;
    }

    public TTNIssueFSMType getTTNIssueFSM() { return ttnIssueFSM; }

    public void setTTNIssueFSM(TTNIssueFSMType value) {
        this.ttnIssueFSM = value;
    }

    public RejectionNoticeFSMType getRejectionNoticeFSM() { return rejectionNoticeFSM; }

    public void setRejectionNoticeFSM(RejectionNoticeFSMType value) {
        this.rejectionNoticeFSM = value;
    }

    public ReturnNoticeFSMType getReturnNoticeFSM() { return returnNoticeFSM; }

    public void setReturnNoticeFSM(ReturnNoticeFSMType value) {
        this.returnNoticeFSM = value;
    }

    public RecheckNotificationsFSMType getRecheckNotificationsFSM() { return recheckNotificationsFSM; }

    public void setRecheckNotificationsFSM(RecheckNotificationsFSMType value) {
        this.recheckNotificationsFSM = value;
    }

    public QueryParameters getQueryPlaceOfBusiness() { return queryPlaceOfBusiness; }

    public void setQueryPlaceOfBusiness(QueryParameters value) {
        this.queryPlaceOfBusiness = value;
    }

    public ReplyPlaceOfBusiness getReplyPlaceOfBusiness() { return replyPlaceOfBusiness; }

    public void setReplyPlaceOfBusiness(ReplyPlaceOfBusiness value) {
        this.replyPlaceOfBusiness = value;
    }

    public QueryGenerationOpenKeyType getQueryGenerationOpenKey() { return queryGenerationOpenKey; }

    public void setQueryGenerationOpenKey(QueryGenerationOpenKeyType value) {
        this.queryGenerationOpenKey = value;
    }

    public ReplyGenerationOpenKeyType getReplyGenerationOpenKey() { return replyGenerationOpenKey; }

    public void setReplyGenerationOpenKey(ReplyGenerationOpenKeyType value) {
        this.replyGenerationOpenKey = value;
    }

    public InvoiceIssueAMType getInvoiceIssueAM() { return invoiceIssueAM; }

    public void setInvoiceIssueAM(InvoiceIssueAMType value) {
        this.invoiceIssueAM = value;
    }

    public InvoiceExportFSMType getInvoiceExportFSM() { return invoiceExportFSM; }

    public void setInvoiceExportFSM(InvoiceExportFSMType value) {
        this.invoiceExportFSM = value;
    }

    public InvoicePlannedImportType getInvoicePlannedImport() { return invoicePlannedImport; }

    public void setInvoicePlannedImport(InvoicePlannedImportType value) {
        this.invoicePlannedImport = value;
    }

    public NotificationsBeginningTurnoverType getNotificationsBeginningTurnover() { return notificationsBeginningTurnover; }

    public void setNotificationsBeginningTurnover(NotificationsBeginningTurnoverType value) {
        this.notificationsBeginningTurnover = value;
    }

    // Returns the ChequeV3 payload only. A document carrying ChequeV4 fills chequeV4 instead and
    // leaves this null.
    public ChequeV3Type getChequeV3() { return chequeV3; }

    public void setChequeV3(ChequeV3Type value) {
        this.chequeV3 = value;
    }

    public RepProducedTypeV4 getRepProducedProductV4() { return repProducedProductV4; }

    public void setRepProducedProductV4(RepProducedTypeV4 value) {
        this.repProducedProductV4 = value;
    }

    public RepImportedTypeV4 getRepImportedProductV4() { return repImportedProductV4; }

    public void setRepImportedProductV4(RepImportedTypeV4 value) {
        this.repImportedProductV4 = value;
    }

    public ReportDestructionAMFSMType getReportDestructionAMFSM() { return reportDestructionAMFSM; }

    public void setReportDestructionAMFSM(ReportDestructionAMFSMType value) {
        this.reportDestructionAMFSM = value;
    }

    public RequestRepealIPI getRequestRepealIPI() { return requestRepealIPI; }

    public void setRequestRepealIPI(RequestRepealIPI value) {
        this.requestRepealIPI = value;
    }

    public RequestRepealEFSM getRequestRepealEFSM() { return requestRepealEFSM; }

    public void setRequestRepealEFSM(RequestRepealEFSM value) {
        this.requestRepealEFSM = value;
    }

    public RequestRepealIAM getRequestRepealIAM() { return requestRepealIAM; }

    public void setRequestRepealIAM(RequestRepealIAM value) {
        this.requestRepealIAM = value;
    }

    public TTNShipmentReturnFSMType getTTNShipmentReturnFSM() { return ttnShipmentReturnFSM; }

    public void setTTNShipmentReturnFSM(TTNShipmentReturnFSMType value) {
        this.ttnShipmentReturnFSM = value;
    }

    public TTNIssueReturnFSMType getTTNIssueReturnFSM() { return ttnIssueReturnFSM; }

    public void setTTNIssueReturnFSM(TTNIssueReturnFSMType value) {
        this.ttnIssueReturnFSM = value;
    }

    public ReferenceOfDeficiencies getReferenceOfDeficiencies() { return referenceOfDeficiencies; }

    public void setReferenceOfDeficiencies(ReferenceOfDeficiencies value) {
        this.referenceOfDeficiencies = value;
    }

    public ManufacturingNoticeFSM getManufacturingNoticeFSM() { return manufacturingNoticeFSM; }

    public void setManufacturingNoticeFSM(ManufacturingNoticeFSM value) {
        this.manufacturingNoticeFSM = value;
    }

    public WayBillTypeV4 getWayBillV4() { return wayBillV4; }

    public void setWayBillV4(WayBillTypeV4 value) {
        this.wayBillV4 = value;
    }

    public WayBillActTypeV4 getWayBillActV4() { return wayBillActV4; }

    public void setWayBillActV4(WayBillActTypeV4 value) {
        this.wayBillActV4 = value;
    }

    public Route getRoute() { return route; }

    public void setRoute(Route value) {
        this.route = value;
    }

    public CancelRoute getCancelRoute() { return cancelRoute; }

    public void setCancelRoute(CancelRoute value) {
        this.cancelRoute = value;
    }

    public DebtAbsenceType getDebtAbsence() { return debtAbsence; }

    public void setDebtAbsence(DebtAbsenceType value) {
        this.debtAbsence = value;
    }

    public RequestAdjustmentData getRequestAdjustmentData() { return requestAdjustmentData; }

    public void setRequestAdjustmentData(RequestAdjustmentData value) {
        this.requestAdjustmentData = value;
    }

    public ActReceiptOnlineOrderType getActReceiptOnlineOrder() { return actReceiptOnlineOrder; }

    public void setActReceiptOnlineOrder(ActReceiptOnlineOrderType value) {
        this.actReceiptOnlineOrder = value;
    }

    public ActConfirmOnlineOrderType getActConfirmOnlineOrder() { return actConfirmOnlineOrder; }

    public void setActConfirmOnlineOrder(ActConfirmOnlineOrderType value) {
        this.actConfirmOnlineOrder = value;
    }

    public ActCancelOnlineOrderType getActCancelOnlineOrder() { return actCancelOnlineOrder; }

    public void setActCancelOnlineOrder(ActCancelOnlineOrderType value) {
        this.actCancelOnlineOrder = value;
    }

    public RequestBalanceTransfer getRequestBalanceTransfer() { return requestBalanceTransfer; }

    public void setRequestBalanceTransfer(RequestBalanceTransfer value) {
        this.requestBalanceTransfer = value;
    }

    // The accessor names keep the lowercase forCheck spelling of the field and element.
    public RequestManufacturerFSMforCheckType getRequestManufacturerFSMforCheck() { return requestManufacturerFSMforCheck; }

    public void setRequestManufacturerFSMforCheck(RequestManufacturerFSMforCheckType value) {
        this.requestManufacturerFSMforCheck = value;
    }

    public TicketRMCheckType getTicketRMCheck() { return ticketRMCheck; }

    public void setTicketRMCheck(TicketRMCheckType value) {
        this.ticketRMCheck = value;
    }

    public FrapClaimsType getFrapClaims() { return frapClaims; }

    public void setFrapClaims(FrapClaimsType value) {
        this.frapClaims = value;
    }

    public FrapClaimsCorType getFrapClaimsCor() { return frapClaimsCor; }

    public void setFrapClaimsCor(FrapClaimsCorType value) {
        this.frapClaimsCor = value;
    }

    // The getter is named for the field applicationLicenses, while its return type is
    // ApplicationsType.
    public ApplicationsType getApplicationLicenses() { return applicationLicenses; }

    public void setApplicationLicenses(ApplicationsType value) {
        this.applicationLicenses = value;
    }

    public RepProducedTypeV5 getRepProducedProductV5() { return repProducedProductV5; }

    public void setRepProducedProductV5(RepProducedTypeV5 value) {
        this.repProducedProductV5 = value;
    }

    public ReturnNotificationsFSMType getReturnNotificationsFSM() { return returnNotificationsFSM; }

    public void setReturnNotificationsFSM(ReturnNotificationsFSMType value) {
        this.returnNotificationsFSM = value;
    }

    public TTNInternalMoveFSMType getTTNInternalMoveFSM() { return ttnInternalMoveFSM; }

    public void setTTNInternalMoveFSM(TTNInternalMoveFSMType value) {
        this.ttnInternalMoveFSM = value;
    }

    public ActWriteOffTypeV4 getActWriteOffV4() { return actWriteOffV4; }

    public void setActWriteOffV4(ActWriteOffTypeV4 value) {
        this.actWriteOffV4 = value;
    }

    // chequeV4 is the last payload accessor. It returns the final element in propOrder, or null
    // when ChequeV4 was not present.
    public ChequeV4Type getChequeV4() { return chequeV4; }

    // Like the other setters, this replaces the reference without checks, and null drops ChequeV4
    // from marshalled output.
    public void setChequeV4(ChequeV4Type value) {
        this.chequeV4 = value;
    }

    // These two methods implement Locatable over the locator field. sourceLocation returns the
    // Locator the runtime stored while unmarshalling, or null when the body was created in code.
    // setSourceLocation overwrites it with no checks, and because the field is transient to JAXB
    // the value never appears in marshalled XML.
    public Locator sourceLocation() { return locator; } public void setSourceLocation(Locator newLocator) { this.locator = newLocator; }
}
