/*
 * Applies acknowledgements from an external EDI system to an order's EDI status and sent date,
 * each call inside a transaction. An order acknowledgement moves TO_SEND to SENT, only logs
 * repeats, tolerates canceled orders and rejects any other status. A cancellation acknowledgement
 * is accepted only for CANCELED orders. The two methods share the sent date of a canceled order:
 * an order ack sets it when it is null, and a cancellation ack clears it when it is set.
 */
package resto.api.v1.edi.process;

import com.google.common.collect.Lists;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.api.DisplayableApiException;
import resto.db.Transactional;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.documents.EdiOrderStatus;
import resto.utils.log4j.RestoLogger;

/**
 * Обработчик заказа
 */
public class EdiApiOrderProcessor {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Принять заказ
     */
    @Transactional
    public static void processOrderOriginalAck(@NotNull EdiOrderDocument order) {
        // Only TO_SEND changes the status, and only TO_SEND or a canceled order with no sent date
        // write the sent date.
        switch (order.getEdiStatus()) {
            case TO_SEND:
                LOG.info(String.format("Order acknowledged by external EDI system: %s ", order));
                order.setEdiStatus(EdiOrderStatus.SENT);
                order.setSentDate(new Date()); //НОВАЯ ДАТА ОТПРАВКИ
                break;
            // Внешняя система может продублировать ack несколько раз,
            // повторный ack только логируем
            case SENT:
                // A repeated ack only logs, so the sent date keeps the time of the first
                // acknowledgement.
                LOG.warn.format("Order repeatedly acknowledged by external EDI system: %s", order);
                break;


            // Можем получить подтверждение на заказ в состоянии CANCELED, когда
            // 1. Отменили заказ, он отправился во внешнюю систему, но ответ еще не пришел
            // 2. Обработчик упал и ответ по нему не пришел
            case CANCELED:
                // For a canceled order, a null sent date is set to now and an existing one is left
                // as it is, so later repeats only log.
                if (order.getSentDate() == null) {
                    LOG.warn.format("Canceled order acknowledged by external EDI system: %s", order);
                    order.setSentDate(new Date());
                } else {
                    LOG.warn.format("Canceled order repeatedly acknowledged by external EDI system: %s", order);
                }
                break;


            default:
                // Any other status, such as CONFIRMED or EXECUTED, is rejected, and the message
                // lists the three accepted statuses.
                throw new DisplayableApiException(
                        String.format("Failed to ack order from state %s. Order must be in one of the states: %s", order.getEdiStatus(),
                                Lists.newArrayList(EdiOrderStatus.TO_SEND, EdiOrderStatus.SENT, EdiOrderStatus.CANCELED)
                        )
                );
        }
    }

    /**
     * Принять отмену заказа
     */
    @Transactional
    public static void processOrderCancelAck(@NotNull EdiOrderDocument order) {
        switch (order.getEdiStatus()) {
            case CANCELED:
                // A null sent date is treated as a repeated cancellation ack and only logged.
                // Otherwise the date is cleared, so a later order ack on this canceled order would
                // set it again.
                if (order.getSentDate() == null) {
                    LOG.warn.format("Order cancellation repeatedly acknowledged by external EDI system: %s", order);
                } else {
                    LOG.info(String.format("Order cancellation acknowledged by external EDI system: %s", order));
                    order.setSentDate(null);
                }
                break;
            default:
                throw new DisplayableApiException(
                        String.format("Failed to ack order cancellation from state %s. Order must be in one of the states: %s", order.getEdiStatus(),
                                Lists.newArrayList(EdiOrderStatus.CANCELED)
                        )
                );
        }
    }
}
