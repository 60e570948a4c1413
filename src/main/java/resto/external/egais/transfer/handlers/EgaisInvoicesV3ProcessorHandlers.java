/*
 * Maps received v3 waybills and acts onto the shared receivers in
 * EgaisInvoicesV1ProcessorHandlers. Each waybill position becomes a new EgaisInvoiceItem that
 * holds the position's excise marks, and the list goes to receiveInvoice tagged V3. An act becomes
 * a map from position identity to real quantity for receiveAct.
 */
package resto.external.egais.transfer.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.external.egais.dto.generated.PositionTypeActV3;
import resto.external.egais.dto.generated.PositionTypeTtnV3;
import resto.external.egais.dto.generated.WayBillActTypeV3;
import resto.external.egais.dto.generated.WayBillTypeV3;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.transfer.EgaisReceivedData;

/**
 * Handlers for v3 invoices, whose positions carry excise marks, and their acts.
 */
public class EgaisInvoicesV3ProcessorHandlers {

    public static void processWayBillV3(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillTypeV3 wayBill) {
        WayBillTypeV3.Header header = wayBill.getHeader();
        List<EgaisInvoiceItem> items = new ArrayList<>();
        for (PositionTypeTtnV3 position : wayBill.getContent().getPosition()) {
            // The item takes a fresh Guid and the position's Form A reg id. Its Form B reg id is
            // null, since the waybill position does not supply it here.
            EgaisInvoiceItem item = new EgaisInvoiceItem(Guid.next(), position.getIdentity(),
                    EgaisEntityHandlers.toProductInfo(position.getProduct()), position.getQuantity(), position.getPrice(),
                    position.getFaRegId(), null);
            // Marks are copied only when both the Form B element and its mark info are present;
            // otherwise the item keeps the marks it was created with.
            if (position.getInformF2() != null && position.getInformF2().getMarkInfo() != null) {
                item.getMarks().addAll(position.getInformF2().getMarkInfo().getAmc());
            }
            items.add(item);
        }
        // The V3 tag tells the shared receiver which format the invoice came in.
        EgaisInvoicesV1ProcessorHandlers.receiveInvoice(egaisReceivedData, EgaisApiVersion.V3, wayBill.getIdentity(),
                header.getNumber(), header.getDate(), EgaisEntityHandlers.toOrganization(header.getShipper()),
                EgaisEntityHandlers.toOrganization(header.getConsignee()), items);
    }

    public static void processWayBillActV3(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillActTypeV3 act) {
        WayBillActTypeV3.Header header = act.getHeader();
        // toMap fails on a repeated position identity or a null real quantity, and then no act is
        // received.
        EgaisInvoicesV1ProcessorHandlers.receiveAct(egaisReceivedData, header.getIsAccept(), header.getWbRegId(),
                act.getContent().getPosition().stream()
                        .collect(Collectors.toMap(PositionTypeActV3::getIdentity, PositionTypeActV3::getRealQuantity)));
    }
}
