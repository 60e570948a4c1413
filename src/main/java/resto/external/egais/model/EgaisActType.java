package resto.external.egais.model;

import org.jetbrains.annotations.NotNull;

import resto.RestoException;

/**
 * The consignee's act on an invoice (IsAccept): accepted, rejected, or accepted with the quantities really received.
 */
public enum EgaisActType {
    ACCEPTED("Accepted"), REJECTED("Rejected"), DIFFERENCES("Differences");

    private final String xmlValue;

    EgaisActType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    @NotNull
    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * The match is exact and case-sensitive: of("Rejected") gives REJECTED, while of("rejected")
     * or null throws RestoException.
     */
    @NotNull
    public static EgaisActType of(String xmlValue) {
        for (EgaisActType type : values()) {
            if (type.xmlValue.equals(xmlValue)) {
                return type;
            }
        }
        throw RestoException.format("Unknown EGAIS act type %s", xmlValue);
    }
}
