/*
 * Builds the v4 documents we send to EGAIS: the act answering an incoming invoice and the waybill
 * for an outgoing one. Each method fills a header and a content list, then wraps both in a new
 * root object. The act holds only the items that EgaisInvoicesV1AssemblerHandlers.differences
 * returns, with realQuantity as the quantity. Waybill positions carry the Form A reg id directly
 * and a Form B built by EgaisEntityHandlers.toInformF2 from the Form B reg id and the item's
 * marks. No state is shared between calls.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.PositionTypeActV4;
import resto.external.egais.dto.generated.PositionTypeTtnV4;
import resto.external.egais.dto.generated.WayBillActTypeV4;
import resto.external.egais.dto.generated.WayBillTypeV4;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Assembles our v4, with the excise marks of their positions, invoices and acts.
 */
public class EgaisInvoicesV4AssemblerHandlers {

    @NotNull
    public static WayBillActTypeV4 assembleEgaisIncomingInvoiceActV4(@NotNull EgaisIncomingInvoice invoice) {
        WayBillActTypeV4.Header header = new WayBillActTypeV4.Header();
        // The accept flag is the XML value of the invoice's act type.
        header.setIsAccept(invoice.getActType().getXmlValue());
        header.setActNumber(invoice.getNumber());
        // The act is dated at assembly time, so re-assembling the same invoice gives a different
        // date.
        header.setActDate(new Date());
        header.setWbRegId(invoice.getWbRegId());
        WayBillActTypeV4.Content content = new WayBillActTypeV4.Content();
        // Only differing items are listed; with none, the content is empty.
        for (EgaisInvoiceItem item : EgaisInvoicesV1AssemblerHandlers.differences(invoice)) {
            PositionTypeActV4 position = new PositionTypeActV4();
            position.setIdentity(item.getIdentity());
            position.setInformF2RegId(item.getInformF2RegId());
            position.setRealQuantity(EgaisInvoicesV1AssemblerHandlers.realQuantity(item));
            content.getPosition().add(position);
        }
        WayBillActTypeV4 act = new WayBillActTypeV4();
        // The identity is our internal invoice id, formatted; the waybill below uses
        // invoice.getIdentity() instead.
        act.setIdentity(invoice.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static WayBillTypeV4 assembleEgaisOutgoingInvoiceV4(@NotNull EgaisOutgoingInvoice invoice) {
        WayBillTypeV4.Header header = new WayBillTypeV4.Header();
        header.setNumber(invoice.getNumber());
        header.setDate(invoice.getDate());
        // The shipper comes from our FSRAR id and the consignee from the consignee id, both via
        // toOrgInfoV2.
        header.setShipper(EgaisEntityHandlers.toOrgInfoV2(invoice.getFsRarId()));
        header.setConsignee(EgaisEntityHandlers.toOrgInfoV2(invoice.getConsigneeId()));
        WayBillTypeV4.Content content = new WayBillTypeV4.Content();
        for (EgaisInvoiceItem item : invoice.getItems()) {
            PositionTypeTtnV4 position = new PositionTypeTtnV4();
            position.setIdentity(item.getIdentity());
            position.setProduct(EgaisEntityHandlers.toProductInfoV2(item.getProductInfo()));
            position.setQuantity(item.getQuantity());
            position.setPrice(item.getPrice());
            // The Form A reg id is a plain field of the position.
            position.setFaRegId(item.getInformF1RegId());
            // The marks are carried inside the Form B element together with the Form B reg id.
            position.setInformF2(EgaisEntityHandlers.toInformF2(item.getInformF2RegId(), item.getMarks()));
            content.getPosition().add(position);
        }
        WayBillTypeV4 wayBill = new WayBillTypeV4();
        wayBill.setIdentity(invoice.getIdentity());
        wayBill.setHeader(header);
        wayBill.setContent(content);
        return wayBill;
    }
}
