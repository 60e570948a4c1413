package resto.external.egais.dto.generated;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
* Фабрика объектов для создания экземпляров в пакете resto.external.egais.dto.generated.
*/
@XmlRegistry
public class ObjectFactory {

    /**
     * The QName constants are built once and shared by the factory methods below. Each pairs a
     * namespace URI with a local element name, and JAXB matches elements on both parts. Changing
     * either string changes which XML element the wrapped value is read from or written to. The
     * empty namespace here means the "sign" element is unqualified, so it is written without any
     * namespace prefix.
     */
    private final static QName _Sign_QNAME = new QName("", "sign");
    /**
     * The ClientRef_v2 "State" must stay separate from the ClientRef "State" below. The local
     * names are equal, but the namespaces differ, so the two QNames are not equal and bind to
     * different elements.
     */
    private final static QName _OrgInfoExV2State_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef_v2", "State");
    private final static QName _OrgInfoExV2IsLicense_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef_v2", "isLicense");
    private final static QName _OrgInfoExV2VersionWB_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef_v2", "VersionWB");
    /**
     * INN, RNN and UNP are declared under the older ClientRef namespace. Both OrgInfoEx and
     * OrgInfo use these constants, so editing one edits the element name for both scopes.
     */
    private final static QName _OrgInfoExINN_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef", "INN");
    private final static QName _OrgInfoExRNN_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef", "RNN");
    private final static QName _OrgInfoExUNP_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef", "UNP");
    private final static QName _OrgInfoExState_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef", "State");
    /**
     * "bl" lives in CommonV3 and is scoped to Boxtype while carrying a Boxtype value. Because of
     * this the type can nest inside itself.
     */
    private final static QName _BoxtypeBl_QNAME = new QName("http://fsrar.ru/WEGAIS/CommonV3", "bl");
    private final static QName _BoxtypeBoxnum_QNAME = new QName("http://fsrar.ru/WEGAIS/CommonV3", "boxnum");
    /**
     * The two TSNUM constants have the same local name but different namespaces. TSReplyType and
     * TSType both use this first one, and AddTSType uses the RequestAddFProducer one.
     */
    private final static QName _TSReplyTypeTSNUM_QNAME = new QName("http://fsrar.ru/WEGAIS/ClientRef_v2", "TSNUM");
    private final static QName _AddTSTypeTSNUM_QNAME = new QName("http://fsrar.ru/WEGAIS/RequestAddFProducer", "TSNUM");
    private final static QName _AmccatAmcvol_QNAME = new QName("http://fsrar.ru/WEGAIS/CommonV3", "amcvol");

    /**
     * Создать Фабрику объектов для создания экземпляров в пакете: resto.external.egais.dto.generated
     */
    public ObjectFactory() {
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV4 }
     */
    public ActWriteOffTypeV4 createActWriteOffTypeV4() {
        // Every no-argument create method returns a new, separate instance on each call. The
        // factory keeps no state apart from the static QName constants, so callers own what they
        // receive.
        return new ActWriteOffTypeV4();
    }

    /**
     * Создать экземпляр {@link ActWriteOffPositionType4 }
     */
    public ActWriteOffPositionType4 createActWriteOffPositionType4() {
        return new ActWriteOffPositionType4();
    }

    /**
     * Создать экземпляр {@link ReferenceOfDeficiencies }
     */
    public ReferenceOfDeficiencies createReferenceOfDeficiencies() {
        return new ReferenceOfDeficiencies();
    }

    /**
     * Создать экземпляр {@link NotificationsBeginningTurnoverType }
     */
    public NotificationsBeginningTurnoverType createNotificationsBeginningTurnoverType() {
        return new NotificationsBeginningTurnoverType();
    }

    /**
     * Создать экземпляр {@link ClaimIssueFSMType }
     */
    public ClaimIssueFSMType createClaimIssueFSMType() {
        return new ClaimIssueFSMType();
    }

    /**
     * Создать экземпляр {@link CarrierNotice }
     */
    public CarrierNotice createCarrierNotice() {
        return new CarrierNotice();
    }

    /**
     * Создать экземпляр {@link ReplyParentHistForm2 }
     */
    public ReplyParentHistForm2 createReplyParentHistForm2() {
        return new ReplyParentHistForm2();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV3 }
     */
    public RepImportedTypeV3 createRepImportedTypeV3() {
        return new RepImportedTypeV3();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV3 }
     */
    public WayBillTypeV3 createWayBillTypeV3() {
        return new WayBillTypeV3();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV3 }
     */
    public PositionTypeTtnV3 createPositionTypeTtnV3() {
        return new PositionTypeTtnV3();
    }

    /**
     * Создать экземпляр {@link NoAnswerTTN }
     */
    public NoAnswerTTN createNoAnswerTTN() {
        return new NoAnswerTTN();
    }

    /**
     * Создать экземпляр {@link TransferToShopType }
     */
    public TransferToShopType createTransferToShopType() {
        return new TransferToShopType();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV2 }
     */
    public ActWriteOffTypeV2 createActWriteOffTypeV2() {
        return new ActWriteOffTypeV2();
    }

    /**
     * Создать экземпляр {@link ReplyHistForm2 }
     */
    public ReplyHistForm2 createReplyHistForm2() {
        return new ReplyHistForm2();
    }

    /**
     * Создать экземпляр {@link ReplyRestsV2 }
     */
    public ReplyRestsV2 createReplyRestsV2() {
        return new ReplyRestsV2();
    }

    /**
     * Создать экземпляр {@link ReplyAPV3 }
     */
    public ReplyAPV3 createReplyAPV3() {
        return new ReplyAPV3();
    }

    /**
     * Создать экземпляр {@link ReplySSPV2 }
     */
    public ReplySSPV2 createReplySSPV2() {
        return new ReplySSPV2();
    }

    /**
     * Создать экземпляр {@link QueryParameters }
     */
    public QueryParameters createQueryParameters() {
        return new QueryParameters();
    }

    /**
     * Создать экземпляр {@link InformInvPositionType }
     */
    public InformInvPositionType createInformInvPositionType() {
        return new InformInvPositionType();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformBReg }
     */
    public ActInventoryInformBReg createActInventoryInformBReg() {
        return new ActInventoryInformBReg();
    }

    /**
     * Создать экземпляр {@link WayBillActType }
     */
    public WayBillActType createWayBillActType() {
        return new WayBillActType();
    }

    /**
     * Создать экземпляр {@link ReturnNoticeFSMType }
     */
    public ReturnNoticeFSMType createReturnNoticeFSMType() {
        return new ReturnNoticeFSMType();
    }

    /**
     * Создать экземпляр {@link ReplyPlaceOfBusiness }
     */
    public ReplyPlaceOfBusiness createReplyPlaceOfBusiness() {
        return new ReplyPlaceOfBusiness();
    }

    /**
     * Создать экземпляр {@link ReplyHistFormB }
     */
    public ReplyHistFormB createReplyHistFormB() {
        return new ReplyHistFormB();
    }

    /**
     * Создать экземпляр {@link ReplyAP }
     */
    public ReplyAP createReplyAP() {
        return new ReplyAP();
    }

    /**
     * Создать экземпляр {@link ManufacturingNoticeFSM }
     */
    public ManufacturingNoticeFSM createManufacturingNoticeFSM() {
        return new ManufacturingNoticeFSM();
    }

    /**
     * Создать экземпляр {@link ReplyBarcode }
     */
    public ReplyBarcode createReplyBarcode() {
        return new ReplyBarcode();
    }

    /**
     * Создать экземпляр {@link ActChargeOnShopTypeV2 }
     */
    public ActChargeOnShopTypeV2 createActChargeOnShopTypeV2() {
        return new ActChargeOnShopTypeV2();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMType }
     */
    public RequestManufacturerFSMType createRequestManufacturerFSMType() {
        return new RequestManufacturerFSMType();
    }

    /**
     * Создать экземпляр {@link RepPIInformF1RegType }
     */
    public RepPIInformF1RegType createRepPIInformF1RegType() {
        return new RepPIInformF1RegType();
    }

    /**
     * Создать экземпляр {@link CarrierNoticeV4 }
     */
    public CarrierNoticeV4 createCarrierNoticeV4() {
        return new CarrierNoticeV4();
    }

    /**
     * Создать экземпляр {@link ReplySpirit }
     */
    public ReplySpirit createReplySpirit() {
        return new ReplySpirit();
    }

    /**
     * Создать экземпляр {@link ConfirmTicketType }
     */
    public ConfirmTicketType createConfirmTicketType() {
        return new ConfirmTicketType();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV3 }
     */
    public WayBillActTypeV3 createWayBillActTypeV3() {
        return new WayBillActTypeV3();
    }

    /**
     * Создать экземпляр {@link ConfirmRepealWB }
     */
    public ConfirmRepealWB createConfirmRepealWB() {
        return new ConfirmRepealWB();
    }

    /**
     * Создать экземпляр {@link WayBillType }
     */
    public WayBillType createWayBillType() {
        return new WayBillType();
    }

    /**
     * Создать экземпляр {@link ReplySSP }
     */
    public ReplySSP createReplySSP() {
        return new ReplySSP();
    }

    /**
     * Создать экземпляр {@link InvoiceExportFSMType }
     */
    public InvoiceExportFSMType createInvoiceExportFSMType() {
        return new InvoiceExportFSMType();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV4 }
     */
    public RepProducedTypeV4 createRepProducedTypeV4() {
        return new RepProducedTypeV4();
    }

    /**
     * Создать экземпляр {@link ReplyHistoryTransferShop }
     */
    public ReplyHistoryTransferShop createReplyHistoryTransferShop() {
        return new ReplyHistoryTransferShop();
    }

    /**
     * Создать экземпляр {@link InvoiceIssueAMType }
     */
    public InvoiceIssueAMType createInvoiceIssueAMType() {
        return new InvoiceIssueAMType();
    }

    /**
     * Создать экземпляр {@link ChequeV3Type }
     */
    public ChequeV3Type createChequeV3Type() {
        return new ChequeV3Type();
    }

    /**
     * Создать экземпляр {@link ActInventoryPositionType }
     */
    public ActInventoryPositionType createActInventoryPositionType() {
        return new ActInventoryPositionType();
    }

    /**
     * Создать экземпляр {@link ActInventoryType }
     */
    public ActInventoryType createActInventoryType() {
        return new ActInventoryType();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV3 }
     */
    public RepProducedTypeV3 createRepProducedTypeV3() {
        return new RepProducedTypeV3();
    }

    /**
     * Создать экземпляр {@link ActUnFixBarCode }
     */
    public ActUnFixBarCode createActUnFixBarCode() {
        return new ActUnFixBarCode();
    }

    /**
     * Создать экземпляр {@link ActFixBarCode }
     */
    public ActFixBarCode createActFixBarCode() {
        return new ActFixBarCode();
    }

    /**
     * Создать экземпляр {@link ReplyRestsShopMini }
     */
    public ReplyRestsShopMini createReplyRestsShopMini() {
        return new ReplyRestsShopMini();
    }

    /**
     * Создать экземпляр {@link Asiiu }
     */
    public Asiiu createAsiiu() {
        return new Asiiu();
    }

    /**
     * Создать экземпляр {@link WayBillInformF2RegType }
     */
    public WayBillInformF2RegType createWayBillInformF2RegType() {
        return new WayBillInformF2RegType();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV3 }
     */
    public ActWriteOffTypeV3 createActWriteOffTypeV3() {
        return new ActWriteOffTypeV3();
    }

    /**
     * Создать экземпляр {@link ReturnNotificationsFSMType }
     */
    public ReturnNotificationsFSMType createReturnNotificationsFSMType() {
        return new ReturnNotificationsFSMType();
    }

    /**
     * Создать экземпляр {@link RepImportedType }
     */
    public RepImportedType createRepImportedType() {
        return new RepImportedType();
    }

    /**
     * Создать экземпляр {@link ReplyRestsShopV2 }
     */
    public ReplyRestsShopV2 createReplyRestsShopV2() {
        return new ReplyRestsShopV2();
    }

    /**
     * Создать экземпляр {@link Route }
     */
    public Route createRoute() {
        return new Route();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV4 }
     */
    public RepImportedTypeV4 createRepImportedTypeV4() {
        return new RepImportedTypeV4();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderPositionType }
     */
    public ActConfirmOnlineOrderPositionType createActConfirmOnlineOrderPositionType() {
        return new ActConfirmOnlineOrderPositionType();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderType }
     */
    public ActConfirmOnlineOrderType createActConfirmOnlineOrderType() {
        return new ActConfirmOnlineOrderType();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV2 }
     */
    public WayBillTypeV2 createWayBillTypeV2() {
        return new WayBillTypeV2();
    }

    /**
     * Создать экземпляр {@link AsiiuTime }
     */
    public AsiiuTime createAsiiuTime() {
        return new AsiiuTime();
    }

    /**
     * Создать экземпляр {@link RequestBalanceTransfer }
     */
    public RequestBalanceTransfer createRequestBalanceTransfer() {
        return new RequestBalanceTransfer();
    }

    /**
     * Создать экземпляр {@link RepProducedType }
     */
    public RepProducedType createRepProducedType() {
        return new RepProducedType();
    }

    /**
     * Создать экземпляр {@link ReplySpiritV2 }
     */
    public ReplySpiritV2 createReplySpiritV2() {
        return new ReplySpiritV2();
    }

    /**
     * Создать экземпляр {@link ActChargeOnType }
     */
    public ActChargeOnType createActChargeOnType() {
        return new ActChargeOnType();
    }

    /**
     * Создать экземпляр {@link ActChargeOnPositionType }
     */
    public ActChargeOnPositionType createActChargeOnPositionType() {
        return new ActChargeOnPositionType();
    }

    /**
     * Создать экземпляр {@link TransferFromShopType }
     */
    public TransferFromShopType createTransferFromShopType() {
        return new TransferFromShopType();
    }

    /**
     * Создать экземпляр {@link WayBillInformBRegType }
     */
    public WayBillInformBRegType createWayBillInformBRegType() {
        return new WayBillInformBRegType();
    }

    /**
     * Создать экземпляр {@link ReplyRestsV3 }
     */
    public ReplyRestsV3 createReplyRestsV3() {
        return new ReplyRestsV3();
    }

