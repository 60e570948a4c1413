/*
 * Defines a fixed set of product names, web address templates and display flags as public string
 * constants, and publishes each one in a lookup map under its own field name. Each constant is
 * made by passing its literal through get, which returns it unchanged. The static block then
 * copies all 54 constants into REPLACEMENT_MAP, so code holding only a name string can fetch the
 * matching value. The map depends on class initialization running in textual order: constants
 * first, then the map, then the block that fills it.
 */
package resto.brand.out;

import java.util.HashMap;
import java.util.Map;

public class BrandInfo {
    /**
     * The initializer is a method call, so the field is not a compile-time constant. Other classes
     * read it at run time instead of copying the literal into their own bytecode. It is assigned
     * during class initialization, in declaration order.
     */
    public static final String SERVER_INSTANCE = get("BrandcoServer");
    public static final String OFFICE_APP_WIN = get("BrandcoOffice");
    public static final String BRAND = get("Brandco");
    public static final String CHAIN_APP_WIN = get("BrandcoChain");
    public static final String OFFICE_APP_WEB = get("BrandcoWeb");
    public static final String LOYALTY_APP = get("BrandcoCard");
    public static final String CARD_5 = get("BrandcoCard (old)");
    public static final String LOYALTY_APP_CALL_CENTER = get("BrandcoCard5CallCenter");
    public static final String CLOUD_API = get("BrandcoTransport");
    public static final String DRIVER_APP = get("BrandcoDeliveryMan");
    public static final String WAITER_APP = get("BrandcoWaiter");
    public static final String POS_APP = get("BrandcoFront");
    public static final String DELIVERY_MODULE = get("BrandcoDelivery");
    public static final String FZ_MODULE = get("BrandcoFranchise");
    public static final String POS_AGENT = get("Brandco Agent");
    public static final String CALL_CENTER_APP_WIN = get("BrandcoCallCenter");
    public static final String PLAZIUS = get("net.brandco.example");
    public static final String DJ_APP_WIN = get("BrandcoDJ");
    public static final String CLOUD_API_LEGACY = get("cards.brandco.example");
    public static final String CLOUD_API_LEGACY_URL = get("https://cards.brandco.example");
    public static final String EXPERT_MODULE = get("BrandcoExpert");
    public static final String DEPLOYMENT_CLOUD = get("BrandcoCloud");
    /**
     * Holds the same text as CALL_CENTER_APP_WIN. The two map keys differ, so both entries are
     * kept, but a lookup by value cannot tell which key it came from.
     */
    public static final String CALL_CENTER_APP_WEB = get("BrandcoCallCenter");
    public static final String DOCFLOW_MODULE = get("BrandcoDocFlow");
    public static final String TROUBLESHOOTER_MODULE = get("BrandcoTroubleshooter");
    public static final String TARIFF_NANO = get("BrandcoNano");
    public static final String TABLE_SERVICE = get("BrandcoTableService");
    public static final String POS_PBX = get("BrandcoFrontPBX");
    public static final String CHECK_OUT = get("BrandcoCheckOut");
    public static final String LOGISTIC = get("BrandcoLogistic");
    public static final String EVOTOR = get("BrandcoEvotor");
    public static final String CHAIN_OPERATIONS = get("BrandcoChainOperations");
    public static final String CHAIN = get("Chain");
    public static final String RMS = get("RMS");
    public static final String CRM = get("BrandcoCRM");
    public static final String MONITORING_MODULE = get("BrandcoWatchDog");
    /**
     * The {0} placeholder is stored unfilled. Nothing in this class substitutes it, so a caller
     * must supply the value before the text is shown.
     */
    public static final String COPYRIGHT_FORMAT = get("\u00a9 2005-{0} Sample Vendor LLC");
    public static final String BRAND_WEBSITE = get("https://brandco.example");
    public static final String BRAND_FZ_WEBSITE = get("https://franchise.brandco.example/");
    public static final String PARTNERS_URL = get("partners.brandco.example");
    /**
     * Carries one {0} placeholder that is left for callers to fill.
     */
    public static final String DOCUMENTATION_URL_FORMAT = get("https://{0}.help.brandco.example/");
    /**
     * Holds a single short language code rather than a list, despite the plural name; any caller
     * splitting it gets one element.
     */
    public static final String DOCUMENTATION_LANGUAGES = get("ru");
    /**
     * One {0} placeholder inside the query string; the rest of the address is fixed.
     */
    public static final String CLOUD_TARIFF_LANDING_URL = get("https://cloud.brandco.example?crmId={0}");
    /**
     * Uses three placeholders, {0}, {1} and {2}, filled by position. Passing arguments in a
     * different order puts values in the wrong parts of the address without any error.
     */
    public static final String TECH_SUPPORT_URL_FORMAT = get("https://{0}/service.html?crmId={1}&salt={2}");
    public static final String OFFICE_RSS_URL = get("https://integration.brandco.example/v1/news/get");
    public static final String CHEQUE_TEMPLATES_GALLERY_URL = get("https://templates.brandco.example");
    /**
     * These flags are strings holding the text "true", not boolean values. A reader must parse
     * them; for example, Boolean.parseBoolean returns true for each of them.
     */
    public static final String BOOL_SHOW_REALEASE_NOTES_IN_OFFICE = get("true");
    public static final String BOOL_SHOW_DOCUMENTATION_IN_OFFICE = get("true");
    public static final String BOOL_SHOW_EXTERNAL_PIN_IN_FRONT = get("true");
    public static final String BOOL_SHOW_EULA_IN_OFFICE = get("true");
    public static final String BOOL_SHOW_END_OF_LIFE_NOTIFICATION_IN_OFFICE = get("true");
    public static final String LOYALTY_APP_POS = get("BrandcoCard5 POS");
    /**
     * Three license server addresses packed into one string, separated by single spaces. Splitting
     * on a space yields three entries.
     */
    public static final String LICENSE_SERVERS = get("licensing://licensing.brandco.example/api/1/License licensing://licensing1.brandco.example/api/1/License licensing://licensing2.brandco.example/api/1/License");
    public static final String DELIVERY_GEOCODE_SERVICE_TYPE_DEFAULT_VALUE = get("TWOGIS");

