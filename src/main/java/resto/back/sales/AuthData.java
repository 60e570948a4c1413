package resto.back.sales;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Who authorized a transaction of a cash session, and the slip of its card.
 */
@Embeddable
public class AuthData {

    /**
     * Columns of the table of the entity that embeds this class.
     */
    @Column(name = "auth_card_slip")
    private String cardSlip;
    @Column(name = "auth_user")
    private String user;

    public String getCardSlip() {
        return cardSlip;
    }

    public String getUser() {
        return user;
    }
}
