package resto.external.egais.transfer.handlers;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.ReplyRestBCode;
import resto.external.egais.dto.generated.ReplyRestBCodeV2;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;
import resto.external.egais.service.EgaisUnsealService;
import resto.external.egais.transfer.EgaisReceivedData;

/**
 * Handlers for the excise marks EGAIS holds on our balance under a Form B.
 */
public class EgaisMarkProcessorHandlers {

    public static void processReplyRestBCode(@NotNull EgaisReceivedData egaisReceivedData, @NotNull ReplyRestBCode reply) {
        receiveMarks(egaisReceivedData, "ReplyRestBCode", reply.getInform2RegId(), reply.getRestsDate(),
                reply.getMarkInfo().getAmc());
    }

    public static void processReplyRestBCodeV2(@NotNull EgaisReceivedData egaisReceivedData,
                                               @NotNull ReplyRestBCodeV2 reply) {
        receiveMarks(egaisReceivedData, "ReplyRestBCode_v2", reply.getInform2RegId(), reply.getRestsDate(),
                reply.getMarkInfo().getAmc());
    }

    /**
     * The marks are on our balance under the Form B, those we had there and EGAIS lists no more have left it; the
     * query of the reply is answered.
     */
    private static void receiveMarks(@NotNull EgaisReceivedData egaisReceivedData, @NotNull String documentName,
                                     @NotNull String formBRegId, @NotNull Date date, @NotNull List<String> marks) {
        EgaisProcessing.process(egaisReceivedData, documentName, department -> {
            // The balance is read before any update, so left holds only former marks. A balance of
            // {a, b, c} and a reply of {b, c, d} leave {a}.
            Set<String> left = EgaisUnsealService.getMarksOnBalance(formBRegId);
            left.removeAll(marks);
            // Every listed mark gets state 1 and the rest of the former balance gets state 0. An
            // empty reply list sets every former mark to 0.
            EgaisUnsealService.updateMarkStates(formBRegId, formBRegId, null, marks, date, 1);
            EgaisUnsealService.updateMarkStates(formBRegId, formBRegId, null, left, date, 0);
            // The query closes after the marks, in the same transacted run.
            EgaisQueryProcessorHandlers.closeQuery(egaisReceivedData, EgaisMarkBalanceQuery.class);
        });
    }
}
