/*
 * Builds the outgoing DTOs for acts on stock from our shop documents: the charge-on to the shop,
 * the transfers to and from the shop, and the write-offs. Each assembler copies the document's
 * number, takes the current time as the act date, uses the document id in formatted form as the
 * identity, and numbers positions in list order. Products are given as full v2 descriptions
 * (charge-on and shop write-off), by alcohol code with a Form B (transfers), or only through a
 * Form B with marks (store write-off). FIX_MARK_CODE_INFO_FUNCTION is a string transform on XML
 * text that removes empty MarkCodeInfo elements.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.ActChargeOnShopPositionType;
import resto.external.egais.dto.generated.ActChargeOnShopTypeV2;
import resto.external.egais.dto.generated.ActWriteOffPositionType4;
import resto.external.egais.dto.generated.ActWriteOffShopPositionType;
import resto.external.egais.dto.generated.ActWriteOffShopTypeV2;
import resto.external.egais.dto.generated.ActWriteOffTypeV4;
import resto.external.egais.dto.generated.InformF2TypeItem;
import resto.external.egais.dto.generated.MarkCodeInfoType;
import resto.external.egais.dto.generated.TransferFromShopPositionType;
import resto.external.egais.dto.generated.TransferFromShopType;
import resto.external.egais.dto.generated.TransferToShopPositionType;
import resto.external.egais.dto.generated.TransferToShopType;
import resto.external.egais.model.shop.EgaisShopIncoming;
import resto.external.egais.model.shop.EgaisShopItem;
import resto.external.egais.model.shop.EgaisShopTransfer;
import resto.external.egais.model.shop.EgaisShopWriteoff;

/**
 * Assembles our acts on the stock of the store (register 1) and the shop (register 2); positions are numbered from 1.
 */
public class EgaisShopAssemblers {

    /**
     * Matches only a self-closing element, with any namespace prefix and optional spaces before
     * "/>": "<ns2:MarkCodeInfo/>" and "<MarkCodeInfo />" match. "<MarkCodeInfo></MarkCodeInfo>"
     * and an element with attributes do not match.
     */
    private static final Pattern EMPTY_MARK_CODE_INFO = Pattern.compile("<([\\w.-]+:)?MarkCodeInfo\\s*/>");

    /**
     * Every position of a shop write-off gets a MarkCodeInfo, and the UTM refuses one without marks: the empty ones go.
     */
    public static final UnaryOperator<String> FIX_MARK_CODE_INFO_FUNCTION =
            xml -> EMPTY_MARK_CODE_INFO.matcher(xml).replaceAll("");

