package resto.back.accounting;

import resto.front.payment.PaymentType;

/**
 * How tips of a type are paid with a payment type: the account they go to and whether the front shows them.
 */
public class TipsPaymentInfo {

    private PaymentType paymentType;
    private Account account;
    private boolean visibleOnFront;

    /**
     * The only constructor is private and there are no setters, so code outside can neither build
     * nor change one.
     */
    private TipsPaymentInfo() {
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isVisibleOnFront() {
        return visibleOnFront;
    }
}
