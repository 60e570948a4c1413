/*
 * JAXB registry that hands out empty instances of the DTOs in this package, including the nested
 * DeliveryInfo, LineItems and Header classes, so a JAXBContext built on the package can create
 * them while unmarshalling. Each create method only calls a no-argument constructor, and the
 * methods share no state. createEdiMessage also wraps an EdiMessageDto in a JAXBElement named
 * ediMessage with an empty namespace, so it can be marshalled under that root element.
 */
package resto.api.v1.edi.dto;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified root name with an empty namespace URI and the local part ediMessage, the same root
     * name that EdiMessageDto declares.
     */
    private final static QName _EdiMessage_QNAME = new QName("", "ediMessage");

    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor must remain.
     */
    public ObjectFactory() {
    }

    public OrderDto createOrderDto() {
        return new OrderDto();
    }

    public InvoiceDto createInvoiceDto() {
        return new InvoiceDto();
    }

    public OrderResponseDto createOrderResponseDto() {
        return new OrderResponseDto();
    }

    public EdiMessageDto createEdiMessageDto() {
        return new EdiMessageDto();
    }

    public InvoiceItemDto createInvoiceItemDto() {
        return new InvoiceItemDto();
    }

    public WarningDto createWarningDto() {
        return new WarningDto();
    }

    public DocumentIdentifierDto createDocumentIdentifierDto() {
        return new DocumentIdentifierDto();
    }

    public WarningsDto createWarningsDto() {
        return new WarningsDto();
    }

    public QuantityDto createQuantityDto() {
        return new QuantityDto();
    }

    public OrderItemDto createOrderItemDto() {
        return new OrderItemDto();
    }

    public OrderItemConfirmationDetailsDto createOrderItemConfirmationDetailsDto() {
        return new OrderItemConfirmationDetailsDto();
    }

    public ContainerDto createContainerDto() {
        return new ContainerDto();
    }

    public OrderResponseItemDto createOrderResponseItemDto() {
        return new OrderResponseItemDto();
    }

    public OrderCreationOrUpdateResultDto createOrderCreationOrUpdateResultDto() {
        return new OrderCreationOrUpdateResultDto();
    }

    public ContractorDto createContractorDto() {
        return new ContractorDto();
    }

    /**
     * Nested static classes get factory methods too, each named from the outer class name followed
     * by the inner class name.
     */
    public OrderDto.DeliveryInfo createOrderDtoDeliveryInfo() {
        return new OrderDto.DeliveryInfo();
    }

    public OrderDto.LineItems createOrderDtoLineItems() {
        return new OrderDto.LineItems();
    }

    public InvoiceDto.DeliveryInfo createInvoiceDtoDeliveryInfo() {
        return new InvoiceDto.DeliveryInfo();
    }

    public InvoiceDto.LineItems createInvoiceDtoLineItems() {
        return new InvoiceDto.LineItems();
    }

    public OrderResponseDto.DeliveryInfo createOrderResponseDtoDeliveryInfo() {
        return new OrderResponseDto.DeliveryInfo();
    }

    public OrderResponseDto.LineItems createOrderResponseDtoLineItems() {
        return new OrderResponseDto.LineItems();
    }

    public EdiMessageDto.Header createEdiMessageDtoHeader() {
        return new EdiMessageDto.Header();
    }

    @XmlElementDecl(namespace = "", name = "ediMessage")
    public JAXBElement<EdiMessageDto> createEdiMessage(EdiMessageDto value) {
        // A null scope marks a global element declaration rather than one local to a class.
        return new JAXBElement<EdiMessageDto>(_EdiMessage_QNAME, EdiMessageDto.class, null, value);
    }

}
