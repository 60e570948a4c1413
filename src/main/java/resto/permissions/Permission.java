/*
 * The permissions checked for users, each with the short code that names it.
 */
package resto.permissions;

import org.jetbrains.annotations.NotNull;

/**
 * What a user may do.
 */
public enum Permission {
    CAN_ACCESS_ADMINISTRATION("B_ADM"),
    CAN_ACCESS_PERSONNEL("B_PER"),
    CAN_ACCESS_REPORTS("B_REP"),
    CAN_ACCESS_TO_PAY_IN_OUT("B_PIO"),
    CAN_EDIT_AGGREGATOR_COMMISSION_TYPE("B_EACT"),
    CAN_EDIT_NOMENCLATURE("B_EN"),
    CAN_VIEW_QUICK_MENU("B_VQM"),
    CAN_VIEW_SESSION_TYPES("B_VST"),
    CAN_VIEW_TRANSACTIONS_JOURNAL("B_VTJ");

    /**
     * The code identifying the permission, as in "B_ADM" for CAN_ACCESS_ADMINISTRATION.
     */
    private final String code;

    Permission(String code) {
        this.code = code;
    }

    @NotNull
    public String getCode() {
        return code;
    }
}
