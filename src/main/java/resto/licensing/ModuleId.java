/*
 * Lists the licensable modules, each with a fixed numeric id that getValue exposes for licence
 * calls that take an int module id.
 */
package resto.licensing;

/**
 * The modules of the product a licence enables.
 */
public enum ModuleId {
    SERVER(100),
    REST_API(2000),
    REST_API_V3(2001),
    API_EMPLOYEES(2002),
    API_EVENTS(2003),
    TAXCATEGORY_IN_PRICECHANGEORDER(3001),
    USER_PERSONAL_DATA_CONSENT_STATUS(3002);

    private final int value;

    ModuleId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
