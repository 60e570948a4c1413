package resto.delivery.terminal.dao;

import org.jetbrains.annotations.NotNull;

import resto.db.hibernate.HibernateSession;
import resto.delivery.terminal.DeliveryTerminal;

public class DeliveryTerminalDao {

    /**
     * Writes the delivery terminal in the session of the current thread.
     */
    public void saveOrUpdate(@NotNull DeliveryTerminal deliveryTerminal) {
        // Needs a session open on the current thread. Hibernate inserts or updates the row
        // depending on the id.
        HibernateSession.get().saveOrUpdate(deliveryTerminal);
    }
}