    /**
     * Создать экземпляр {@link ActWriteOffType }
     */
    public ActWriteOffType createActWriteOffType() {
        return new ActWriteOffType();
    }

    /**
     * Создать экземпляр {@link TTNShipmentFSMType }
     */
    public TTNShipmentFSMType createTTNShipmentFSMType() {
        return new TTNShipmentFSMType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType }
     */
    public FrapClaimsPositionAdditionalDocumentsType createFrapClaimsPositionAdditionalDocumentsType() {
        return new FrapClaimsPositionAdditionalDocumentsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDoc() {
        // Nested types such as AdditionalDoc are static member classes. They can be created
        // without an instance of the outer type and must be attached to a parent by the caller.
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType }
     */
    public FrapClaimsType createFrapClaimsType() {
        return new FrapClaimsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header }
     */
    public FrapClaimsType.Header createFrapClaimsTypeHeader() {
        return new FrapClaimsType.Header();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.TechReglStandard }
     */
    public FrapClaimsType.Header.TechReglStandard createFrapClaimsTypeHeaderTechReglStandard() {
        return new FrapClaimsType.Header.TechReglStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer }
     */
    public FrapClaimsType.Header.Producer createFrapClaimsTypeHeaderProducer() {
        return new FrapClaimsType.Header.Producer();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.FO }
     */
    public FrapClaimsType.Header.Producer.FO createFrapClaimsTypeHeaderProducerFO() {
        return new FrapClaimsType.Header.Producer.FO();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.FL }
     */
    public FrapClaimsType.Header.Producer.FL createFrapClaimsTypeHeaderProducerFL() {
        return new FrapClaimsType.Header.Producer.FL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.UL }
     */
    public FrapClaimsType.Header.Producer.UL createFrapClaimsTypeHeaderProducerUL() {
        return new FrapClaimsType.Header.Producer.UL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Notifier }
     */
    public FrapClaimsType.Header.Notifier createFrapClaimsTypeHeaderNotifier() {
        return new FrapClaimsType.Header.Notifier();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Notifier.FL }
     */
    public FrapClaimsType.Header.Notifier.FL createFrapClaimsTypeHeaderNotifierFL() {
        return new FrapClaimsType.Header.Notifier.FL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Notifier.UL }
     */
    public FrapClaimsType.Header.Notifier.UL createFrapClaimsTypeHeaderNotifierUL() {
        return new FrapClaimsType.Header.Notifier.UL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsDescriptionPackagingType }
     */
    public FrapClaimsDescriptionPackagingType createFrapClaimsDescriptionPackagingType() {
        return new FrapClaimsDescriptionPackagingType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionDeclarationType }
     */
    public FrapClaimsPositionDeclarationType createFrapClaimsPositionDeclarationType() {
        return new FrapClaimsPositionDeclarationType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionDeclarationType.DeclarCertif }
     */
    public FrapClaimsPositionDeclarationType.DeclarCertif createFrapClaimsPositionDeclarationTypeDeclarCertif() {
        return new FrapClaimsPositionDeclarationType.DeclarCertif();
    }

    /**
     * Создать экземпляр {@link DebtAbsenceType }
     */
    public DebtAbsenceType createDebtAbsenceType() {
        return new DebtAbsenceType();
    }

    /**
     * Создать экземпляр {@link TicketRMCheckType }
     */
    public TicketRMCheckType createTicketRMCheckType() {
        return new TicketRMCheckType();
    }

    /**
     * Создать экземпляр {@link ReplyAPV2 }
     */
    public ReplyAPV2 createReplyAPV2() {
        return new ReplyAPV2();
    }

    /**
     * Создать экземпляр {@link ActCancelOnlineOrderType }
     */
    public ActCancelOnlineOrderType createActCancelOnlineOrderType() {
        return new ActCancelOnlineOrderType();
    }

    /**
     * Создать экземпляр {@link ActChargeOnPositionTypeV2 }
     */
    public ActChargeOnPositionTypeV2 createActChargeOnPositionTypeV2() {
        return new ActChargeOnPositionTypeV2();
    }

    /**
     * Создать экземпляр {@link ActChargeOnTypeV2 }
     */
    public ActChargeOnTypeV2 createActChargeOnTypeV2() {
        return new ActChargeOnTypeV2();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType createFrapClaimsCorPositionAdditionalDocumentsType() {
        return new FrapClaimsCorPositionAdditionalDocumentsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDoc() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorDescriptionPackagingType }
     */
    public FrapClaimsCorDescriptionPackagingType createFrapClaimsCorDescriptionPackagingType() {
        return new FrapClaimsCorDescriptionPackagingType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType }
     */
    public FrapClaimsCorType createFrapClaimsCorType() {
        return new FrapClaimsCorType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header }
     */
    public FrapClaimsCorType.Header createFrapClaimsCorTypeHeader() {
        return new FrapClaimsCorType.Header();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.TechReglStandard }
     */
    public FrapClaimsCorType.Header.TechReglStandard createFrapClaimsCorTypeHeaderTechReglStandard() {
        return new FrapClaimsCorType.Header.TechReglStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer }
     */
    public FrapClaimsCorType.Header.Producer createFrapClaimsCorTypeHeaderProducer() {
        return new FrapClaimsCorType.Header.Producer();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.FO }
     */
    public FrapClaimsCorType.Header.Producer.FO createFrapClaimsCorTypeHeaderProducerFO() {
        return new FrapClaimsCorType.Header.Producer.FO();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.FL }
     */
    public FrapClaimsCorType.Header.Producer.FL createFrapClaimsCorTypeHeaderProducerFL() {
        return new FrapClaimsCorType.Header.Producer.FL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.UL }
     */
    public FrapClaimsCorType.Header.Producer.UL createFrapClaimsCorTypeHeaderProducerUL() {
        return new FrapClaimsCorType.Header.Producer.UL();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionDeclarationType }
     */
    public FrapClaimsCorPositionDeclarationType createFrapClaimsCorPositionDeclarationType() {
        return new FrapClaimsCorPositionDeclarationType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionDeclarationType.DeclarCertif }
     */
    public FrapClaimsCorPositionDeclarationType.DeclarCertif createFrapClaimsCorPositionDeclarationTypeDeclarCertif() {
        return new FrapClaimsCorPositionDeclarationType.DeclarCertif();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV4 }
     */
    public WayBillTypeV4 createWayBillTypeV4() {
        return new WayBillTypeV4();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV4 }
     */
    public PositionTypeTtnV4 createPositionTypeTtnV4() {
        return new PositionTypeTtnV4();
    }

    /**
     * Создать экземпляр {@link ReplyClient }
     */
    public ReplyClient createReplyClient() {
        return new ReplyClient();
    }

    /**
     * Создать экземпляр {@link InformInvPositionTypeF2Reg }
     */
    public InformInvPositionTypeF2Reg createInformInvPositionTypeF2Reg() {
        return new InformInvPositionTypeF2Reg();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformF2Reg }
     */
    public ActInventoryInformF2Reg createActInventoryInformF2Reg() {
        return new ActInventoryInformF2Reg();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV4 }
     */
    public WayBillActTypeV4 createWayBillActTypeV4() {
        return new WayBillActTypeV4();
    }

    /**
     * Создать экземпляр {@link ReportDestructionAMFSMType }
     */
    public ReportDestructionAMFSMType createReportDestructionAMFSMType() {
        return new ReportDestructionAMFSMType();
    }

    /**
     * Создать экземпляр {@link QueryBarcode }
     */
    public QueryBarcode createQueryBarcode() {
        return new QueryBarcode();
    }

    /**
     * Создать экземпляр {@link ReplyClientV2 }
     */
    public ReplyClientV2 createReplyClientV2() {
        return new ReplyClientV2();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMforCheckType }
     */
    public RequestManufacturerFSMforCheckType createRequestManufacturerFSMforCheckType() {
        return new RequestManufacturerFSMforCheckType();
    }

    /**
     * Создать экземпляр {@link ActWriteOffShopTypeV2 }
     */
    public ActWriteOffShopTypeV2 createActWriteOffShopTypeV2() {
        return new ActWriteOffShopTypeV2();
    }

    /**
     * Создать экземпляр {@link TTNInternalMoveFSMType }
     */
    public TTNInternalMoveFSMType createTTNInternalMoveFSMType() {
        return new TTNInternalMoveFSMType();
    }

    /**
     * Создать экземпляр {@link ReplyRestsMiniV3 }
     */
    public ReplyRestsMiniV3 createReplyRestsMiniV3() {
        return new ReplyRestsMiniV3();
    }

    /**
     * Создать экземпляр {@link RecheckNotificationsFSMType }
     */
    public RecheckNotificationsFSMType createRecheckNotificationsFSMType() {
        return new RecheckNotificationsFSMType();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV5 }
     */
    public RepProducedTypeV5 createRepProducedTypeV5() {
        return new RepProducedTypeV5();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepPV5 }
     */
    public PositionTypeRepPV5 createPositionTypeRepPV5() {
        return new PositionTypeRepPV5();
    }

    /**
     * Создать экземпляр {@link ApplicationsType }
     */
    public ApplicationsType createApplicationsType() {
        return new ApplicationsType();
    }

    /**
     * Создать экземпляр {@link ApplicationsType.Application }
     */
    public ApplicationsType.Application createApplicationsTypeApplication() {
        return new ApplicationsType.Application();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV2 }
     */
    public WayBillActTypeV2 createWayBillActTypeV2() {
        return new WayBillActTypeV2();
    }

    /**
     * Создать экземпляр {@link ChequeV4Type }
     */
    public ChequeV4Type createChequeV4Type() {
        return new ChequeV4Type();
    }

    /**
     * Создать экземпляр {@link TTNShipmentReturnFSMType }
     */
    public TTNShipmentReturnFSMType createTTNShipmentReturnFSMType() {
        return new TTNShipmentReturnFSMType();
    }

    /**
     * Создать экземпляр {@link ReplyRestsMini }
     */
    public ReplyRestsMini createReplyRestsMini() {
        return new ReplyRestsMini();
    }

    /**
     * Создать экземпляр {@link OrgInfoEx }
     */
    public OrgInfoEx createOrgInfoEx() {
        return new OrgInfoEx();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV1 }
     */
    public MarkInfoTypeV1 createMarkInfoTypeV1() {
        return new MarkInfoTypeV1();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV1.Ranges }
     */
    public MarkInfoTypeV1.Ranges createMarkInfoTypeV1Ranges() {
        return new MarkInfoTypeV1.Ranges();
    }

    /**
     * Создать экземпляр {@link ReplyRests }
     */
    public ReplyRests createReplyRests() {
        return new ReplyRests();
    }

    /**
     * Создать экземпляр {@link AscpNav }
     */
    public AscpNav createAscpNav() {
        return new AscpNav();
    }

    /**
     * Создать экземпляр {@link TTNIssueReturnFSMType }
     */
    public TTNIssueReturnFSMType createTTNIssueReturnFSMType() {
        return new TTNIssueReturnFSMType();
    }

    /**
     * Создать экземпляр {@link TTNIssueFSMType }
     */
    public TTNIssueFSMType createTTNIssueFSMType() {
        return new TTNIssueFSMType();
    }

    /**
     * Создать экземпляр {@link ActReceiptOnlineOrderType }
     */
    public ActReceiptOnlineOrderType createActReceiptOnlineOrderType() {
        return new ActReceiptOnlineOrderType();
    }

    /**
     * Создать экземпляр {@link InvoicePlannedImportType }
     */
    public InvoicePlannedImportType createInvoicePlannedImportType() {
        return new InvoicePlannedImportType();
    }

    /**
     * Создать экземпляр {@link InformParentF2Type }
     */
    public InformParentF2Type createInformParentF2Type() {
        return new InformParentF2Type();
    }

    /**
     * Создать экземпляр {@link TTNHistoryF2Reg }
     */
    public TTNHistoryF2Reg createTTNHistoryF2Reg() {
        return new TTNHistoryF2Reg();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV2 }
     */
    public MarkInfoTypeV2 createMarkInfoTypeV2() {
        return new MarkInfoTypeV2();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV2.Ranges }
     */
    public MarkInfoTypeV2.Ranges createMarkInfoTypeV2Ranges() {
        return new MarkInfoTypeV2.Ranges();
    }

    /**
     * Создать экземпляр {@link OrgInfoExV2 }
     */
    public OrgInfoExV2 createOrgInfoExV2() {
        return new OrgInfoExV2();
    }

    /**
     * Создать экземпляр {@link RejectionNoticeFSMType }
     */
    public RejectionNoticeFSMType createRejectionNoticeFSMType() {
        return new RejectionNoticeFSMType();
    }

    /**
     * Создать экземпляр {@link PositionRejectionNoticeFSMType }
     */
    public PositionRejectionNoticeFSMType createPositionRejectionNoticeFSMType() {
        return new PositionRejectionNoticeFSMType();
    }

    /**
     * Создать экземпляр {@link MarkCodeInfoType }
     */
    public MarkCodeInfoType createMarkCodeInfoType() {
        return new MarkCodeInfoType();
    }

    /**
     * Создать экземпляр {@link AMCforDocType }
     */
    public AMCforDocType createAMCforDocType() {
        return new AMCforDocType();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeBC }
     */
    public MarkInfoTypeBC createMarkInfoTypeBC() {
        return new MarkInfoTypeBC();
    }

    /**
     * Создать экземпляр {@link InformF2TypeItemBC }
     */
    public InformF2TypeItemBC createInformF2TypeItemBC() {
        return new InformF2TypeItemBC();
    }

    /**
     * Создать экземпляр {@link Bktype }
     */
    public Bktype createBktype() {
        return new Bktype();
    }

    /**
     * Создать экземпляр {@link BoxamcType }
     */
    public BoxamcType createBoxamcType() {
        return new BoxamcType();
    }

    /**
     * Создать экземпляр {@link Amccat }
     */
    public Amccat createAmccat() {
        return new Amccat();
    }

    /**
     * Создать экземпляр {@link Boxtype }
     */
    public Boxtype createBoxtype() {
        return new Boxtype();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeFOTS }
     */
    public OrgAddressTypeFOTS createOrgAddressTypeFOTS() {
        return new OrgAddressTypeFOTS();
    }

    /**
     * Создать экземпляр {@link TSType }
     */
    public TSType createTSType() {
        return new TSType();
    }

    /**
     * Создать экземпляр {@link ULTypeClaimIssue }
     */
    public ULTypeClaimIssue createULTypeClaimIssue() {
        return new ULTypeClaimIssue();
    }

    /**
     * Создать экземпляр {@link OrgItemTypeV2 }
     */
    public OrgItemTypeV2 createOrgItemTypeV2() {
        return new OrgItemTypeV2();
    }

    /**
     * Создать экземпляр {@link OrgInfoRusClaimIssue }
     */
    public OrgInfoRusClaimIssue createOrgInfoRusClaimIssue() {
        return new OrgInfoRusClaimIssue();
    }

    /**
     * Создать экземпляр {@link ULType }
     */
    public ULType createULType() {
        return new ULType();
    }

    /**
     * Создать экземпляр {@link OrganizationsTypeV2 }
     */
    public OrganizationsTypeV2 createOrganizationsTypeV2() {
        return new OrganizationsTypeV2();
    }

    /**
     * Создать экземпляр {@link FOType }
     */
    public FOType createFOType() {
        return new FOType();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeTR }
     */
    public OrgAddressTypeTR createOrgAddressTypeTR() {
        return new OrgAddressTypeTR();
    }

    /**
     * Создать экземпляр {@link TRType }
     */
    public TRType createTRType() {
        return new TRType();
    }

    /**
     * Создать экземпляр {@link ReplyPlaceOfBusinessType }
     */
    public ReplyPlaceOfBusinessType createReplyPlaceOfBusinessType() {
        return new ReplyPlaceOfBusinessType();
    }

    /**
     * Создать экземпляр {@link OrgInfoV2 }
     */
    public OrgInfoV2 createOrgInfoV2() {
        return new OrgInfoV2();
    }

    /**
     * Создать экземпляр {@link ProductContractTypeV2 }
     */
    public ProductContractTypeV2 createProductContractTypeV2() {
        return new ProductContractTypeV2();
    }

    /**
     * Создать экземпляр {@link FLType }
     */
    public FLType createFLType() {
        return new FLType();
    }

    /**
     * Создать экземпляр {@link OrgUrAddressTypeULFL }
     */
    public OrgUrAddressTypeULFL createOrgUrAddressTypeULFL() {
        return new OrgUrAddressTypeULFL();
    }

    /**
     * Создать экземпляр {@link OrgInfoRusReplyV2 }
     */
    public OrgInfoRusReplyV2 createOrgInfoRusReplyV2() {
        return new OrgInfoRusReplyV2();
    }

    /**
     * Создать экземпляр {@link OrgInfoReplyV2 }
     */
    public OrgInfoReplyV2 createOrgInfoReplyV2() {
        return new OrgInfoReplyV2();
    }

    /**
     * Создать экземпляр {@link FLTypeClaimIssue }
     */
    public FLTypeClaimIssue createFLTypeClaimIssue() {
        return new FLTypeClaimIssue();
    }

    /**
     * Создать экземпляр {@link FLReplyType }
     */
    public FLReplyType createFLReplyType() {
        return new FLReplyType();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeULFLReply }
     */
    public OrgAddressTypeULFLReply createOrgAddressTypeULFLReply() {
        return new OrgAddressTypeULFLReply();
    }

    /**
     * Создать экземпляр {@link OrgInfoForeignV2 }
     */
    public OrgInfoForeignV2 createOrgInfoForeignV2() {
        return new OrgInfoForeignV2();
    }

    /**
     * Создать экземпляр {@link TSReplyType }
     */
    public TSReplyType createTSReplyType() {
        return new TSReplyType();
    }

    /**
     * Создать экземпляр {@link ULReplyType }
     */
    public ULReplyType createULReplyType() {
        return new ULReplyType();
    }

    /**
     * Создать экземпляр {@link OrgInfoForeignReplyV2 }
     */
    public OrgInfoForeignReplyV2 createOrgInfoForeignReplyV2() {
        return new OrgInfoForeignReplyV2();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeULFL }
     */
    public OrgAddressTypeULFL createOrgAddressTypeULFL() {
        return new OrgAddressTypeULFL();
    }

    /**
     * Создать экземпляр {@link OrgInfoRusV2 }
     */
    public OrgInfoRusV2 createOrgInfoRusV2() {
        return new OrgInfoRusV2();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeV2 }
     */
    public OrgAddressTypeV2 createOrgAddressTypeV2() {
        return new OrgAddressTypeV2();
    }

    /**
     * Создать экземпляр {@link InformF2TypeItem }
     */
    public InformF2TypeItem createInformF2TypeItem() {
        return new InformF2TypeItem();
    }

    /**
     * Создать экземпляр {@link ProductsTypeV2 }
     */
    public ProductsTypeV2 createProductsTypeV2() {
        return new ProductsTypeV2();
    }

    /**
     * Создать экземпляр {@link InformF2Type }
     */
    public InformF2Type createInformF2Type() {
        return new InformF2Type();
    }

    /**
     * Создать экземпляр {@link ProductInfoReplyV3 }
     */
    public ProductInfoReplyV3 createProductInfoReplyV3() {
        return new ProductInfoReplyV3();
    }

    /**
     * Создать экземпляр {@link ProductInfoReplyV2 }
     */
    public ProductInfoReplyV2 createProductInfoReplyV2() {
        return new ProductInfoReplyV2();
    }

    /**
     * Создать экземпляр {@link ProductInfoForeignV2 }
     */
    public ProductInfoForeignV2 createProductInfoForeignV2() {
        return new ProductInfoForeignV2();
    }

    /**
     * Создать экземпляр {@link ProductInfoRusV2 }
     */
    public ProductInfoRusV2 createProductInfoRusV2() {
        return new ProductInfoRusV2();
    }

    /**
     * Создать экземпляр {@link ProductInfoAsiiuV2 }
     */
    public ProductInfoAsiiuV2 createProductInfoAsiiuV2() {
        return new ProductInfoAsiiuV2();
    }

    /**
     * Создать экземпляр {@link InformF1Type }
     */
    public InformF1Type createInformF1Type() {
        return new InformF1Type();
    }

    /**
     * Создать экземпляр {@link ProductInfoTestV2 }
     */
    public ProductInfoTestV2 createProductInfoTestV2() {
        return new ProductInfoTestV2();
    }

    /**
     * Создать экземпляр {@link ProductInfoV2 }
     */
    public ProductInfoV2 createProductInfoV2() {
        return new ProductInfoV2();
    }

    /**
     * Создать экземпляр {@link StepType }
     */
    public StepType createStepType() {
        return new StepType();
    }

    /**
     * Создать экземпляр {@link PositionInvoicePlannedImportType }
     */
    public PositionInvoicePlannedImportType createPositionInvoicePlannedImportType() {
        return new PositionInvoicePlannedImportType();
    }

    /**
     * Создать экземпляр {@link QueryRejectRepProduced }
     */
    public QueryRejectRepProduced createQueryRejectRepProduced() {
        return new QueryRejectRepProduced();
    }

    /**
     * Создать экземпляр {@link RequestRepealWB }
     */
    public RequestRepealWB createRequestRepealWB() {
        return new RequestRepealWB();
    }

    /**
     * Создать экземпляр {@link ActReceiptOnlineOrderPositionType }
     */
    public ActReceiptOnlineOrderPositionType createActReceiptOnlineOrderPositionType() {
        return new ActReceiptOnlineOrderPositionType();
    }

    /**
     * Создать экземпляр {@link PositionTTNIssueFSMType }
     */
    public PositionTTNIssueFSMType createPositionTTNIssueFSMType() {
        return new PositionTTNIssueFSMType();
    }

    /**
     * Создать экземпляр {@link PositionTTNIssueReturnFSMType }
     */
    public PositionTTNIssueReturnFSMType createPositionTTNIssueReturnFSMType() {
        return new PositionTTNIssueReturnFSMType();
    }

    /**
     * Создать экземпляр {@link DataTypeAN }
     */
    public DataTypeAN createDataTypeAN() {
        return new DataTypeAN();
    }

    /**
     * Создать экземпляр {@link ReplyClientVersion }
     */
    public ReplyClientVersion createReplyClientVersion() {
        return new ReplyClientVersion();
    }

    /**
     * Создать экземпляр {@link StockPositionTypeV1 }
     */
    public StockPositionTypeV1 createStockPositionTypeV1() {
        return new StockPositionTypeV1();
    }

    /**
     * Создать экземпляр {@link ProductsType }
     */
    public ProductsType createProductsType() {
        return new ProductsType();
    }

    /**
     * Создать экземпляр {@link ProductInfo }
     */
    public ProductInfo createProductInfo() {
        return new ProductInfo();
    }

    /**
     * Создать экземпляр {@link InformBTypeItem }
     */
    public InformBTypeItem createInformBTypeItem() {
        return new InformBTypeItem();
    }

    /**
     * Создать экземпляр {@link InformAType }
     */
    public InformAType createInformAType() {
        return new InformAType();
    }

    /**
     * Создать экземпляр {@link InformBType }
     */
    public InformBType createInformBType() {
        return new InformBType();
    }

    /**
     * Создать экземпляр {@link OrgLicenseType }
     */
    public OrgLicenseType createOrgLicenseType() {
        return new OrgLicenseType();
    }

    /**
     * Создать экземпляр {@link OrgInfo }
     */
    public OrgInfo createOrgInfo() {
        return new OrgInfo();
    }

    /**
     * Создать экземпляр {@link ProductContractTypeV1 }
     */
    public ProductContractTypeV1 createProductContractTypeV1() {
        return new ProductContractTypeV1();
    }

    /**
     * Создать экземпляр {@link OrganizationsTypeV1 }
     */
    public OrganizationsTypeV1 createOrganizationsTypeV1() {
        return new OrganizationsTypeV1();
    }

    /**
     * Создать экземпляр {@link OrgItemTypeV1 }
     */
    public OrgItemTypeV1 createOrgItemTypeV1() {
        return new OrgItemTypeV1();
    }

    /**
     * Создать экземпляр {@link OrgAddressTypeV1 }
     */
    public OrgAddressTypeV1 createOrgAddressTypeV1() {
        return new OrgAddressTypeV1();
    }

    /**
     * Создать экземпляр {@link StockPositionTypeMini }
     */
    public StockPositionTypeMini createStockPositionTypeMini() {
        return new StockPositionTypeMini();
    }

    /**
     * Создать экземпляр {@link PositionTTNFSMReturnType }
     */
    public PositionTTNFSMReturnType createPositionTTNFSMReturnType() {
        return new PositionTTNFSMReturnType();
    }

    /**
     * Создать экземпляр {@link HeaderV4 }
     */
    public HeaderV4 createHeaderV4() {
        return new HeaderV4();
    }

    /**
     * Создать экземпляр {@link BottleV4 }
     */
    public BottleV4 createBottleV4() {
        return new BottleV4();
    }

    /**
     * Создать экземпляр {@link NomarkV4 }
     */
    public NomarkV4 createNomarkV4() {
        return new NomarkV4();
    }

    /**
     * Создать экземпляр {@link HeaderTTNV4 }
     */
    public HeaderTTNV4 createHeaderTTNV4() {
        return new HeaderTTNV4();
    }

    /**
     * Создать экземпляр {@link CateringV4 }
     */
    public CateringV4 createCateringV4() {
        return new CateringV4();
    }

    /**
     * Создать экземпляр {@link QueryGenerationOpenKeyType }
     */
    public QueryGenerationOpenKeyType createQueryGenerationOpenKeyType() {
        return new QueryGenerationOpenKeyType();
    }

    /**
     * Создать экземпляр {@link PositionTypeActV2 }
     */
    public PositionTypeActV2 createPositionTypeActV2() {
        return new PositionTypeActV2();
    }

    /**
     * Создать экземпляр {@link GovernmentFeeType }
     */
    public GovernmentFeeType createGovernmentFeeType() {
        return new GovernmentFeeType();
    }

    /**
     * Создать экземпляр {@link DivisionType }
     */
    public DivisionType createDivisionType() {
        return new DivisionType();
    }

    /**
     * Создать экземпляр {@link RequestRepealAWO }
     */
    public RequestRepealAWO createRequestRepealAWO() {
        return new RequestRepealAWO();
    }

    /**
     * Создать экземпляр {@link UsedResourceTypeRepPV5 }
     */
    public UsedResourceTypeRepPV5 createUsedResourceTypeRepPV5() {
        return new UsedResourceTypeRepPV5();
    }

    /**
     * Создать экземпляр {@link StockPositionType }
     */
    public StockPositionType createStockPositionType() {
        return new StockPositionType();
    }

    /**
     * Создать экземпляр {@link ActWriteOffShopPositionType }
     */
    public ActWriteOffShopPositionType createActWriteOffShopPositionType() {
        return new ActWriteOffShopPositionType();
    }

    /**
     * Создать экземпляр {@link ReplyFormA }
     */
    public ReplyFormA createReplyFormA() {
        return new ReplyFormA();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMforCheckPositionReportType }
     */
    public RequestManufacturerFSMforCheckPositionReportType createRequestManufacturerFSMforCheckPositionReportType() {
        return new RequestManufacturerFSMforCheckPositionReportType();
    }

    /**
     * Создать экземпляр {@link RequestAddSSPPositionType }
     */
    public RequestAddSSPPositionType createRequestAddSSPPositionType() {
        return new RequestAddSSPPositionType();
    }

    /**
     * Создать экземпляр {@link RequestAddProducts }
     */
    public RequestAddProducts createRequestAddProducts() {
        return new RequestAddProducts();
    }

    /**
     * Создать экземпляр {@link MarkType }
     */
    public MarkType createMarkType() {
        return new MarkType();
    }

    /**
     * Создать экземпляр {@link PositionAMFSMType }
     */
    public PositionAMFSMType createPositionAMFSMType() {
        return new PositionAMFSMType();
    }

    /**
     * Создать экземпляр {@link InformF2TypeRegItem }
     */
    public InformF2TypeRegItem createInformF2TypeRegItem() {
        return new InformF2TypeRegItem();
    }

    /**
     * Создать экземпляр {@link InformF1RegType }
     */
    public InformF1RegType createInformF1RegType() {
        return new InformF1RegType();
    }

    /**
     * Создать экземпляр {@link RequestRepealACO }
     */
    public RequestRepealACO createRequestRepealACO() {
        return new RequestRepealACO();
    }

    /**
     * Создать экземпляр {@link PositionTypeActV4 }
     */
    public PositionTypeActV4 createPositionTypeActV4() {
        return new PositionTypeActV4();
    }

    /**
     * Создать экземпляр {@link TransportActType }
     */
    public TransportActType createTransportActType() {
        return new TransportActType();
    }

    /**
     * Создать экземпляр {@link InformInvF2RegItem }
     */
    public InformInvF2RegItem createInformInvF2RegItem() {
        return new InformInvF2RegItem();
    }

    /**
     * Создать экземпляр {@link QueryRejectRepImported }
     */
    public QueryRejectRepImported createQueryRejectRepImported() {
        return new QueryRejectRepImported();
    }

    /**
     * Создать экземпляр {@link RequestRepealIAM }
     */
    public RequestRepealIAM createRequestRepealIAM() {
        return new RequestRepealIAM();
    }

    /**
     * Создать экземпляр {@link TransportTypeV4 }
     */
    public TransportTypeV4 createTransportTypeV4() {
        return new TransportTypeV4();
    }

    /**
     * Создать экземпляр {@link CancelRoute }
     */
    public CancelRoute createCancelRoute() {
        return new CancelRoute();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorTrademarkDetailsType }
     */
    public FrapClaimsCorTrademarkDetailsType createFrapClaimsCorTrademarkDetailsType() {
        return new FrapClaimsCorTrademarkDetailsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionCompositionProductsType }
     */
    public FrapClaimsCorPositionCompositionProductsType createFrapClaimsCorPositionCompositionProductsType() {
        return new FrapClaimsCorPositionCompositionProductsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorCapacityType }
     */
    public FrapClaimsCorCapacityType createFrapClaimsCorCapacityType() {
        return new FrapClaimsCorCapacityType();
    }

    /**
     * Создать экземпляр {@link InformF1F2RegType }
     */
    public InformF1F2RegType createInformF1F2RegType() {
        return new InformF1F2RegType();
    }

    /**
     * Создать экземпляр {@link ReplyForm1 }
     */
    public ReplyForm1 createReplyForm1() {
        return new ReplyForm1();
    }

    /**
     * Создать экземпляр {@link FrapClaimsTrademarkDetailsType }
     */
    public FrapClaimsTrademarkDetailsType createFrapClaimsTrademarkDetailsType() {
        return new FrapClaimsTrademarkDetailsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsNameAPType }
     */
    public FrapClaimsNameAPType createFrapClaimsNameAPType() {
        return new FrapClaimsNameAPType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionCompositionProductsType }
     */
    public FrapClaimsPositionCompositionProductsType createFrapClaimsPositionCompositionProductsType() {
        return new FrapClaimsPositionCompositionProductsType();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCapacityType }
     */
    public FrapClaimsCapacityType createFrapClaimsCapacityType() {
        return new FrapClaimsCapacityType();
    }

    /**
     * Создать экземпляр {@link PositionTTNFSMType }
     */
    public PositionTTNFSMType createPositionTTNFSMType() {
        return new PositionTTNFSMType();
    }

    /**
     * Создать экземпляр {@link ActWriteOffPositionType }
     */
    public ActWriteOffPositionType createActWriteOffPositionType() {
        return new ActWriteOffPositionType();
    }

    /**
     * Создать экземпляр {@link StockPositionType2 }
     */
    public StockPositionType2 createStockPositionType2() {
        return new StockPositionType2();
    }

    /**
     * Создать экземпляр {@link TicketResultType }
     */
    public TicketResultType createTicketResultType() {
        return new TicketResultType();
    }

    /**
     * Создать экземпляр {@link OperationResultType }
     */
    public OperationResultType createOperationResultType() {
        return new OperationResultType();
    }

    /**
     * Создать экземпляр {@link TicketType }
     */
    public TicketType createTicketType() {
        return new TicketType();
    }

    /**
     * Создать экземпляр {@link InformBPositionType }
     */
    public InformBPositionType createInformBPositionType() {
        return new InformBPositionType();
    }

    /**
     * Создать экземпляр {@link TransferFromShopPositionType }
     */
    public TransferFromShopPositionType createTransferFromShopPositionType() {
        return new TransferFromShopPositionType();
    }

    /**
     * Создать экземпляр {@link MarkCodeInfoType2 }
     */
    public MarkCodeInfoType2 createMarkCodeInfoType2() {
        return new MarkCodeInfoType2();
    }

    /**
     * Создать экземпляр {@link InformABRegType }
     */
    public InformABRegType createInformABRegType() {
        return new InformABRegType();
    }

    /**
     * Создать экземпляр {@link InformABKeyType }
     */
    public InformABKeyType createInformABKeyType() {
        return new InformABKeyType();
    }

    /**
     * Создать экземпляр {@link InformBTypeRegItem }
     */
    public InformBTypeRegItem createInformBTypeRegItem() {
        return new InformBTypeRegItem();
    }

    /**
     * Создать экземпляр {@link InformARegType }
     */
    public InformARegType createInformARegType() {
        return new InformARegType();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepPV1 }
     */
    public PositionTypeRepPV1 createPositionTypeRepPV1() {
        return new PositionTypeRepPV1();
    }

    /**
     * Создать экземпляр {@link UsedResourceTypeRepPV1 }
     */
    public UsedResourceTypeRepPV1 createUsedResourceTypeRepPV1() {
        return new UsedResourceTypeRepPV1();
    }

    /**
     * Создать экземпляр {@link DataTypeAT }
     */
    public DataTypeAT createDataTypeAT() {
        return new DataTypeAT();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV2 }
     */
    public PositionTypeTtnV2 createPositionTypeTtnV2() {
        return new PositionTypeTtnV2();
    }

    /**
     * Создать экземпляр {@link TransportTypeV2 }
     */
    public TransportTypeV2 createTransportTypeV2() {
        return new TransportTypeV2();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderF2DetailType }
     */
    public ActConfirmOnlineOrderF2DetailType createActConfirmOnlineOrderF2DetailType() {
        return new ActConfirmOnlineOrderF2DetailType();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepIV4 }
     */
    public PositionTypeRepIV4 createPositionTypeRepIV4() {
        return new PositionTypeRepIV4();
    }

    /**
     * Создать экземпляр {@link InfoVersionTTN }
     */
    public InfoVersionTTN createInfoVersionTTN() {
        return new InfoVersionTTN();
    }

    /**
     * Создать экземпляр {@link ShopPositionTypeV2 }
     */
    public ShopPositionTypeV2 createShopPositionTypeV2() {
        return new ShopPositionTypeV2();
    }

    /**
     * Создать экземпляр {@link RequestRepealIPI }
     */
    public RequestRepealIPI createRequestRepealIPI() {
        return new RequestRepealIPI();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepIV1 }
     */
    public PositionTypeRepIV1 createPositionTypeRepIV1() {
        return new PositionTypeRepIV1();
    }

    /**
     * Создать экземпляр {@link ActWriteOffPositionType3 }
     */
    public ActWriteOffPositionType3 createActWriteOffPositionType3() {
        return new ActWriteOffPositionType3();
    }

    /**
     * Создать экземпляр {@link InformF1F2V3 }
     */
    public InformF1F2V3 createInformF1F2V3() {
        return new InformF1F2V3();
    }

    /**
     * Создать экземпляр {@link InformF2PositionType }
     */
    public InformF2PositionType createInformF2PositionType() {
        return new InformF2PositionType();
    }

    /**
     * Создать экземпляр {@link DataTypeA }
     */
    public DataTypeA createDataTypeA() {
        return new DataTypeA();
    }

    /**
     * Создать экземпляр {@link ShopPositionTypeMini }
     */
    public ShopPositionTypeMini createShopPositionTypeMini() {
        return new ShopPositionTypeMini();
    }

    /**
     * Создать экземпляр {@link ActFixBarCodePositionType }
     */
    public ActFixBarCodePositionType createActFixBarCodePositionType() {
        return new ActFixBarCodePositionType();
    }

    /**
     * Создать экземпляр {@link QueryFormAB }
     */
    public QueryFormAB createQueryFormAB() {
        return new QueryFormAB();
    }

    /**
     * Создать экземпляр {@link ActUnFixBarCodePositionType }
     */
    public ActUnFixBarCodePositionType createActUnFixBarCodePositionType() {
        return new ActUnFixBarCodePositionType();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepPV3 }
     */
    public PositionTypeRepPV3 createPositionTypeRepPV3() {
        return new PositionTypeRepPV3();
    }

    /**
     * Создать экземпляр {@link UsedResourceTypeRepPV3 }
     */
    public UsedResourceTypeRepPV3 createUsedResourceTypeRepPV3() {
        return new UsedResourceTypeRepPV3();
    }

    /**
     * Создать экземпляр {@link HeaderV3 }
     */
    public HeaderV3 createHeaderV3() {
        return new HeaderV3();
    }

    /**
     * Создать экземпляр {@link BottleV3 }
     */
    public BottleV3 createBottleV3() {
        return new BottleV3();
    }

    /**
     * Создать экземпляр {@link NomarkV3 }
     */
    public NomarkV3 createNomarkV3() {
        return new NomarkV3();
    }

    /**
     * Создать экземпляр {@link HeaderTTNV3 }
     */
    public HeaderTTNV3 createHeaderTTNV3() {
        return new HeaderTTNV3();
    }

    /**
     * Создать экземпляр {@link PositionInvoiceIssueAMType }
     */
    public PositionInvoiceIssueAMType createPositionInvoiceIssueAMType() {
        return new PositionInvoiceIssueAMType();
    }

    /**
     * Создать экземпляр {@link DocDataType }
     */
    public DocDataType createDocDataType() {
        return new DocDataType();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepPV4 }
     */
    public PositionTypeRepPV4 createPositionTypeRepPV4() {
        return new PositionTypeRepPV4();
    }

    /**
     * Создать экземпляр {@link UsedResourceTypeRepPV4 }
     */
    public UsedResourceTypeRepPV4 createUsedResourceTypeRepPV4() {
        return new UsedResourceTypeRepPV4();
    }

    /**
     * Создать экземпляр {@link A }
     */
    public A createA() {
        return new A();
    }

    /**
     * Создать экземпляр {@link PositionInvoiceExportFSMType }
     */
    public PositionInvoiceExportFSMType createPositionInvoiceExportFSMType() {
        return new PositionInvoiceExportFSMType();
    }

    /**
     * Создать экземпляр {@link RequestAddFProducer }
     */
    public RequestAddFProducer createRequestAddFProducer() {
        return new RequestAddFProducer();
    }

    /**
     * Создать экземпляр {@link OrgInfoForeignAddType }
     */
    public OrgInfoForeignAddType createOrgInfoForeignAddType() {
        return new OrgInfoForeignAddType();
    }

    /**
     * Создать экземпляр {@link AddFOType }
     */
    public AddFOType createAddFOType() {
        return new AddFOType();
    }

    /**
     * Создать экземпляр {@link AddTSType }
     */
    public AddTSType createAddTSType() {
        return new AddTSType();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV1 }
     */
    public PositionTypeTtnV1 createPositionTypeTtnV1() {
        return new PositionTypeTtnV1();
    }

    /**
     * Создать экземпляр {@link TransportTypeV1 }
     */
    public TransportTypeV1 createTransportTypeV1() {
        return new TransportTypeV1();
    }

    /**
     * Создать экземпляр {@link PositionTypeActV3 }
     */
    public PositionTypeActV3 createPositionTypeActV3() {
        return new PositionTypeActV3();
    }

    /**
     * Создать экземпляр {@link PositionTypeCarrierNoticeV4 }
     */
    public PositionTypeCarrierNoticeV4 createPositionTypeCarrierNoticeV4() {
        return new PositionTypeCarrierNoticeV4();
    }

    /**
     * Создать экземпляр {@link ClientTransportType }
     */
    public ClientTransportType createClientTransportType() {
        return new ClientTransportType();
    }

    /**
     * Создать экземпляр {@link RailwayType }
     */
    public RailwayType createRailwayType() {
        return new RailwayType();
    }

    /**
     * Создать экземпляр {@link InformF1PositionType }
     */
    public InformF1PositionType createInformF1PositionType() {
        return new InformF1PositionType();
    }

    /**
     * Создать экземпляр {@link ReplyWOCheque }
     */
    public ReplyWOCheque createReplyWOCheque() {
        return new ReplyWOCheque();
    }

    /**
     * Создать экземпляр {@link PositionReportTypeRM }
     */
    public PositionReportTypeRM createPositionReportTypeRM() {
        return new PositionReportTypeRM();
    }

    /**
     * Создать экземпляр {@link ActChargeOnShopPositionType }
     */
    public ActChargeOnShopPositionType createActChargeOnShopPositionType() {
        return new ActChargeOnShopPositionType();
    }

    /**
     * Создать экземпляр {@link BarcodeType }
     */
    public BarcodeType createBarcodeType() {
        return new BarcodeType();
    }

    /**
     * Создать экземпляр {@link ReplyGenerationOpenKeyType }
     */
    public ReplyGenerationOpenKeyType createReplyGenerationOpenKeyType() {
        return new ReplyGenerationOpenKeyType();
    }

    /**
     * Создать экземпляр {@link ReplyRestBCodeV2 }
     */
    public ReplyRestBCodeV2 createReplyRestBCodeV2() {
        return new ReplyRestBCodeV2();
    }

    /**
     * Создать экземпляр {@link ReplyRestBCode }
     */
    public ReplyRestBCode createReplyRestBCode() {
        return new ReplyRestBCode();
    }

    /**
     * Создать экземпляр {@link OperationBType }
     */
    public OperationBType createOperationBType() {
        return new OperationBType();
    }

    /**
     * Создать экземпляр {@link RequestRepealEFSM }
     */
    public RequestRepealEFSM createRequestRepealEFSM() {
        return new RequestRepealEFSM();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentTTNPosType }
     */
    public RequestAdjustmentTTNPosType createRequestAdjustmentTTNPosType() {
        return new RequestAdjustmentTTNPosType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActWOSPosType }
     */
    public RequestAdjustmentActWOSPosType createRequestAdjustmentActWOSPosType() {
        return new RequestAdjustmentActWOSPosType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActCOType }
     */
    public RequestAdjustmentActCOType createRequestAdjustmentActCOType() {
        return new RequestAdjustmentActCOType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActWOSType }
     */
    public RequestAdjustmentActWOSType createRequestAdjustmentActWOSType() {
        return new RequestAdjustmentActWOSType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentReportProducedType }
     */
    public RequestAdjustmentReportProducedType createRequestAdjustmentReportProducedType() {
        return new RequestAdjustmentReportProducedType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActTTNType }
     */
    public RequestAdjustmentActTTNType createRequestAdjustmentActTTNType() {
        return new RequestAdjustmentActTTNType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActWOPosType }
     */
    public RequestAdjustmentActWOPosType createRequestAdjustmentActWOPosType() {
        return new RequestAdjustmentActWOPosType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentRouteType }
     */
    public RequestAdjustmentRouteType createRequestAdjustmentRouteType() {
        return new RequestAdjustmentRouteType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentReportImportedType }
     */
    public RequestAdjustmentReportImportedType createRequestAdjustmentReportImportedType() {
        return new RequestAdjustmentReportImportedType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentData }
     */
    public RequestAdjustmentData createRequestAdjustmentData() {
        return new RequestAdjustmentData();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentPositionType }
     */
    public RequestAdjustmentPositionType createRequestAdjustmentPositionType() {
        return new RequestAdjustmentPositionType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentActWOType }
     */
    public RequestAdjustmentActWOType createRequestAdjustmentActWOType() {
        return new RequestAdjustmentActWOType();
    }

    /**
     * Создать экземпляр {@link RequestAdjustmentTTNType }
     */
    public RequestAdjustmentTTNType createRequestAdjustmentTTNType() {
        return new RequestAdjustmentTTNType();
    }

    /**
     * Создать экземпляр {@link Documents }
     */
    public Documents createDocuments() {
        return new Documents();
    }

    /**
     * Создать экземпляр {@link SenderInfo }
     */
    public SenderInfo createSenderInfo() {
        return new SenderInfo();
    }

    /**
     * Создать экземпляр {@link DocBody }
     */
    public DocBody createDocBody() {
        return new DocBody();
    }

    /**
     * Создать экземпляр {@link PositionTypeActV1 }
     */
    public PositionTypeActV1 createPositionTypeActV1() {
        return new PositionTypeActV1();
    }

    /**
     * Создать экземпляр {@link InformInvBRegItem }
     */
    public InformInvBRegItem createInformInvBRegItem() {
        return new InformInvBRegItem();
    }

    /**
     * Создать экземпляр {@link Parameter }
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Создать экземпляр {@link ReplyFormB }
     */
    public ReplyFormB createReplyFormB() {
        return new ReplyFormB();
    }

    /**
     * Создать экземпляр {@link StockPositionTypeV2 }
     */
    public StockPositionTypeV2 createStockPositionTypeV2() {
        return new StockPositionTypeV2();
    }

    /**
     * Создать экземпляр {@link ReplyForm2 }
     */
    public ReplyForm2 createReplyForm2() {
        return new ReplyForm2();
    }

    /**
     * Создать экземпляр {@link OperationBType2 }
     */
    public OperationBType2 createOperationBType2() {
        return new OperationBType2();
    }

    /**
     * Создать экземпляр {@link QueryFormF1F2 }
     */
    public QueryFormF1F2 createQueryFormF1F2() {
        return new QueryFormF1F2();
    }

    /**
     * Создать экземпляр {@link ActWriteOffPositionType2 }
     */
    public ActWriteOffPositionType2 createActWriteOffPositionType2() {
        return new ActWriteOffPositionType2();
    }

    /**
     * Создать экземпляр {@link InformF1F2V2 }
     */
    public InformF1F2V2 createInformF1F2V2() {
        return new InformF1F2V2();
    }

    /**
     * Создать экземпляр {@link TransferToShopPositionType }
     */
    public TransferToShopPositionType createTransferToShopPositionType() {
        return new TransferToShopPositionType();
    }

    /**
     * Создать экземпляр {@link NoAnswerType }
     */
    public NoAnswerType createNoAnswerType() {
        return new NoAnswerType();
    }

    /**
     * Создать экземпляр {@link TransportTypeV3 }
     */
    public TransportTypeV3 createTransportTypeV3() {
        return new TransportTypeV3();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepIV3 }
     */
    public PositionTypeRepIV3 createPositionTypeRepIV3() {
        return new PositionTypeRepIV3();
    }

    /**
     * Создать экземпляр {@link StepBType }
     */
    public StepBType createStepBType() {
        return new StepBType();
    }

    /**
     * Создать экземпляр {@link PositionTypeCarrierNoticeV1 }
     */
    public PositionTypeCarrierNoticeV1 createPositionTypeCarrierNoticeV1() {
        return new PositionTypeCarrierNoticeV1();
    }

    /**
     * Создать экземпляр {@link VolumeLocateAgainRawType }
     */
    public VolumeLocateAgainRawType createVolumeLocateAgainRawType() {
        return new VolumeLocateAgainRawType();
    }

    /**
     * Создать экземпляр {@link ProductiveCapacityType }
     */
    public ProductiveCapacityType createProductiveCapacityType() {
        return new ProductiveCapacityType();
    }

    /**
     * Создать экземпляр {@link WinemakingAPType }
     */
    public WinemakingAPType createWinemakingAPType() {
        return new WinemakingAPType();
    }

    /**
     * Создать экземпляр {@link PositionClaimType }
     */
    public PositionClaimType createPositionClaimType() {
        return new PositionClaimType();
    }

    /**
     * Создать экземпляр {@link WineMaterialType }
     */
    public WineMaterialType createWineMaterialType() {
        return new WineMaterialType();
    }

    /**
     * Создать экземпляр {@link VolumeSpiritType }
     */
    public VolumeSpiritType createVolumeSpiritType() {
        return new VolumeSpiritType();
    }

    /**
     * Создать экземпляр {@link MarkedAPType }
     */
    public MarkedAPType createMarkedAPType() {
        return new MarkedAPType();
    }

    /**
     * Создать экземпляр {@link VolumeUsedRawType }
     */
    public VolumeUsedRawType createVolumeUsedRawType() {
        return new VolumeUsedRawType();
    }

    /**
     * Создать экземпляр {@link SpiritType }
     */
    public SpiritType createSpiritType() {
        return new SpiritType();
    }

    /**
     * Создать экземпляр {@link RawAgedType }
     */
    public RawAgedType createRawAgedType() {
        return new RawAgedType();
    }

    /**
     * Создать экземпляр {@link CalculationDemandType }
     */
    public CalculationDemandType createCalculationDemandType() {
        return new CalculationDemandType();
    }

    /**
     * Создать экземпляр {@link VolumeMarkedProductType }
     */
    public VolumeMarkedProductType createVolumeMarkedProductType() {
        return new VolumeMarkedProductType();
    }

    /**
     * Создать экземпляр {@link VolumeReceivedRawType }
     */
    public VolumeReceivedRawType createVolumeReceivedRawType() {
        return new VolumeReceivedRawType();
    }

    /**
     * Создать экземпляр {@link ClaimRawType }
     */
    public ClaimRawType createClaimRawType() {
        return new ClaimRawType();
    }

    /**
     * Создать экземпляр {@link PositionDeclarationType }
     */
    public PositionDeclarationType createPositionDeclarationType() {
        return new PositionDeclarationType();
    }

    /**
     * Создать экземпляр {@link PositionIdentifyingDocumentsType }
     */
    public PositionIdentifyingDocumentsType createPositionIdentifyingDocumentsType() {
        return new PositionIdentifyingDocumentsType();
    }

    /**
     * Создать экземпляр {@link PositionCompositionProductsType }
     */
    public PositionCompositionProductsType createPositionCompositionProductsType() {
        return new PositionCompositionProductsType();
    }

    /**
     * Создать экземпляр {@link InformF1F2V4 }
     */
    public InformF1F2V4 createInformF1F2V4() {
        return new InformF1F2V4();
    }

    /**
     * Создать экземпляр {@link QueryFilter }
     */
    public QueryFilter createQueryFilter() {
        return new QueryFilter();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV4.Header }
     */
    public ActWriteOffTypeV4.Header createActWriteOffTypeV4Header() {
        return new ActWriteOffTypeV4.Header();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV4.Content }
     */
    public ActWriteOffTypeV4.Content createActWriteOffTypeV4Content() {
        return new ActWriteOffTypeV4.Content();
    }

    /**
     * Создать экземпляр {@link ActWriteOffPositionType4.Writeoffvolume }
     */
    public ActWriteOffPositionType4.Writeoffvolume createActWriteOffPositionType4Writeoffvolume() {
        return new ActWriteOffPositionType4.Writeoffvolume();
    }

    /**
     * Создать экземпляр {@link ReferenceOfDeficiencies.Header }
     */
    public ReferenceOfDeficiencies.Header createReferenceOfDeficienciesHeader() {
        return new ReferenceOfDeficiencies.Header();
    }

    /**
     * Создать экземпляр {@link NotificationsBeginningTurnoverType.Header }
     */
    public NotificationsBeginningTurnoverType.Header createNotificationsBeginningTurnoverTypeHeader() {
        return new NotificationsBeginningTurnoverType.Header();
    }

    /**
     * Создать экземпляр {@link NotificationsBeginningTurnoverType.CompositionProducts }
     */
    public NotificationsBeginningTurnoverType.CompositionProducts createNotificationsBeginningTurnoverTypeCompositionProducts() {
        return new NotificationsBeginningTurnoverType.CompositionProducts();
    }

    /**
     * Создать экземпляр {@link NotificationsBeginningTurnoverType.IdentifyingDocuments }
     */
    public NotificationsBeginningTurnoverType.IdentifyingDocuments createNotificationsBeginningTurnoverTypeIdentifyingDocuments() {
        return new NotificationsBeginningTurnoverType.IdentifyingDocuments();
    }

    /**
     * Создать экземпляр {@link NotificationsBeginningTurnoverType.Declaration }
     */
    public NotificationsBeginningTurnoverType.Declaration createNotificationsBeginningTurnoverTypeDeclaration() {
        return new NotificationsBeginningTurnoverType.Declaration();
    }

    /**
     * Создать экземпляр {@link ClaimIssueFSMType.Header }
     */
    public ClaimIssueFSMType.Header createClaimIssueFSMTypeHeader() {
        return new ClaimIssueFSMType.Header();
    }

    /**
     * Создать экземпляр {@link ClaimIssueFSMType.Content }
     */
    public ClaimIssueFSMType.Content createClaimIssueFSMTypeContent() {
        return new ClaimIssueFSMType.Content();
    }

    /**
     * Создать экземпляр {@link CarrierNotice.Header }
     */
    public CarrierNotice.Header createCarrierNoticeHeader() {
        return new CarrierNotice.Header();
    }

    /**
     * Создать экземпляр {@link CarrierNotice.Content }
     */
    public CarrierNotice.Content createCarrierNoticeContent() {
        return new CarrierNotice.Content();
    }

    /**
     * Создать экземпляр {@link ReplyParentHistForm2.ParentHist }
     */
    public ReplyParentHistForm2.ParentHist createReplyParentHistForm2ParentHist() {
        return new ReplyParentHistForm2.ParentHist();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV3.Header }
     */
    public RepImportedTypeV3.Header createRepImportedTypeV3Header() {
        return new RepImportedTypeV3.Header();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV3.Content }
     */
    public RepImportedTypeV3.Content createRepImportedTypeV3Content() {
        return new RepImportedTypeV3.Content();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV3.Header }
     */
    public WayBillTypeV3.Header createWayBillTypeV3Header() {
        return new WayBillTypeV3.Header();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV3.Content }
     */
    public WayBillTypeV3.Content createWayBillTypeV3Content() {
        return new WayBillTypeV3.Content();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV3.BoxInfo }
     */
    public PositionTypeTtnV3.BoxInfo createPositionTypeTtnV3BoxInfo() {
        return new PositionTypeTtnV3.BoxInfo();
    }

    /**
     * Создать экземпляр {@link NoAnswerTTN.Ttnlist }
     */
    public NoAnswerTTN.Ttnlist createNoAnswerTTNTtnlist() {
        return new NoAnswerTTN.Ttnlist();
    }

    /**
     * Создать экземпляр {@link TransferToShopType.Header }
     */
    public TransferToShopType.Header createTransferToShopTypeHeader() {
        return new TransferToShopType.Header();
    }

    /**
     * Создать экземпляр {@link TransferToShopType.Content }
     */
    public TransferToShopType.Content createTransferToShopTypeContent() {
        return new TransferToShopType.Content();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV2.Header }
     */
    public ActWriteOffTypeV2.Header createActWriteOffTypeV2Header() {
        return new ActWriteOffTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV2.Content }
     */
    public ActWriteOffTypeV2.Content createActWriteOffTypeV2Content() {
        return new ActWriteOffTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link ReplyHistForm2.HistoryF2 }
     */
    public ReplyHistForm2.HistoryF2 createReplyHistForm2HistoryF2() {
        return new ReplyHistForm2.HistoryF2();
    }

    /**
     * Создать экземпляр {@link ReplyRestsV2.Products }
     */
    public ReplyRestsV2.Products createReplyRestsV2Products() {
        return new ReplyRestsV2.Products();
    }

    /**
     * Создать экземпляр {@link ReplyAPV3.Products }
     */
    public ReplyAPV3.Products createReplyAPV3Products() {
        return new ReplyAPV3.Products();
    }

    /**
     * Создать экземпляр {@link ReplySSPV2.Products }
     */
    public ReplySSPV2.Products createReplySSPV2Products() {
        return new ReplySSPV2.Products();
    }

    /**
     * Создать экземпляр {@link QueryParameters.Parameters }
     */
    public QueryParameters.Parameters createQueryParametersParameters() {
        return new QueryParameters.Parameters();
    }

    /**
     * Создать экземпляр {@link InformInvPositionType.InformB }
     */
    public InformInvPositionType.InformB createInformInvPositionTypeInformB() {
        return new InformInvPositionType.InformB();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformBReg.Header }
     */
    public ActInventoryInformBReg.Header createActInventoryInformBRegHeader() {
        return new ActInventoryInformBReg.Header();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformBReg.Content }
     */
    public ActInventoryInformBReg.Content createActInventoryInformBRegContent() {
        return new ActInventoryInformBReg.Content();
    }

    /**
     * Создать экземпляр {@link WayBillActType.Header }
     */
    public WayBillActType.Header createWayBillActTypeHeader() {
        return new WayBillActType.Header();
    }

    /**
     * Создать экземпляр {@link WayBillActType.Content }
     */
    public WayBillActType.Content createWayBillActTypeContent() {
        return new WayBillActType.Content();
    }

    /**
     * Создать экземпляр {@link ReturnNoticeFSMType.Header }
     */
    public ReturnNoticeFSMType.Header createReturnNoticeFSMTypeHeader() {
        return new ReturnNoticeFSMType.Header();
    }

    /**
     * Создать экземпляр {@link ReplyPlaceOfBusiness.Clients }
     */
    public ReplyPlaceOfBusiness.Clients createReplyPlaceOfBusinessClients() {
        return new ReplyPlaceOfBusiness.Clients();
    }

    /**
     * Создать экземпляр {@link ReplyHistFormB.HistoryB }
     */
    public ReplyHistFormB.HistoryB createReplyHistFormBHistoryB() {
        return new ReplyHistFormB.HistoryB();
    }

    /**
     * Создать экземпляр {@link ReplyAP.Products }
     */
    public ReplyAP.Products createReplyAPProducts() {
        return new ReplyAP.Products();
    }

    /**
     * Создать экземпляр {@link ManufacturingNoticeFSM.Header }
     */
    public ManufacturingNoticeFSM.Header createManufacturingNoticeFSMHeader() {
        return new ManufacturingNoticeFSM.Header();
    }

    /**
     * Создать экземпляр {@link ReplyBarcode.Marks }
     */
    public ReplyBarcode.Marks createReplyBarcodeMarks() {
        return new ReplyBarcode.Marks();
    }

    /**
     * Создать экземпляр {@link ActChargeOnShopTypeV2.Header }
     */
    public ActChargeOnShopTypeV2.Header createActChargeOnShopTypeV2Header() {
        return new ActChargeOnShopTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link ActChargeOnShopTypeV2.Content }
     */
    public ActChargeOnShopTypeV2.Content createActChargeOnShopTypeV2Content() {
        return new ActChargeOnShopTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMType.Header }
     */
    public RequestManufacturerFSMType.Header createRequestManufacturerFSMTypeHeader() {
        return new RequestManufacturerFSMType.Header();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMType.Content }
     */
    public RequestManufacturerFSMType.Content createRequestManufacturerFSMTypeContent() {
        return new RequestManufacturerFSMType.Content();
    }

    /**
     * Создать экземпляр {@link RepPIInformF1RegType.Header }
     */
    public RepPIInformF1RegType.Header createRepPIInformF1RegTypeHeader() {
        return new RepPIInformF1RegType.Header();
    }

    /**
     * Создать экземпляр {@link RepPIInformF1RegType.Content }
     */
    public RepPIInformF1RegType.Content createRepPIInformF1RegTypeContent() {
        return new RepPIInformF1RegType.Content();
    }

    /**
     * Создать экземпляр {@link CarrierNoticeV4.Header }
     */
    public CarrierNoticeV4.Header createCarrierNoticeV4Header() {
        return new CarrierNoticeV4.Header();
    }

    /**
     * Создать экземпляр {@link CarrierNoticeV4.Content }
     */
    public CarrierNoticeV4.Content createCarrierNoticeV4Content() {
        return new CarrierNoticeV4.Content();
    }

    /**
     * Создать экземпляр {@link ReplySpirit.Products }
     */
    public ReplySpirit.Products createReplySpiritProducts() {
        return new ReplySpirit.Products();
    }

    /**
     * Создать экземпляр {@link ConfirmTicketType.Header }
     */
    public ConfirmTicketType.Header createConfirmTicketTypeHeader() {
        return new ConfirmTicketType.Header();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV3.Header }
     */
    public WayBillActTypeV3.Header createWayBillActTypeV3Header() {
        return new WayBillActTypeV3.Header();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV3.Content }
     */
    public WayBillActTypeV3.Content createWayBillActTypeV3Content() {
        return new WayBillActTypeV3.Content();
    }

    /**
     * Создать экземпляр {@link ConfirmRepealWB.Header }
     */
    public ConfirmRepealWB.Header createConfirmRepealWBHeader() {
        return new ConfirmRepealWB.Header();
    }

    /**
     * Создать экземпляр {@link WayBillType.Header }
     */
    public WayBillType.Header createWayBillTypeHeader() {
        return new WayBillType.Header();
    }

    /**
     * Создать экземпляр {@link WayBillType.Content }
     */
    public WayBillType.Content createWayBillTypeContent() {
        return new WayBillType.Content();
    }

    /**
     * Создать экземпляр {@link ReplySSP.Products }
     */
    public ReplySSP.Products createReplySSPProducts() {
        return new ReplySSP.Products();
    }

    /**
     * Создать экземпляр {@link InvoiceExportFSMType.Header }
     */
    public InvoiceExportFSMType.Header createInvoiceExportFSMTypeHeader() {
        return new InvoiceExportFSMType.Header();
    }

    /**
     * Создать экземпляр {@link InvoiceExportFSMType.Content }
     */
    public InvoiceExportFSMType.Content createInvoiceExportFSMTypeContent() {
        return new InvoiceExportFSMType.Content();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV4.Header }
     */
    public RepProducedTypeV4.Header createRepProducedTypeV4Header() {
        return new RepProducedTypeV4.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV4.Content }
     */
    public RepProducedTypeV4.Content createRepProducedTypeV4Content() {
        return new RepProducedTypeV4.Content();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV4.ContentResource }
     */
    public RepProducedTypeV4.ContentResource createRepProducedTypeV4ContentResource() {
        return new RepProducedTypeV4.ContentResource();
    }

    /**
     * Создать экземпляр {@link ReplyHistoryTransferShop.History }
     */
    public ReplyHistoryTransferShop.History createReplyHistoryTransferShopHistory() {
        return new ReplyHistoryTransferShop.History();
    }

    /**
     * Создать экземпляр {@link InvoiceIssueAMType.Header }
     */
    public InvoiceIssueAMType.Header createInvoiceIssueAMTypeHeader() {
        return new InvoiceIssueAMType.Header();
    }

    /**
     * Создать экземпляр {@link InvoiceIssueAMType.Content }
     */
    public InvoiceIssueAMType.Content createInvoiceIssueAMTypeContent() {
        return new InvoiceIssueAMType.Content();
    }

    /**
     * Создать экземпляр {@link ChequeV3Type.Content }
     */
    public ChequeV3Type.Content createChequeV3TypeContent() {
        return new ChequeV3Type.Content();
    }

    /**
     * Создать экземпляр {@link ActInventoryPositionType.InformB }
     */
    public ActInventoryPositionType.InformB createActInventoryPositionTypeInformB() {
        return new ActInventoryPositionType.InformB();
    }

    /**
     * Создать экземпляр {@link ActInventoryType.Header }
     */
    public ActInventoryType.Header createActInventoryTypeHeader() {
        return new ActInventoryType.Header();
    }

    /**
     * Создать экземпляр {@link ActInventoryType.Content }
     */
    public ActInventoryType.Content createActInventoryTypeContent() {
        return new ActInventoryType.Content();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV3.Header }
     */
    public RepProducedTypeV3.Header createRepProducedTypeV3Header() {
        return new RepProducedTypeV3.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV3.Content }
     */
    public RepProducedTypeV3.Content createRepProducedTypeV3Content() {
        return new RepProducedTypeV3.Content();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV3.ContentResource }
     */
    public RepProducedTypeV3.ContentResource createRepProducedTypeV3ContentResource() {
        return new RepProducedTypeV3.ContentResource();
    }

    /**
     * Создать экземпляр {@link ActUnFixBarCode.Header }
     */
    public ActUnFixBarCode.Header createActUnFixBarCodeHeader() {
        return new ActUnFixBarCode.Header();
    }

    /**
     * Создать экземпляр {@link ActUnFixBarCode.Content }
     */
    public ActUnFixBarCode.Content createActUnFixBarCodeContent() {
        return new ActUnFixBarCode.Content();
    }

    /**
     * Создать экземпляр {@link ActFixBarCode.Header }
     */
    public ActFixBarCode.Header createActFixBarCodeHeader() {
        return new ActFixBarCode.Header();
    }

    /**
     * Создать экземпляр {@link ActFixBarCode.Content }
     */
    public ActFixBarCode.Content createActFixBarCodeContent() {
        return new ActFixBarCode.Content();
    }

    /**
     * Создать экземпляр {@link ReplyRestsShopMini.Products }
     */
    public ReplyRestsShopMini.Products createReplyRestsShopMiniProducts() {
        return new ReplyRestsShopMini.Products();
    }

    /**
     * Создать экземпляр {@link Asiiu.Sensor }
     */
    public Asiiu.Sensor createAsiiuSensor() {
        return new Asiiu.Sensor();
    }

    /**
     * Создать экземпляр {@link Asiiu.Data }
     */
    public Asiiu.Data createAsiiuData() {
        return new Asiiu.Data();
    }

    /**
     * Создать экземпляр {@link WayBillInformF2RegType.Header }
     */
    public WayBillInformF2RegType.Header createWayBillInformF2RegTypeHeader() {
        return new WayBillInformF2RegType.Header();
    }

    /**
     * Создать экземпляр {@link WayBillInformF2RegType.Content }
     */
    public WayBillInformF2RegType.Content createWayBillInformF2RegTypeContent() {
        return new WayBillInformF2RegType.Content();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV3.Header }
     */
    public ActWriteOffTypeV3.Header createActWriteOffTypeV3Header() {
        return new ActWriteOffTypeV3.Header();
    }

    /**
     * Создать экземпляр {@link ActWriteOffTypeV3.Content }
     */
    public ActWriteOffTypeV3.Content createActWriteOffTypeV3Content() {
        return new ActWriteOffTypeV3.Content();
    }

    /**
     * Создать экземпляр {@link ReturnNotificationsFSMType.Header }
     */
    public ReturnNotificationsFSMType.Header createReturnNotificationsFSMTypeHeader() {
        return new ReturnNotificationsFSMType.Header();
    }

    /**
     * Создать экземпляр {@link RepImportedType.Header }
     */
    public RepImportedType.Header createRepImportedTypeHeader() {
        return new RepImportedType.Header();
    }

    /**
     * Создать экземпляр {@link RepImportedType.Content }
     */
    public RepImportedType.Content createRepImportedTypeContent() {
        return new RepImportedType.Content();
    }

    /**
     * Создать экземпляр {@link ReplyRestsShopV2.Products }
     */
    public ReplyRestsShopV2.Products createReplyRestsShopV2Products() {
        return new ReplyRestsShopV2.Products();
    }

    /**
     * Создать экземпляр {@link Route.ParentRoutes }
     */
    public Route.ParentRoutes createRouteParentRoutes() {
        return new Route.ParentRoutes();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV4.Header }
     */
    public RepImportedTypeV4.Header createRepImportedTypeV4Header() {
        return new RepImportedTypeV4.Header();
    }

    /**
     * Создать экземпляр {@link RepImportedTypeV4.Content }
     */
    public RepImportedTypeV4.Content createRepImportedTypeV4Content() {
        return new RepImportedTypeV4.Content();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderPositionType.F2Detail }
     */
    public ActConfirmOnlineOrderPositionType.F2Detail createActConfirmOnlineOrderPositionTypeF2Detail() {
        return new ActConfirmOnlineOrderPositionType.F2Detail();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderType.Header }
     */
    public ActConfirmOnlineOrderType.Header createActConfirmOnlineOrderTypeHeader() {
        return new ActConfirmOnlineOrderType.Header();
    }

    /**
     * Создать экземпляр {@link ActConfirmOnlineOrderType.Content }
     */
    public ActConfirmOnlineOrderType.Content createActConfirmOnlineOrderTypeContent() {
        return new ActConfirmOnlineOrderType.Content();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV2.Header }
     */
    public WayBillTypeV2.Header createWayBillTypeV2Header() {
        return new WayBillTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV2.Content }
     */
    public WayBillTypeV2.Content createWayBillTypeV2Content() {
        return new WayBillTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link AsiiuTime.Sensor }
     */
    public AsiiuTime.Sensor createAsiiuTimeSensor() {
        return new AsiiuTime.Sensor();
    }

    /**
     * Создать экземпляр {@link AsiiuTime.Data }
     */
    public AsiiuTime.Data createAsiiuTimeData() {
        return new AsiiuTime.Data();
    }

    /**
     * Создать экземпляр {@link RequestBalanceTransfer.Header }
     */
    public RequestBalanceTransfer.Header createRequestBalanceTransferHeader() {
        return new RequestBalanceTransfer.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedType.Header }
     */
    public RepProducedType.Header createRepProducedTypeHeader() {
        return new RepProducedType.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedType.Content }
     */
    public RepProducedType.Content createRepProducedTypeContent() {
        return new RepProducedType.Content();
    }

    /**
     * Создать экземпляр {@link RepProducedType.ContentResource }
     */
    public RepProducedType.ContentResource createRepProducedTypeContentResource() {
        return new RepProducedType.ContentResource();
    }

    /**
     * Создать экземпляр {@link ReplySpiritV2.Products }
     */
    public ReplySpiritV2.Products createReplySpiritV2Products() {
        return new ReplySpiritV2.Products();
    }

    /**
     * Создать экземпляр {@link ActChargeOnType.Header }
     */
    public ActChargeOnType.Header createActChargeOnTypeHeader() {
        return new ActChargeOnType.Header();
    }

    /**
     * Создать экземпляр {@link ActChargeOnType.Content }
     */
    public ActChargeOnType.Content createActChargeOnTypeContent() {
        return new ActChargeOnType.Content();
    }

    /**
     * Создать экземпляр {@link ActChargeOnPositionType.InformAB }
     */
    public ActChargeOnPositionType.InformAB createActChargeOnPositionTypeInformAB() {
        return new ActChargeOnPositionType.InformAB();
    }

    /**
     * Создать экземпляр {@link TransferFromShopType.Header }
     */
    public TransferFromShopType.Header createTransferFromShopTypeHeader() {
        return new TransferFromShopType.Header();
    }

    /**
     * Создать экземпляр {@link TransferFromShopType.Content }
     */
    public TransferFromShopType.Content createTransferFromShopTypeContent() {
        return new TransferFromShopType.Content();
    }

    /**
     * Создать экземпляр {@link WayBillInformBRegType.Header }
     */
    public WayBillInformBRegType.Header createWayBillInformBRegTypeHeader() {
        return new WayBillInformBRegType.Header();
    }

    /**
     * Создать экземпляр {@link WayBillInformBRegType.Content }
     */
    public WayBillInformBRegType.Content createWayBillInformBRegTypeContent() {
        return new WayBillInformBRegType.Content();
    }

    /**
     * Создать экземпляр {@link ReplyRestsV3.Products }
     */
    public ReplyRestsV3.Products createReplyRestsV3Products() {
        return new ReplyRestsV3.Products();
    }

    /**
     * Создать экземпляр {@link ActWriteOffType.Header }
     */
    public ActWriteOffType.Header createActWriteOffTypeHeader() {
        return new ActWriteOffType.Header();
    }

    /**
     * Создать экземпляр {@link ActWriteOffType.Content }
     */
    public ActWriteOffType.Content createActWriteOffTypeContent() {
        return new ActWriteOffType.Content();
    }

    /**
     * Создать экземпляр {@link TTNShipmentFSMType.Header }
     */
    public TTNShipmentFSMType.Header createTTNShipmentFSMTypeHeader() {
        return new TTNShipmentFSMType.Header();
    }

    /**
     * Создать экземпляр {@link TTNShipmentFSMType.Content }
     */
    public TTNShipmentFSMType.Content createTTNShipmentFSMTypeContent() {
        return new TTNShipmentFSMType.Content();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocTechnologicalInstruction() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocOrganizationStandard() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocInternationalStandardCountryOrigin() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocNationalStandardCountryOrigin() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocNationalRegulations() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocTechnicalDocumentation() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.RC }
     */
    public FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.RC createFrapClaimsPositionAdditionalDocumentsTypeAdditionalDocRC() {
        return new FrapClaimsPositionAdditionalDocumentsType.AdditionalDoc.RC();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.AlcVolume }
     */
    public FrapClaimsType.Header.AlcVolume createFrapClaimsTypeHeaderAlcVolume() {
        return new FrapClaimsType.Header.AlcVolume();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.CapacityList }
     */
    public FrapClaimsType.Header.CapacityList createFrapClaimsTypeHeaderCapacityList() {
        return new FrapClaimsType.Header.CapacityList();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.CompositionProducts }
     */
    public FrapClaimsType.Header.CompositionProducts createFrapClaimsTypeHeaderCompositionProducts() {
        return new FrapClaimsType.Header.CompositionProducts();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.AdditionalDocuments }
     */
    public FrapClaimsType.Header.AdditionalDocuments createFrapClaimsTypeHeaderAdditionalDocuments() {
        return new FrapClaimsType.Header.AdditionalDocuments();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.StorageTemperature }
     */
    public FrapClaimsType.Header.StorageTemperature createFrapClaimsTypeHeaderStorageTemperature() {
        return new FrapClaimsType.Header.StorageTemperature();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.StorageHumidity }
     */
    public FrapClaimsType.Header.StorageHumidity createFrapClaimsTypeHeaderStorageHumidity() {
        return new FrapClaimsType.Header.StorageHumidity();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.CodTNVED }
     */
    public FrapClaimsType.Header.CodTNVED createFrapClaimsTypeHeaderCodTNVED() {
        return new FrapClaimsType.Header.CodTNVED();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.DeclarationCertificate }
     */
    public FrapClaimsType.Header.DeclarationCertificate createFrapClaimsTypeHeaderDeclarationCertificate() {
        return new FrapClaimsType.Header.DeclarationCertificate();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.TechReglStandard.TechRegl }
     */
    public FrapClaimsType.Header.TechReglStandard.TechRegl createFrapClaimsTypeHeaderTechReglStandardTechRegl() {
        return new FrapClaimsType.Header.TechReglStandard.TechRegl();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.TechReglStandard.TechStandard }
     */
    public FrapClaimsType.Header.TechReglStandard.TechStandard createFrapClaimsTypeHeaderTechReglStandardTechStandard() {
        return new FrapClaimsType.Header.TechReglStandard.TechStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.FO.Address }
     */
    public FrapClaimsType.Header.Producer.FO.Address createFrapClaimsTypeHeaderProducerFOAddress() {
        return new FrapClaimsType.Header.Producer.FO.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.FL.Address }
     */
    public FrapClaimsType.Header.Producer.FL.Address createFrapClaimsTypeHeaderProducerFLAddress() {
        return new FrapClaimsType.Header.Producer.FL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Producer.UL.Address }
     */
    public FrapClaimsType.Header.Producer.UL.Address createFrapClaimsTypeHeaderProducerULAddress() {
        return new FrapClaimsType.Header.Producer.UL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Notifier.FL.Address }
     */
    public FrapClaimsType.Header.Notifier.FL.Address createFrapClaimsTypeHeaderNotifierFLAddress() {
        return new FrapClaimsType.Header.Notifier.FL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsType.Header.Notifier.UL.Address }
     */
    public FrapClaimsType.Header.Notifier.UL.Address createFrapClaimsTypeHeaderNotifierULAddress() {
        return new FrapClaimsType.Header.Notifier.UL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsDescriptionPackagingType.LabelFotoAP }
     */
    public FrapClaimsDescriptionPackagingType.LabelFotoAP createFrapClaimsDescriptionPackagingTypeLabelFotoAP() {
        return new FrapClaimsDescriptionPackagingType.LabelFotoAP();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionDeclarationType.DeclarCertif.Declaration }
     */
    public FrapClaimsPositionDeclarationType.DeclarCertif.Declaration createFrapClaimsPositionDeclarationTypeDeclarCertifDeclaration() {
        return new FrapClaimsPositionDeclarationType.DeclarCertif.Declaration();
    }

    /**
     * Создать экземпляр {@link FrapClaimsPositionDeclarationType.DeclarCertif.Certificate }
     */
    public FrapClaimsPositionDeclarationType.DeclarCertif.Certificate createFrapClaimsPositionDeclarationTypeDeclarCertifCertificate() {
        return new FrapClaimsPositionDeclarationType.DeclarCertif.Certificate();
    }

    /**
     * Создать экземпляр {@link DebtAbsenceType.Header }
     */
    public DebtAbsenceType.Header createDebtAbsenceTypeHeader() {
        return new DebtAbsenceType.Header();
    }

    /**
     * Создать экземпляр {@link TicketRMCheckType.Header }
     */
    public TicketRMCheckType.Header createTicketRMCheckTypeHeader() {
        return new TicketRMCheckType.Header();
    }

    /**
     * Создать экземпляр {@link ReplyAPV2.Products }
     */
    public ReplyAPV2.Products createReplyAPV2Products() {
        return new ReplyAPV2.Products();
    }

    /**
     * Создать экземпляр {@link ActCancelOnlineOrderType.Header }
     */
    public ActCancelOnlineOrderType.Header createActCancelOnlineOrderTypeHeader() {
        return new ActCancelOnlineOrderType.Header();
    }

    /**
     * Создать экземпляр {@link ActChargeOnPositionTypeV2.InformF1F2 }
     */
    public ActChargeOnPositionTypeV2.InformF1F2 createActChargeOnPositionTypeV2InformF1F2() {
        return new ActChargeOnPositionTypeV2.InformF1F2();
    }

    /**
     * Создать экземпляр {@link ActChargeOnTypeV2.Header }
     */
    public ActChargeOnTypeV2.Header createActChargeOnTypeV2Header() {
        return new ActChargeOnTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link ActChargeOnTypeV2.Content }
     */
    public ActChargeOnTypeV2.Content createActChargeOnTypeV2Content() {
        return new ActChargeOnTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocTechnologicalInstruction() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnologicalInstruction();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocOrganizationStandard() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.OrganizationStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocInternationalStandardCountryOrigin() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.InternationalStandardCountryOrigin();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocNationalStandardCountryOrigin() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalStandardCountryOrigin();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocNationalRegulations() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.NationalRegulations();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocTechnicalDocumentation() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.TechnicalDocumentation();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.RC }
     */
    public FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.RC createFrapClaimsCorPositionAdditionalDocumentsTypeAdditionalDocRC() {
        return new FrapClaimsCorPositionAdditionalDocumentsType.AdditionalDoc.RC();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorDescriptionPackagingType.LabelFotoAP }
     */
    public FrapClaimsCorDescriptionPackagingType.LabelFotoAP createFrapClaimsCorDescriptionPackagingTypeLabelFotoAP() {
        return new FrapClaimsCorDescriptionPackagingType.LabelFotoAP();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.CapacityList }
     */
    public FrapClaimsCorType.Header.CapacityList createFrapClaimsCorTypeHeaderCapacityList() {
        return new FrapClaimsCorType.Header.CapacityList();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.CompositionProducts }
     */
    public FrapClaimsCorType.Header.CompositionProducts createFrapClaimsCorTypeHeaderCompositionProducts() {
        return new FrapClaimsCorType.Header.CompositionProducts();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.AdditionalDocuments }
     */
    public FrapClaimsCorType.Header.AdditionalDocuments createFrapClaimsCorTypeHeaderAdditionalDocuments() {
        return new FrapClaimsCorType.Header.AdditionalDocuments();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.StorageTemperature }
     */
    public FrapClaimsCorType.Header.StorageTemperature createFrapClaimsCorTypeHeaderStorageTemperature() {
        return new FrapClaimsCorType.Header.StorageTemperature();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.StorageHumidity }
     */
    public FrapClaimsCorType.Header.StorageHumidity createFrapClaimsCorTypeHeaderStorageHumidity() {
        return new FrapClaimsCorType.Header.StorageHumidity();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.DeclarationCertificate }
     */
    public FrapClaimsCorType.Header.DeclarationCertificate createFrapClaimsCorTypeHeaderDeclarationCertificate() {
        return new FrapClaimsCorType.Header.DeclarationCertificate();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.TechReglStandard.TechRegl }
     */
    public FrapClaimsCorType.Header.TechReglStandard.TechRegl createFrapClaimsCorTypeHeaderTechReglStandardTechRegl() {
        return new FrapClaimsCorType.Header.TechReglStandard.TechRegl();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.TechReglStandard.TechStandard }
     */
    public FrapClaimsCorType.Header.TechReglStandard.TechStandard createFrapClaimsCorTypeHeaderTechReglStandardTechStandard() {
        return new FrapClaimsCorType.Header.TechReglStandard.TechStandard();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.FO.Address }
     */
    public FrapClaimsCorType.Header.Producer.FO.Address createFrapClaimsCorTypeHeaderProducerFOAddress() {
        return new FrapClaimsCorType.Header.Producer.FO.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.FL.Address }
     */
    public FrapClaimsCorType.Header.Producer.FL.Address createFrapClaimsCorTypeHeaderProducerFLAddress() {
        return new FrapClaimsCorType.Header.Producer.FL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorType.Header.Producer.UL.Address }
     */
    public FrapClaimsCorType.Header.Producer.UL.Address createFrapClaimsCorTypeHeaderProducerULAddress() {
        return new FrapClaimsCorType.Header.Producer.UL.Address();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionDeclarationType.DeclarCertif.Declaration }
     */
    public FrapClaimsCorPositionDeclarationType.DeclarCertif.Declaration createFrapClaimsCorPositionDeclarationTypeDeclarCertifDeclaration() {
        return new FrapClaimsCorPositionDeclarationType.DeclarCertif.Declaration();
    }

    /**
     * Создать экземпляр {@link FrapClaimsCorPositionDeclarationType.DeclarCertif.Certificate }
     */
    public FrapClaimsCorPositionDeclarationType.DeclarCertif.Certificate createFrapClaimsCorPositionDeclarationTypeDeclarCertifCertificate() {
        return new FrapClaimsCorPositionDeclarationType.DeclarCertif.Certificate();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV4.Header }
     */
    public WayBillTypeV4.Header createWayBillTypeV4Header() {
        return new WayBillTypeV4.Header();
    }

    /**
     * Создать экземпляр {@link WayBillTypeV4.Content }
     */
    public WayBillTypeV4.Content createWayBillTypeV4Content() {
        return new WayBillTypeV4.Content();
    }

    /**
     * Создать экземпляр {@link PositionTypeTtnV4.BoxInfo }
     */
    public PositionTypeTtnV4.BoxInfo createPositionTypeTtnV4BoxInfo() {
        return new PositionTypeTtnV4.BoxInfo();
    }

    /**
     * Создать экземпляр {@link ReplyClient.Clients }
     */
    public ReplyClient.Clients createReplyClientClients() {
        return new ReplyClient.Clients();
    }

    /**
     * Создать экземпляр {@link InformInvPositionTypeF2Reg.InformF2 }
     */
    public InformInvPositionTypeF2Reg.InformF2 createInformInvPositionTypeF2RegInformF2() {
        return new InformInvPositionTypeF2Reg.InformF2();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformF2Reg.Header }
     */
    public ActInventoryInformF2Reg.Header createActInventoryInformF2RegHeader() {
        return new ActInventoryInformF2Reg.Header();
    }

    /**
     * Создать экземпляр {@link ActInventoryInformF2Reg.Content }
     */
    public ActInventoryInformF2Reg.Content createActInventoryInformF2RegContent() {
        return new ActInventoryInformF2Reg.Content();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV4.Header }
     */
    public WayBillActTypeV4.Header createWayBillActTypeV4Header() {
        return new WayBillActTypeV4.Header();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV4.Content }
     */
    public WayBillActTypeV4.Content createWayBillActTypeV4Content() {
        return new WayBillActTypeV4.Content();
    }

    /**
     * Создать экземпляр {@link ReportDestructionAMFSMType.Header }
     */
    public ReportDestructionAMFSMType.Header createReportDestructionAMFSMTypeHeader() {
        return new ReportDestructionAMFSMType.Header();
    }

    /**
     * Создать экземпляр {@link ReportDestructionAMFSMType.Content }
     */
    public ReportDestructionAMFSMType.Content createReportDestructionAMFSMTypeContent() {
        return new ReportDestructionAMFSMType.Content();
    }

    /**
     * Создать экземпляр {@link QueryBarcode.Marks }
     */
    public QueryBarcode.Marks createQueryBarcodeMarks() {
        return new QueryBarcode.Marks();
    }

    /**
     * Создать экземпляр {@link ReplyClientV2.Clients }
     */
    public ReplyClientV2.Clients createReplyClientV2Clients() {
        return new ReplyClientV2.Clients();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMforCheckType.Header }
     */
    public RequestManufacturerFSMforCheckType.Header createRequestManufacturerFSMforCheckTypeHeader() {
        return new RequestManufacturerFSMforCheckType.Header();
    }

    /**
     * Создать экземпляр {@link RequestManufacturerFSMforCheckType.Content }
     */
    public RequestManufacturerFSMforCheckType.Content createRequestManufacturerFSMforCheckTypeContent() {
        return new RequestManufacturerFSMforCheckType.Content();
    }

    /**
     * Создать экземпляр {@link ActWriteOffShopTypeV2.Header }
     */
    public ActWriteOffShopTypeV2.Header createActWriteOffShopTypeV2Header() {
        return new ActWriteOffShopTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link ActWriteOffShopTypeV2.Content }
     */
    public ActWriteOffShopTypeV2.Content createActWriteOffShopTypeV2Content() {
        return new ActWriteOffShopTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link TTNInternalMoveFSMType.Header }
     */
    public TTNInternalMoveFSMType.Header createTTNInternalMoveFSMTypeHeader() {
        return new TTNInternalMoveFSMType.Header();
    }

    /**
     * Создать экземпляр {@link ReplyRestsMiniV3.Products }
     */
    public ReplyRestsMiniV3.Products createReplyRestsMiniV3Products() {
        return new ReplyRestsMiniV3.Products();
    }

    /**
     * Создать экземпляр {@link RecheckNotificationsFSMType.Header }
     */
    public RecheckNotificationsFSMType.Header createRecheckNotificationsFSMTypeHeader() {
        return new RecheckNotificationsFSMType.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV5.Header }
     */
    public RepProducedTypeV5.Header createRepProducedTypeV5Header() {
        return new RepProducedTypeV5.Header();
    }

    /**
     * Создать экземпляр {@link RepProducedTypeV5.Content }
     */
    public RepProducedTypeV5.Content createRepProducedTypeV5Content() {
        return new RepProducedTypeV5.Content();
    }

    /**
     * Создать экземпляр {@link PositionTypeRepPV5.ContentResource }
     */
    public PositionTypeRepPV5.ContentResource createPositionTypeRepPV5ContentResource() {
        return new PositionTypeRepPV5.ContentResource();
    }

    /**
     * Создать экземпляр {@link ApplicationsType.Application.GovernmentFeeList }
     */
    public ApplicationsType.Application.GovernmentFeeList createApplicationsTypeApplicationGovernmentFeeList() {
        return new ApplicationsType.Application.GovernmentFeeList();
    }

    /**
     * Создать экземпляр {@link ApplicationsType.Application.DivisionList }
     */
    public ApplicationsType.Application.DivisionList createApplicationsTypeApplicationDivisionList() {
        return new ApplicationsType.Application.DivisionList();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV2.Header }
     */
    public WayBillActTypeV2.Header createWayBillActTypeV2Header() {
        return new WayBillActTypeV2.Header();
    }

    /**
     * Создать экземпляр {@link WayBillActTypeV2.Content }
     */
    public WayBillActTypeV2.Content createWayBillActTypeV2Content() {
        return new WayBillActTypeV2.Content();
    }

    /**
     * Создать экземпляр {@link ChequeV4Type.Content }
     */
    public ChequeV4Type.Content createChequeV4TypeContent() {
        return new ChequeV4Type.Content();
    }

    /**
     * Создать экземпляр {@link TTNShipmentReturnFSMType.Header }
     */
    public TTNShipmentReturnFSMType.Header createTTNShipmentReturnFSMTypeHeader() {
        return new TTNShipmentReturnFSMType.Header();
    }

    /**
     * Создать экземпляр {@link TTNShipmentReturnFSMType.Content }
     */
    public TTNShipmentReturnFSMType.Content createTTNShipmentReturnFSMTypeContent() {
        return new TTNShipmentReturnFSMType.Content();
    }

    /**
     * Создать экземпляр {@link ReplyRestsMini.Products }
     */
    public ReplyRestsMini.Products createReplyRestsMiniProducts() {
        return new ReplyRestsMini.Products();
    }

    /**
     * Создать экземпляр {@link OrgInfoEx.Addresslist }
     */
    public OrgInfoEx.Addresslist createOrgInfoExAddresslist() {
        return new OrgInfoEx.Addresslist();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV1.Ranges.Range }
     */
    public MarkInfoTypeV1.Ranges.Range createMarkInfoTypeV1RangesRange() {
        return new MarkInfoTypeV1.Ranges.Range();
    }

    /**
     * Создать экземпляр {@link ReplyRests.Products }
     */
    public ReplyRests.Products createReplyRestsProducts() {
        return new ReplyRests.Products();
    }

    /**
     * Создать экземпляр {@link AscpNav.Sensor }
     */
    public AscpNav.Sensor createAscpNavSensor() {
        return new AscpNav.Sensor();
    }

    /**
     * Создать экземпляр {@link AscpNav.DataLevelGauge }
     */
    public AscpNav.DataLevelGauge createAscpNavDataLevelGauge() {
        return new AscpNav.DataLevelGauge();
    }

    /**
     * Создать экземпляр {@link TTNIssueReturnFSMType.Header }
     */
    public TTNIssueReturnFSMType.Header createTTNIssueReturnFSMTypeHeader() {
        return new TTNIssueReturnFSMType.Header();
    }

    /**
     * Создать экземпляр {@link TTNIssueReturnFSMType.Content }
     */
    public TTNIssueReturnFSMType.Content createTTNIssueReturnFSMTypeContent() {
        return new TTNIssueReturnFSMType.Content();
    }

    /**
     * Создать экземпляр {@link TTNIssueFSMType.Header }
     */
    public TTNIssueFSMType.Header createTTNIssueFSMTypeHeader() {
        return new TTNIssueFSMType.Header();
    }

    /**
     * Создать экземпляр {@link TTNIssueFSMType.Content }
     */
    public TTNIssueFSMType.Content createTTNIssueFSMTypeContent() {
        return new TTNIssueFSMType.Content();
    }

    /**
     * Создать экземпляр {@link ActReceiptOnlineOrderType.Header }
     */
    public ActReceiptOnlineOrderType.Header createActReceiptOnlineOrderTypeHeader() {
        return new ActReceiptOnlineOrderType.Header();
    }

    /**
     * Создать экземпляр {@link ActReceiptOnlineOrderType.Content }
     */
    public ActReceiptOnlineOrderType.Content createActReceiptOnlineOrderTypeContent() {
        return new ActReceiptOnlineOrderType.Content();
    }

    /**
     * Создать экземпляр {@link InvoicePlannedImportType.Header }
     */
    public InvoicePlannedImportType.Header createInvoicePlannedImportTypeHeader() {
        return new InvoicePlannedImportType.Header();
    }

    /**
     * Создать экземпляр {@link InvoicePlannedImportType.Content }
     */
    public InvoicePlannedImportType.Content createInvoicePlannedImportTypeContent() {
        return new InvoicePlannedImportType.Content();
    }

    /**
     * Создать экземпляр {@link InformParentF2Type.HistF2 }
     */
    public InformParentF2Type.HistF2 createInformParentF2TypeHistF2() {
        return new InformParentF2Type.HistF2();
    }

    /**
     * Создать экземпляр {@link TTNHistoryF2Reg.Header }
     */
    public TTNHistoryF2Reg.Header createTTNHistoryF2RegHeader() {
        return new TTNHistoryF2Reg.Header();
    }

    /**
     * Создать экземпляр {@link TTNHistoryF2Reg.Content }
     */
    public TTNHistoryF2Reg.Content createTTNHistoryF2RegContent() {
        return new TTNHistoryF2Reg.Content();
    }

    /**
     * Создать экземпляр {@link MarkInfoTypeV2.Ranges.Range }
     */
    public MarkInfoTypeV2.Ranges.Range createMarkInfoTypeV2RangesRange() {
        return new MarkInfoTypeV2.Ranges.Range();
    }

    /**
     * Создать экземпляр {@link OrgInfoExV2.Addresslist }
     */
    public OrgInfoExV2.Addresslist createOrgInfoExV2Addresslist() {
        return new OrgInfoExV2.Addresslist();
    }

    /**
     * Создать экземпляр {@link RejectionNoticeFSMType.Header }
     */
    public RejectionNoticeFSMType.Header createRejectionNoticeFSMTypeHeader() {
        return new RejectionNoticeFSMType.Header();
    }

    /**
     * Создать экземпляр {@link RejectionNoticeFSMType.Content }
     */
    public RejectionNoticeFSMType.Content createRejectionNoticeFSMTypeContent() {
        return new RejectionNoticeFSMType.Content();
    }

    /**
     * Создать экземпляр {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "sign")
    public JAXBElement<String> createSign(String value) {
        // The scope argument is null, which makes "sign" a global element declaration rather than
        // one that is local to a single class. The value is passed through as given, so a null
        // string produces an element wrapper with no content.
        return new JAXBElement<String>(_Sign_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", name = "State", scope = OrgInfoExV2.class)
    public JAXBElement<String> createOrgInfoExV2State(String value) {
        // The scope is OrgInfoExV2.class, and it has to match the scope in the @XmlElementDecl
        // above. JAXB picks this declaration only for a "State" element inside OrgInfoExV2, and a
        // mismatch would bind the element under the wrong declaration.
        return new JAXBElement<String>(_OrgInfoExV2State_QNAME, String.class, OrgInfoExV2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", name = "isLicense", scope = OrgInfoExV2.class)
    public JAXBElement<Boolean> createOrgInfoExV2IsLicense(Boolean value) {
        // Boolean is the boxed type, so a null value is accepted here. The wrapper still carries
        // the element name, even when the value is absent.
        return new JAXBElement<Boolean>(_OrgInfoExV2IsLicense_QNAME, Boolean.class, OrgInfoExV2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", name = "VersionWB", scope = OrgInfoExV2.class)
    public JAXBElement<String> createOrgInfoExV2VersionWB(String value) {
        return new JAXBElement<String>(_OrgInfoExV2VersionWB_QNAME, String.class, OrgInfoExV2.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "INN", scope = OrgInfoEx.class)
    public JAXBElement<String> createOrgInfoExINN(String value) {
        return new JAXBElement<String>(_OrgInfoExINN_QNAME, String.class, OrgInfoEx.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "RNN", scope = OrgInfoEx.class)
    public JAXBElement<String> createOrgInfoExRNN(String value) {
        return new JAXBElement<String>(_OrgInfoExRNN_QNAME, String.class, OrgInfoEx.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "UNP", scope = OrgInfoEx.class)
    public JAXBElement<String> createOrgInfoExUNP(String value) {
        return new JAXBElement<String>(_OrgInfoExUNP_QNAME, String.class, OrgInfoEx.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "State", scope = OrgInfoEx.class)
    public JAXBElement<String> createOrgInfoExState(String value) {
        return new JAXBElement<String>(_OrgInfoExState_QNAME, String.class, OrgInfoEx.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boxtype }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/CommonV3", name = "bl", scope = Boxtype.class)
    public JAXBElement<Boxtype> createBoxtypeBl(Boxtype value) {
        // The declared type and the scope are both Boxtype. A Boxtype can therefore hold another
        // Boxtype through "bl", and the nesting depth is bounded only by the input.
        return new JAXBElement<Boxtype>(_BoxtypeBl_QNAME, Boxtype.class, Boxtype.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/CommonV3", name = "boxnum", scope = Boxtype.class)
    public JAXBElement<String> createBoxtypeBoxnum(String value) {
        return new JAXBElement<String>(_BoxtypeBoxnum_QNAME, String.class, Boxtype.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", name = "TSNUM", scope = TSReplyType.class)
    public JAXBElement<String> createTSReplyTypeTSNUM(String value) {
        return new JAXBElement<String>(_TSReplyTypeTSNUM_QNAME, String.class, TSReplyType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef_v2", name = "TSNUM", scope = TSType.class)
    public JAXBElement<String> createTSTypeTSNUM(String value) {
        // This reuses the TSReplyType QName on purpose. The namespace and local name are
        // identical, and the declaration is told apart only by its TSType scope, so the shared
        // constant must not be changed for just one of the two types.
        return new JAXBElement<String>(_TSReplyTypeTSNUM_QNAME, String.class, TSType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/RequestAddFProducer", name = "TSNUM", scope = AddTSType.class)
    public JAXBElement<String> createAddTSTypeTSNUM(String value) {
        // This uses the RequestAddFProducer namespace, not ClientRef_v2. A TSNUM under AddTSType
        // therefore does not match the TSNUM declared for TSType or TSReplyType.
        return new JAXBElement<String>(_AddTSTypeTSNUM_QNAME, String.class, AddTSType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "INN", scope = OrgInfo.class)
    public JAXBElement<String> createOrgInfoINN(String value) {
        // OrgInfo shares the OrgInfoEx INN QName, since both use the same ClientRef namespace and
        // local name. Only the scope class separates the two declarations.
        return new JAXBElement<String>(_OrgInfoExINN_QNAME, String.class, OrgInfo.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "RNN", scope = OrgInfo.class)
    public JAXBElement<String> createOrgInfoRNN(String value) {
        // This shares the RNN QName with OrgInfoEx, and only the OrgInfo scope differs.
        return new JAXBElement<String>(_OrgInfoExRNN_QNAME, String.class, OrgInfo.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/ClientRef", name = "UNP", scope = OrgInfo.class)
    public JAXBElement<String> createOrgInfoUNP(String value) {
        // This shares the UNP QName with OrgInfoEx, and only the OrgInfo scope differs.
        return new JAXBElement<String>(_OrgInfoExUNP_QNAME, String.class, OrgInfo.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     */
    @XmlElementDecl(namespace = "http://fsrar.ru/WEGAIS/CommonV3", name = "amcvol", scope = Amccat.class)
    public JAXBElement<BigInteger> createAmccatAmcvol(BigInteger value) {
        // BigInteger places no upper bound on amcvol, so values larger than a long are held
        // exactly. Any range rule for this value has to be checked outside the factory.
        return new JAXBElement<BigInteger>(_AmccatAmcvol_QNAME, BigInteger.class, Amccat.class, value);
    }

}
