/*
 * Top-level payload for one session's operation day, bundling its cashless, pay-in and pay-out
 * records. JAXB marshals it as a root element and both serializers read the fields, since no
 * getters exist. The constructor stores the collections as passed, so later changes made by the
 * caller show up in the output.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;
import java.util.Collection;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PaymentsDtoContainer {
    private UUID sessionId;
    private LocalDate operationDay;
    private Collection<PayInOutRecordDto> cashlessRecords;
    private Collection<PayInOutRecordDto> payInRecords;
    /**
     * Serialized under this field name, payOutsRecords.
     */
    private Collection<PayInOutRecordDto> payOutsRecords;

    @SuppressWarnings("unused")
    protected PaymentsDtoContainer() {
        // default constructor for deserialization
    }

    /**
     * All three collections share one element type, so swapped arguments still compile but land in
     * the wrong collection; pass cashless first, then pay-ins, then pay-outs.
     */
    public PaymentsDtoContainer(UUID sessionId,
                                LocalDate operationDay,
                                Collection<PayInOutRecordDto> cashlessRecords,
                                Collection<PayInOutRecordDto> payInRecords,
                                Collection<PayInOutRecordDto> payOutsRecords) {
        this.sessionId = sessionId;
        this.operationDay = operationDay;
        this.cashlessRecords = cashlessRecords;
        this.payInRecords = payInRecords;
        this.payOutsRecords = payOutsRecords;
    }
}