    @NotNull
    public static ActChargeOnShopTypeV2 assembleIncomingShopV2(@NotNull EgaisShopIncoming incoming) {
        // The act date is the current time, not the date of the incoming document.
        ActChargeOnShopTypeV2.Header header = new ActChargeOnShopTypeV2.Header();
        header.setActNumber(incoming.getNumber());
        header.setActDate(new Date());
        ActChargeOnShopTypeV2.Content content = new ActChargeOnShopTypeV2.Content();
        List<EgaisShopItem> items = incoming.getItems();
        for (int i = 0; i < items.size(); i++) {
            ActChargeOnShopPositionType position = new ActChargeOnShopPositionType();
            // Identities follow list order from 1, so the third item becomes position "3".
            position.setIdentity(String.valueOf(i + 1));
            // The product is sent as a full v2 description with a quantity, and without a Form B.
            position.setProduct(EgaisEntityHandlers.toProductInfoV2(items.get(i).getProductInfo()));
            position.setQuantity(items.get(i).getQuantity());
            content.getPosition().add(position);
        }
        ActChargeOnShopTypeV2 act = new ActChargeOnShopTypeV2();
        act.setIdentity(incoming.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static TransferToShopType assembleTransferToShop(@NotNull EgaisShopTransfer transfer) {
        TransferToShopType.Header header = new TransferToShopType.Header();
        header.setTransferNumber(transfer.getNumber());
        header.setTransferDate(new Date());
        TransferToShopType.Content content = new TransferToShopType.Content();
        List<EgaisShopItem> items = transfer.getItems();
        for (int i = 0; i < items.size(); i++) {
            TransferToShopPositionType position = new TransferToShopPositionType();
            position.setIdentity(String.valueOf(i + 1));
            // The product is named only by its alcohol code; the Form B registration id comes from
            // the item through informF2.
            position.setProductCode(items.get(i).getProductInfo().getAlcCode());
            position.setQuantity(items.get(i).getQuantity());
            position.setInformF2(informF2(items.get(i)));
            content.getPosition().add(position);
        }
        TransferToShopType act = new TransferToShopType();
        act.setIdentity(transfer.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static TransferFromShopType assembleTransferFromShop(@NotNull EgaisShopTransfer transfer) {
        // This has the same shape as the transfer to the shop but uses the opposite DTO types: the
        // direction depends only on which assembler is called.
        TransferFromShopType.Header header = new TransferFromShopType.Header();
        header.setTransferNumber(transfer.getNumber());
        header.setTransferDate(new Date());
        TransferFromShopType.Content content = new TransferFromShopType.Content();
        List<EgaisShopItem> items = transfer.getItems();
        for (int i = 0; i < items.size(); i++) {
            TransferFromShopPositionType position = new TransferFromShopPositionType();
            position.setIdentity(String.valueOf(i + 1));
            position.setProductCode(items.get(i).getProductInfo().getAlcCode());
            position.setQuantity(items.get(i).getQuantity());
            position.setInformF2(informF2(items.get(i)));
            content.getPosition().add(position);
        }
        TransferFromShopType act = new TransferFromShopType();
        act.setIdentity(transfer.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    /**
     * A write-off from the store: each position under its Form B, with the marks of the bottles written off.
     */
    @NotNull
    public static ActWriteOffTypeV4 assembleWriteOffV4(@NotNull EgaisShopWriteoff writeoff) {
        ActWriteOffTypeV4.Header header = new ActWriteOffTypeV4.Header();
        header.setActNumber(writeoff.getNumber());
        header.setActDate(new Date());
        // The write-off type is copied from the document into the header.
        header.setTypeWriteOff(writeoff.getWriteoffType());
        ActWriteOffTypeV4.Content content = new ActWriteOffTypeV4.Content();
        List<EgaisShopItem> items = writeoff.getItems();
        for (int i = 0; i < items.size(); i++) {
            ActWriteOffPositionType4 position = new ActWriteOffPositionType4();
            position.setIdentity(String.valueOf(i + 1));
            position.setQuantity(items.get(i).getQuantity());
            // The position names no product; toInformF2 gets the item's Form B registration id
            // together with its marks.
            position.setInformF2(EgaisEntityHandlers.toInformF2(items.get(i).getInformF2RegId(), items.get(i).getMarks()));
            content.getPosition().add(position);
        }
        ActWriteOffTypeV4 act = new ActWriteOffTypeV4();
        act.setIdentity(writeoff.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static ActWriteOffShopTypeV2 assembleWriteOffShopV2(@NotNull EgaisShopWriteoff writeoff) {
        ActWriteOffShopTypeV2.Header header = new ActWriteOffShopTypeV2.Header();
        header.setActNumber(writeoff.getNumber());
        header.setActDate(new Date());
        header.setTypeWriteOff(writeoff.getWriteoffType());
        ActWriteOffShopTypeV2.Content content = new ActWriteOffShopTypeV2.Content();
        List<EgaisShopItem> items = writeoff.getItems();
        for (int i = 0; i < items.size(); i++) {
            MarkCodeInfoType marks = new MarkCodeInfoType();
            // The item's marks are added to a new MarkCodeInfoType; an item without marks leaves
            // it empty, but it is still set on the position.
            marks.getMarkCode().addAll(items.get(i).getMarks());
            ActWriteOffShopPositionType position = new ActWriteOffShopPositionType();
            position.setIdentity(String.valueOf(i + 1));
            position.setProduct(EgaisEntityHandlers.toProductInfoV2(items.get(i).getProductInfo()));
            position.setQuantity(items.get(i).getQuantity());
            position.setMarkCodeInfo(marks);
            content.getPosition().add(position);
        }
        ActWriteOffShopTypeV2 act = new ActWriteOffShopTypeV2();
        act.setIdentity(writeoff.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    private static InformF2TypeItem informF2(@NotNull EgaisShopItem item) {
        // Only the Form B registration id is set.
        InformF2TypeItem formB = new InformF2TypeItem();
        formB.setF2RegId(item.getInformF2RegId());
        return formB;
    }
}
