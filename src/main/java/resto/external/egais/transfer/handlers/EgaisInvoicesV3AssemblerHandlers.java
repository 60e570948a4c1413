/*
 * Builds the v3 documents we send to EGAIS: the act answering an incoming invoice and the waybill
 * for an outgoing one. Each method fills a header and a content list, then wraps both in a new
 * root object. The act lists only the items that EgaisInvoicesV1AssemblerHandlers.differences
 * returns, with quantities from realQuantity. Waybill positions carry the Form A reg id as a plain
 * field and a Form B built by EgaisEntityHandlers.toInformF2 from the item's Form B reg id and its
 * excise marks. No state is shared between calls.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.PositionTypeActV3;
import resto.external.egais.dto.generated.PositionTypeTtnV3;
import resto.external.egais.dto.generated.WayBillActTypeV3;
import resto.external.egais.dto.generated.WayBillTypeV3;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Assembles our v3, with the excise marks of their positions, invoices and acts.
 */
public class EgaisInvoicesV3AssemblerHandlers {

    @NotNull
    public static WayBillActTypeV3 assembleEgaisIncomingInvoiceActV3(@NotNull EgaisIncomingInvoice invoice) {
        WayBillActTypeV3.Header header = new WayBillActTypeV3.Header();
        // The accept flag comes from the XML value of the invoice's act type.
        header.setIsAccept(invoice.getActType().getXmlValue());
        header.setActNumber(invoice.getNumber());
        // The act date is the current time at assembly, not the invoice date.
        header.setActDate(new Date());
        header.setWbRegId(invoice.getWbRegId());
        WayBillActTypeV3.Content content = new WayBillActTypeV3.Content();
        // If no item differs, the act is sent with an empty position list.
        for (EgaisInvoiceItem item : EgaisInvoicesV1AssemblerHandlers.differences(invoice)) {
            PositionTypeActV3 position = new PositionTypeActV3();
            position.setIdentity(item.getIdentity());
            position.setInformF2RegId(item.getInformF2RegId());
            position.setRealQuantity(EgaisInvoicesV1AssemblerHandlers.realQuantity(item));
            content.getPosition().add(position);
        }
        WayBillActTypeV3 act = new WayBillActTypeV3();
        // The act identity is our internal invoice id, formatted, unlike the waybill identity
        // below.
        act.setIdentity(invoice.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static WayBillTypeV3 assembleEgaisOutgoingInvoiceV3(@NotNull EgaisOutgoingInvoice invoice) {
        WayBillTypeV3.Header header = new WayBillTypeV3.Header();
        header.setNumber(invoice.getNumber());
        header.setDate(invoice.getDate());
        // The shipper is our FSRAR id and the consignee is the consignee id, both converted by
        // toOrgInfoV2.
        header.setShipper(EgaisEntityHandlers.toOrgInfoV2(invoice.getFsRarId()));
        header.setConsignee(EgaisEntityHandlers.toOrgInfoV2(invoice.getConsigneeId()));
        WayBillTypeV3.Content content = new WayBillTypeV3.Content();
        for (EgaisInvoiceItem item : invoice.getItems()) {
            PositionTypeTtnV3 position = new PositionTypeTtnV3();
            position.setIdentity(item.getIdentity());
            position.setProduct(EgaisEntityHandlers.toProductInfoV2(item.getProductInfo()));
            position.setQuantity(item.getQuantity());
            position.setPrice(item.getPrice());
            // The Form A reg id is set directly on the position rather than wrapped in a form
            // object.
            position.setFaRegId(item.getInformF1RegId());
            // The item's marks travel inside the Form B element, so a position's marks are only
            // sent together with its Form B reg id.
            position.setInformF2(EgaisEntityHandlers.toInformF2(item.getInformF2RegId(), item.getMarks()));
            content.getPosition().add(position);
        }
        WayBillTypeV3 wayBill = new WayBillTypeV3();
        wayBill.setIdentity(invoice.getIdentity());
        wayBill.setHeader(header);
        wayBill.setContent(content);
        return wayBill;
    }
}