    /**
     * Declared after all constants and before the static block. If this declaration moved below
     * the block, the puts would run on a null field and class initialization would fail. If the
     * block moved above the constants, every value stored would be null.
     */
    public static final Map<String, String> REPLACEMENT_MAP = new HashMap<String, String>();

    static {
        // Each key is the exact spelling of the constant's field name, so renaming a field without
        // changing its key breaks lookups by the old name. There are 54 puts, one per constant,
        // with no duplicate keys. HashMap iteration does not follow this insertion order.
        REPLACEMENT_MAP.put("SERVER_INSTANCE", SERVER_INSTANCE);
        REPLACEMENT_MAP.put("OFFICE_APP_WIN", OFFICE_APP_WIN);
        REPLACEMENT_MAP.put("BRAND", BRAND);
        REPLACEMENT_MAP.put("CHAIN_APP_WIN", CHAIN_APP_WIN);
        REPLACEMENT_MAP.put("OFFICE_APP_WEB", OFFICE_APP_WEB);
        REPLACEMENT_MAP.put("LOYALTY_APP", LOYALTY_APP);
        REPLACEMENT_MAP.put("CARD_5", CARD_5);
        REPLACEMENT_MAP.put("LOYALTY_APP_CALL_CENTER", LOYALTY_APP_CALL_CENTER);
        REPLACEMENT_MAP.put("CLOUD_API", CLOUD_API);
        REPLACEMENT_MAP.put("DRIVER_APP", DRIVER_APP);
        REPLACEMENT_MAP.put("WAITER_APP", WAITER_APP);
        REPLACEMENT_MAP.put("POS_APP", POS_APP);
        REPLACEMENT_MAP.put("DELIVERY_MODULE", DELIVERY_MODULE);
        REPLACEMENT_MAP.put("FZ_MODULE", FZ_MODULE);
        REPLACEMENT_MAP.put("POS_AGENT", POS_AGENT);
        REPLACEMENT_MAP.put("CALL_CENTER_APP_WIN", CALL_CENTER_APP_WIN);
        REPLACEMENT_MAP.put("PLAZIUS", PLAZIUS);
        REPLACEMENT_MAP.put("DJ_APP_WIN", DJ_APP_WIN);
        REPLACEMENT_MAP.put("CLOUD_API_LEGACY", CLOUD_API_LEGACY);
        REPLACEMENT_MAP.put("CLOUD_API_LEGACY_URL", CLOUD_API_LEGACY_URL);
        REPLACEMENT_MAP.put("EXPERT_MODULE", EXPERT_MODULE);
        REPLACEMENT_MAP.put("DEPLOYMENT_CLOUD", DEPLOYMENT_CLOUD);
        REPLACEMENT_MAP.put("CALL_CENTER_APP_WEB", CALL_CENTER_APP_WEB);
        REPLACEMENT_MAP.put("DOCFLOW_MODULE", DOCFLOW_MODULE);
        REPLACEMENT_MAP.put("TROUBLESHOOTER_MODULE", TROUBLESHOOTER_MODULE);
        REPLACEMENT_MAP.put("TARIFF_NANO", TARIFF_NANO);
        REPLACEMENT_MAP.put("TABLE_SERVICE", TABLE_SERVICE);
        REPLACEMENT_MAP.put("POS_PBX", POS_PBX);
        REPLACEMENT_MAP.put("CHECK_OUT", CHECK_OUT);
        REPLACEMENT_MAP.put("LOGISTIC", LOGISTIC);
        REPLACEMENT_MAP.put("EVOTOR", EVOTOR);
        REPLACEMENT_MAP.put("CHAIN_OPERATIONS", CHAIN_OPERATIONS);
        REPLACEMENT_MAP.put("CHAIN", CHAIN);
        REPLACEMENT_MAP.put("RMS", RMS);
        REPLACEMENT_MAP.put("CRM", CRM);
        REPLACEMENT_MAP.put("MONITORING_MODULE", MONITORING_MODULE);
        REPLACEMENT_MAP.put("COPYRIGHT_FORMAT", COPYRIGHT_FORMAT);
        REPLACEMENT_MAP.put("BRAND_WEBSITE", BRAND_WEBSITE);
        REPLACEMENT_MAP.put("BRAND_FZ_WEBSITE", BRAND_FZ_WEBSITE);
        REPLACEMENT_MAP.put("PARTNERS_URL", PARTNERS_URL);
        REPLACEMENT_MAP.put("DOCUMENTATION_URL_FORMAT", DOCUMENTATION_URL_FORMAT);
        REPLACEMENT_MAP.put("DOCUMENTATION_LANGUAGES", DOCUMENTATION_LANGUAGES);
        REPLACEMENT_MAP.put("CLOUD_TARIFF_LANDING_URL", CLOUD_TARIFF_LANDING_URL);
        REPLACEMENT_MAP.put("TECH_SUPPORT_URL_FORMAT", TECH_SUPPORT_URL_FORMAT);
        REPLACEMENT_MAP.put("OFFICE_RSS_URL", OFFICE_RSS_URL);
        REPLACEMENT_MAP.put("CHEQUE_TEMPLATES_GALLERY_URL", CHEQUE_TEMPLATES_GALLERY_URL);
        REPLACEMENT_MAP.put("BOOL_SHOW_REALEASE_NOTES_IN_OFFICE", BOOL_SHOW_REALEASE_NOTES_IN_OFFICE);
        REPLACEMENT_MAP.put("BOOL_SHOW_DOCUMENTATION_IN_OFFICE", BOOL_SHOW_DOCUMENTATION_IN_OFFICE);
        REPLACEMENT_MAP.put("BOOL_SHOW_EXTERNAL_PIN_IN_FRONT", BOOL_SHOW_EXTERNAL_PIN_IN_FRONT);
        REPLACEMENT_MAP.put("BOOL_SHOW_EULA_IN_OFFICE", BOOL_SHOW_EULA_IN_OFFICE);
        REPLACEMENT_MAP.put("BOOL_SHOW_END_OF_LIFE_NOTIFICATION_IN_OFFICE", BOOL_SHOW_END_OF_LIFE_NOTIFICATION_IN_OFFICE);
        REPLACEMENT_MAP.put("LOYALTY_APP_POS", LOYALTY_APP_POS);
        REPLACEMENT_MAP.put("LICENSE_SERVERS", LICENSE_SERVERS);
        // Last entry. A new constant needs its own put here, or it stays unreachable through the
        // map.
        REPLACEMENT_MAP.put("DELIVERY_GEOCODE_SERVICE_TYPE_DEFAULT_VALUE", DELIVERY_GEOCODE_SERVICE_TYPE_DEFAULT_VALUE);
    }

    /**
     * Returns its argument unchanged, so each constant equals its literal; its only effect is
     * making the initializers run-time expressions.
     */
    private static String get(String value) {
        return value;
    }
}
