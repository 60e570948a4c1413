package resto.api.v1.edi.assemble;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import resto.api.v1.edi.dto.ContractorDto;
import resto.api.v1.edi.dto.DocumentTypeDto;
import resto.api.v1.edi.dto.EdiMessageDto;
import resto.api.v1.edi.dto.OrderDto;
import resto.db.Guid;

/**
 * Wraps documents into EDI messages.
 */
public class EdiApiMessageAssembler {

    /**
     * A new ORDERS message of the order from the sender (the buyer) to the recipient (the seller).
     */
    @NotNull
    public static EdiMessageDto assembleEdiMessage(@NotNull OrderDto order, @NotNull ContractorDto sender,
                                                   @NotNull ContractorDto recipient) {
        EdiMessageDto.Header header = new EdiMessageDto.Header();
        header.setSender(sender);
        header.setRecipient(recipient);
        // The type is always ORDERS here, so ordersp and invoice stay unset.
        header.setDocumentType(DocumentTypeDto.ORDERS);
        EdiMessageDto message = new EdiMessageDto();
        message.setHeader(header);
        message.setOrder(order);
        // Each call gets a fresh id and the current time, so assembling the same order twice gives
        // two distinct messages.
        message.setId(Guid.next().format());
        message.setCreationDateTime(new Date());
        return message;
    }
}
