/*
 * Maps received v2 documents onto the shared receivers in EgaisInvoicesV1ProcessorHandlers. A
 * waybill becomes a list of new EgaisInvoiceItem objects passed to receiveInvoice and tagged V2.
 * An act becomes a map from position identity to real quantity for receiveAct. A Form B
 * registration becomes a map from position identity to Form B reg id for receiveRegistration.
 * Storage and matching happen in those receivers; this class only converts fields.
 */
package resto.external.egais.transfer.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.external.egais.dto.generated.InformF2PositionType;
import resto.external.egais.dto.generated.PositionTypeActV2;
import resto.external.egais.dto.generated.PositionTypeTtnV2;
import resto.external.egais.dto.generated.WayBillActTypeV2;
import resto.external.egais.dto.generated.WayBillInformF2RegType;
import resto.external.egais.dto.generated.WayBillTypeV2;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.transfer.EgaisReceivedData;

/**
 * Handlers for v2 invoices and acts, and for the invoice registrations (Form F2) of v2 and later.
 */
public class EgaisInvoicesV2ProcessorHandlers {

    public static void processWayBillV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillTypeV2 wayBill) {
        WayBillTypeV2.Header header = wayBill.getHeader();
        List<EgaisInvoiceItem> items = new ArrayList<>();
        for (PositionTypeTtnV2 position : wayBill.getContent().getPosition()) {
            // Each item gets a fresh Guid. Its Form A reg id is null when the position has no
            // InformF1. Its Form B reg id is always null here, because Form B reg ids come in the
            // registration handled below, keyed by position identity.
            items.add(new EgaisInvoiceItem(Guid.next(), position.getIdentity(),
                    EgaisEntityHandlers.toProductInfo(position.getProduct()), position.getQuantity(), position.getPrice(),
                    position.getInformF1() == null ? null : position.getInformF1().getRegId(), null));
        }
        // The V2 tag is passed so that the shared receiver knows which format the invoice came in.
        EgaisInvoicesV1ProcessorHandlers.receiveInvoice(egaisReceivedData, EgaisApiVersion.V2, wayBill.getIdentity(),
                header.getNumber(), header.getDate(), EgaisEntityHandlers.toOrganization(header.getShipper()),
                EgaisEntityHandlers.toOrganization(header.getConsignee()), items);
    }

    public static void processWayBillActV2(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillActTypeV2 act) {
        WayBillActTypeV2.Header header = act.getHeader();
        // Collectors.toMap throws IllegalStateException if two positions share an identity, and
        // NullPointerException if a real quantity is null.
        EgaisInvoicesV1ProcessorHandlers.receiveAct(egaisReceivedData, header.getIsAccept(), header.getWbRegId(),
                act.getContent().getPosition().stream()
                        .collect(Collectors.toMap(PositionTypeActV2::getIdentity, PositionTypeActV2::getRealQuantity)));
    }

    public static void processWayBillInformF2Reg(@NotNull EgaisReceivedData egaisReceivedData,
                                                 @NotNull WayBillInformF2RegType registration) {
        WayBillInformF2RegType.Header header = registration.getHeader();
        // The shipper's client reg id goes along with the map. The same toMap rule applies: a
        // repeated position identity makes the whole registration fail.
        EgaisInvoicesV1ProcessorHandlers.receiveRegistration(egaisReceivedData, header.getIdentity(), header.getWbRegId(),
                header.getShipper().getClientRegId(), registration.getContent().getPosition().stream()
                        .collect(Collectors.toMap(InformF2PositionType::getIdentity, InformF2PositionType::getInformF2RegId)));
    }
}
