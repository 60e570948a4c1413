/*
 * Binds an order's processing stage to XML, where each constant carries a lower camel-case string
 * as its XML form, so the XML text differs from the Java name.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderProcessingStatusDto")
@XmlEnum
public enum OrderProcessingStatusDto {

    @XmlEnumValue("draft")
    DRAFT("draft"),
    @XmlEnumValue("registered")
    REGISTERED("registered"),
    @XmlEnumValue("readyToSend")
    READY_TO_SEND("readyToSend"),
    @XmlEnumValue("sent")
    SENT("sent"),
    @XmlEnumValue("confirmed")
    CONFIRMED("confirmed"),
    @XmlEnumValue("corrected")
    CORRECTED("corrected"),
    @XmlEnumValue("despatched")
    DESPATCHED("despatched"),
    @XmlEnumValue("executed")
    EXECUTED("executed"),
    @XmlEnumValue("discarded")
    DISCARDED("discarded"),
    @XmlEnumValue("canceled")
    CANCELED("canceled");
    /**
     * Holds the XML text, which both value() and fromValue use instead of name().
     */
    private final String value;

    OrderProcessingStatusDto(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match, so "readyToSend" gives
     * READY_TO_SEND while "READY_TO_SEND" matches nothing.
     */
    public static OrderProcessingStatusDto fromValue(String v) {
        for (OrderProcessingStatusDto c: OrderProcessingStatusDto.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Any text with no match, null included, ends here with the input as the exception
        // message.
        throw new IllegalArgumentException(v);
    }

}
