/*
 * Builds the v2 documents we send to EGAIS: an act that answers an incoming invoice, and a waybill
 * for an outgoing invoice. Each method fills a header, then a content list with one position per
 * item, then wraps both in a new root object. The act lists only the items that the v1 helper
 * differences returns, with quantities from its realQuantity, so what counts as a deviation is
 * decided there. The waybill carries every item of the invoice, each with its Form A and Form B
 * references. No state is shared between calls.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.InformF1Type;
import resto.external.egais.dto.generated.InformF2Type;
import resto.external.egais.dto.generated.InformF2TypeItem;
import resto.external.egais.dto.generated.PositionTypeActV2;
import resto.external.egais.dto.generated.PositionTypeTtnV2;
import resto.external.egais.dto.generated.WayBillActTypeV2;
import resto.external.egais.dto.generated.WayBillTypeV2;
import resto.external.egais.model.EgaisInvoiceItem;
import resto.external.egais.model.incoming.EgaisIncomingInvoice;
import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Assembles our v2 invoices and acts.
 */
public class EgaisInvoicesV2AssemblerHandlers {

    @NotNull
    public static WayBillActTypeV2 assembleEgaisIncomingInvoiceActV2(@NotNull EgaisIncomingInvoice invoice) {
        WayBillActTypeV2.Header header = new WayBillActTypeV2.Header();
        // The accept flag is the XML value of the invoice's act type, so the meaning of the act
        // follows that enum.
        header.setIsAccept(invoice.getActType().getXmlValue());
        header.setActNumber(invoice.getNumber());
        // The act date is the moment of assembly, not the invoice date, so two assemblies of the
        // same invoice differ here.
        header.setActDate(new Date());
        header.setWbRegId(invoice.getWbRegId());
        WayBillActTypeV2.Content content = new WayBillActTypeV2.Content();
        // Only differing items become positions; if differences returns nothing, the act goes out
        // with empty content.
        for (EgaisInvoiceItem item : EgaisInvoicesV1AssemblerHandlers.differences(invoice)) {
            PositionTypeActV2 position = new PositionTypeActV2();
            position.setIdentity(item.getIdentity());
            position.setInformF2RegId(item.getInformF2RegId());
            position.setRealQuantity(EgaisInvoicesV1AssemblerHandlers.realQuantity(item));
            content.getPosition().add(position);
        }
        WayBillActTypeV2 act = new WayBillActTypeV2();
        // The act's identity is our formatted internal id of the invoice, while the waybill below
        // uses the invoice's own identity.
        act.setIdentity(invoice.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static WayBillTypeV2 assembleEgaisOutgoingInvoiceV2(@NotNull EgaisOutgoingInvoice invoice) {
        WayBillTypeV2.Header header = new WayBillTypeV2.Header();
        header.setNumber(invoice.getNumber());
        header.setDate(invoice.getDate());
        // The shipper is built from our FSRAR id and the consignee from the consignee id, both
        // through toOrgInfoV2.
        header.setShipper(EgaisEntityHandlers.toOrgInfoV2(invoice.getFsRarId()));
        header.setConsignee(EgaisEntityHandlers.toOrgInfoV2(invoice.getConsigneeId()));
        WayBillTypeV2.Content content = new WayBillTypeV2.Content();
        for (EgaisInvoiceItem item : invoice.getItems()) {
            // Form A is a single reg id, while Form B is nested one level deeper: the reg id sits
            // in an item that is then set into the form.
            InformF1Type formA = new InformF1Type();
            formA.setRegId(item.getInformF1RegId());
            InformF2TypeItem formBItem = new InformF2TypeItem();
            formBItem.setF2RegId(item.getInformF2RegId());
            InformF2Type formB = new InformF2Type();
            formB.setInformF2Item(formBItem);
            PositionTypeTtnV2 position = new PositionTypeTtnV2();
            position.setIdentity(item.getIdentity());
            position.setProduct(EgaisEntityHandlers.toProductInfoV2(item.getProductInfo()));
            position.setQuantity(item.getQuantity());
            position.setPrice(item.getPrice());
            position.setInformF1(formA);
            position.setInformF2(formB);
            content.getPosition().add(position);
        }
        WayBillTypeV2 wayBill = new WayBillTypeV2();
        wayBill.setIdentity(invoice.getIdentity());
        wayBill.setHeader(header);
        wayBill.setContent(content);
        return wayBill;
    }
}
