package resto.api.v1.edi;

import java.util.function.Consumer;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.assemble.EdiApiOrderAssembler;
import resto.api.v1.edi.assemble.EdiOrderDocumentAssembler;
import resto.api.v1.edi.dto.DocumentIdentifierDto;
import resto.api.v1.edi.dto.EdiMessageDto;
import resto.api.v1.edi.dto.OrderCreationOrUpdateResultDto;
import resto.api.v1.edi.dto.OrderDto;
import resto.api.v1.edi.dto.OrderStatusDto;
import resto.api.v1.edi.dto.WarningsDto;
import resto.api.v1.edi.process.EdiApiDtoParsersHelper;
import resto.api.v1.edi.process.EdiApiInvoiceProcessor;
import resto.api.v1.edi.process.EdiApiOrderProcessor;
import resto.api.v1.edi.process.EdiApiOrderResponseProcessor;
import resto.api.v1.helper.EntityResolverHelper;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.edi.documents.EdiDocumentIdentifier;
import resto.edi.documents.EdiOrderDocument;
import resto.edi.systems.EdiSystem;
import resto.utils.DateUtils;

/**
 * Exchanges orders with external EDI systems: takes their messages, and gives orders out as ORDERS messages. A system
 * names itself by its id, and an order by the number and date it came with.
 */
@Path("edi")
@Produces(MediaType.APPLICATION_XML)
public class EdiApiService {

    /**
     * Takes a message of the EDI system its sender's guid names. ORDERS of an order new to the system is assembled and
     * saved; ORDERS of an order the system sent before acknowledges it (its cancellation when the message is CANCELED).
     * ORDRSP and INVOIC are the seller's response and invoice for the order they name. Answers with the order as it is
     * then, and the warnings of assembling it.
     */
    @POST
    @Consumes(MediaType.APPLICATION_XML)
    public OrderCreationOrUpdateResultDto takeMessage(EdiMessageDto message) {
        // The sender is resolved outside the transaction, so a missing or unknown guid fails
        // before any order is read or written.
        EdiSystem ediSystem = resolveEdiSystem("header.sender.guid", message.getHeader().getSender().getGuid());
        // Only assembling a new order adds warnings. Acknowledgements, ORDRSP and INVOIC always
        // answer with an empty list.
        WarningsDto warnings = new WarningsDto();
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // A switch expression without default must cover every document type. A new type therefore
        // does not compile until it gets a branch here.
        EdiOrderDocument taken = em.callTransacted(() -> switch (message.getHeader().getDocumentType()) {
            case ORDERS -> takeOrder(ediSystem, message.getOrder(), warnings);
            case ORDRSP -> process(findOrderStrict(ediSystem, "ordersp.originOrder", message.getOrdersp().getOriginOrder()),
                    order -> EdiApiOrderResponseProcessor.processOrderResponse(order, message.getOrdersp()));
            case INVOIC -> process(findOrderStrict(ediSystem, "invoice.originOrder", message.getInvoice().getOriginOrder()),
                    order -> EdiApiInvoiceProcessor.processInvoice(order, message.getInvoice()));
        });
        OrderCreationOrUpdateResultDto result = new OrderCreationOrUpdateResultDto();
        result.setWarnings(warnings);
        // The answer is assembled after callTransacted returns, from the document the chosen
        // branch gave back.
        result.setOrder(EdiApiOrderAssembler.assembleOrder(taken));
        return result;
    }

    /**
     * The order of the EDI system with the number and date (yyyy-MM-dd), as an ORDERS message to its seller.
     */
    @GET
    @Path("order")
    public EdiMessageDto giveOrder(@QueryParam("ediSystemId") String ediSystemId, @QueryParam("number") String number,
                                   @QueryParam("date") String date) {
        // The date must be yyyy-MM-dd. An unknown order, or an order that is not an EDI document,
        // ends in DisplayableApiException.
        return EdiApiOrderAssembler.assembleOrderMessage(findOrderStrict(resolveEdiSystem("ediSystemId", ediSystemId),
                new EdiDocumentIdentifier(number, DateUtils.parseXsDate(date))));
    }

    @NotNull
    private static EdiSystem resolveEdiSystem(@NotNull String field, @Nullable String id) {
        // If the id parses to null, checkNotNull fails and names the field the id came from.
        return EntityResolverHelper.resolveEdiSystem(EdiApiDtoParsersHelper.checkNotNull(field, Guid.parseUUID(id)));
    }

    @NotNull
    private static EdiOrderDocument takeOrder(@NotNull EdiSystem ediSystem, @NotNull OrderDto orderDto,
                                              @NotNull WarningsDto warnings) {
        // An order is known by its system, number and date. A second ORDERS with the same number
        // and date acknowledges the first instead of creating another order.
        EdiOrderDocument known = findOrder(ediSystem, new EdiDocumentIdentifier(orderDto.getNumber(), orderDto.getDate()));
        if (known != null) {
            // A CANCELED status acknowledges the cancellation, and any other status acknowledges
            // the original. Both leave warnings empty.
            return process(known, orderDto.getStatus() == OrderStatusDto.CANCELED
                    ? EdiApiOrderProcessor::processOrderCancelAck : EdiApiOrderProcessor::processOrderOriginalAck);
        }
        // The new order is tied to the sender's system, so later messages from that system find it
        // by its number and date.
        EdiOrderDocument order = EdiOrderDocumentAssembler.assembleEdiOrderDocument(orderDto, ediSystem.getId(), warnings);
        order.save();
        return order;
    }

    @NotNull
    private static EdiOrderDocument process(@NotNull EdiOrderDocument order, @NotNull Consumer<EdiOrderDocument> processor) {
        // The processor's changes are bracketed by updating() and update(). If the processor
        // throws, update() is not called.
        order.updating();
        processor.accept(order);
        order.update();
        return order;
    }

    @NotNull
    private static EdiOrderDocument findOrderStrict(@NotNull EdiSystem ediSystem, @NotNull String field,
                                                    @NotNull DocumentIdentifierDto originOrder) {
        return findOrderStrict(ediSystem, EdiApiDtoParsersHelper.toEdiDocumentIdentifier(field, originOrder));
    }

    @NotNull
    private static EdiOrderDocument findOrderStrict(@NotNull EdiSystem ediSystem, @NotNull EdiDocumentIdentifier ediId) {
        EdiOrderDocument order = findOrder(ediSystem, ediId);
        if (order == null) {
            // The message names the order by its formatted identifier and the system by its name.
            throw new DisplayableApiException(String.format("Order %s of %s is not found", ediId.format(), ediSystem.getName()));
        }
        return order;
    }

    @Nullable
    private static EdiOrderDocument findOrder(@NotNull EdiSystem ediSystem, @NotNull EdiDocumentIdentifier ediId) {
        // This scans every EdiOrderDocument. Deleted documents are skipped, and if several match,
        // the first in getAll order wins.
        return RestoServiceLocator.get(EntityManager.class).getAll(EdiOrderDocument.class).stream()
                .filter(order -> !order.isDeleted() && ediSystem.equals(order.getEdiSystem()) && ediId.equals(order.getEdiId()))
                .findFirst().orElse(null);
    }
}
