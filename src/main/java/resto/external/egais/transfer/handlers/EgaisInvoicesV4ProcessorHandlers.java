/*
 * Maps received v4 waybills and acts onto the shared receivers in
 * EgaisInvoicesV1ProcessorHandlers. Each waybill position becomes a new EgaisInvoiceItem carrying
 * its excise marks, and the list goes to receiveInvoice tagged V4. An act becomes a map from
 * position identity to real quantity for receiveAct.
 */
package resto.external.egais.transfer.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;
import resto.external.egais.dto.generated.PositionTypeActV4;
import resto.external.egais.dto.generated.PositionTypeTtnV4;
import resto.external.egais.dto.generated.WayBillActTypeV4;
import resto.external.egais.dto.generated.WayBillTypeV4;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.transfer.EgaisReceivedData;

/**
 * Handlers for v4 invoices, whose positions carry excise marks, and their acts.
 */
public class EgaisInvoicesV4ProcessorHandlers {

    public static void processWayBillV4(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillTypeV4 wayBill) {
        WayBillTypeV4.Header header = wayBill.getHeader();
        List<EgaisInvoiceItem> items = new ArrayList<>();
        for (PositionTypeTtnV4 position : wayBill.getContent().getPosition()) {
            // The item gets a fresh Guid and the position's Form A reg id, with a null Form B reg
            // id.
            EgaisInvoiceItem item = new EgaisInvoiceItem(Guid.next(), position.getIdentity(),
                    EgaisEntityHandlers.toProductInfo(position.getProduct()), position.getQuantity(), position.getPrice(),
                    position.getFaRegId(), null);
            // Marks are added only if the Form B element and its mark info both exist, which
            // avoids a NullPointerException on positions without marks.
            if (position.getInformF2() != null && position.getInformF2().getMarkInfo() != null) {
                item.getMarks().addAll(position.getInformF2().getMarkInfo().getAmc());
            }
            items.add(item);
        }
        // The V4 tag marks the format the invoice arrived in.
        EgaisInvoicesV1ProcessorHandlers.receiveInvoice(egaisReceivedData, EgaisApiVersion.V4, wayBill.getIdentity(),
                header.getNumber(), header.getDate(), EgaisEntityHandlers.toOrganization(header.getShipper()),
                EgaisEntityHandlers.toOrganization(header.getConsignee()), items);
    }

    public static void processWayBillActV4(@NotNull EgaisReceivedData egaisReceivedData, @NotNull WayBillActTypeV4 act) {
        WayBillActTypeV4.Header header = act.getHeader();
        // toMap throws on a duplicate position identity or a null real quantity, which aborts the
        // whole act.
        EgaisInvoicesV1ProcessorHandlers.receiveAct(egaisReceivedData, header.getIsAccept(), header.getWbRegId(),
                act.getContent().getPosition().stream()
                        .collect(Collectors.toMap(PositionTypeActV4::getIdentity, PositionTypeActV4::getRealQuantity)));
    }
}
