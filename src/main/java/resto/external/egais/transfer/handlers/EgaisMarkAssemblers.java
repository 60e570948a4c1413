/*
 * Builds the acts that ask EGAIS to put excise marks on our balance and to take them off it. Both
 * methods follow the same steps: a header with the act's number and the current date, then one
 * position per mark item, then a root object with our formatted id. Each position carries the
 * item's Form B reg id and its marks, converted by EgaisEntityHandlers.toMarkInfo. Position
 * identities are generated from list order, not taken from the items.
 */
package resto.external.egais.transfer.handlers;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.ActFixBarCode;
import resto.external.egais.dto.generated.ActFixBarCodePositionType;
import resto.external.egais.dto.generated.ActUnFixBarCode;
import resto.external.egais.dto.generated.ActUnFixBarCodePositionType;
import resto.external.egais.model.markinfo.EgaisMarkFix;
import resto.external.egais.model.markinfo.EgaisMarkItem;
import resto.external.egais.model.markinfo.EgaisMarkUnFix;

/**
 * Assembles our acts that put excise marks on our balance and take them off it; positions are numbered from 1.
 */
public class EgaisMarkAssemblers {

    @NotNull
    public static ActFixBarCode assembleFixBarCode(@NotNull EgaisMarkFix fix) {
        ActFixBarCode.Header header = new ActFixBarCode.Header();
        header.setNumber(fix.getNumber());
        // The act date is the time of assembly, not a date stored with the fix.
        header.setActDate(new Date());
        ActFixBarCode.Content content = new ActFixBarCode.Content();
        List<EgaisMarkItem> items = fix.getItems();
        // Identities are 1-based indexes in list order. For three items, the loop gives "1", "2"
        // and "3"; reordering the items renumbers them.
        for (int i = 0; i < items.size(); i++) {
            ActFixBarCodePositionType position = new ActFixBarCodePositionType();
            position.setIdentity(String.valueOf(i + 1));
            position.setInform2RegId(items.get(i).getInformF2RegId());
            position.setMarkInfo(EgaisEntityHandlers.toMarkInfo(items.get(i).getMarks()));
            content.getPosition().add(position);
        }
        ActFixBarCode act = new ActFixBarCode();
        // The act's identity is our internal id of the fix, formatted.
        act.setIdentity(fix.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }

    @NotNull
    public static ActUnFixBarCode assembleUnFixBarCode(@NotNull EgaisMarkUnFix unfix) {
        ActUnFixBarCode.Header header = new ActUnFixBarCode.Header();
        header.setNumber(unfix.getNumber());
        // As with the fix act, the date is taken at assembly time.
        header.setActDate(new Date());
        ActUnFixBarCode.Content content = new ActUnFixBarCode.Content();
        List<EgaisMarkItem> items = unfix.getItems();
        // The same numbering applies: for a list of two items, the positions are "1" and "2".
        for (int i = 0; i < items.size(); i++) {
            ActUnFixBarCodePositionType position = new ActUnFixBarCodePositionType();
            position.setIdentity(String.valueOf(i + 1));
            position.setInform2RegId(items.get(i).getInformF2RegId());
            position.setMarkInfo(EgaisEntityHandlers.toMarkInfo(items.get(i).getMarks()));
            content.getPosition().add(position);
        }
        ActUnFixBarCode act = new ActUnFixBarCode();
        // The act's identity is our internal id of the unfix, formatted.
        act.setIdentity(unfix.getId().format());
        act.setHeader(header);
        act.setContent(content);
        return act;
    }
}
