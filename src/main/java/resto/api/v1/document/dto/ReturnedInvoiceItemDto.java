package resto.api.v1.document.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Line of a returned invoice: a sales line with the container, the price and the supplier's product.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ReturnedInvoiceItemDto extends SalesDocumentItemDto {

    /**
     * There are no setters. JAXB fills these fields during unmarshalling, and the inherited fields
     * are bound through the superclass annotations.
     */
    @XmlElement
    private UUID supplierProduct;// supplier's product id
    @XmlElement
    private String supplierProductArticle;// supplier's product article
    @XmlElement
    private UUID containerId;// container id
    @XmlElement
    private String containerCode;// container code
    /**
     * The price is separate from the inherited sum and vatSum, and nothing in this class relates
     * them.
     */
    @XmlElement
    private BigDecimal price;// price with VAT
    @XmlElement
    private String customsDeclarationNumber;// customs declaration number

    public UUID getSupplierProduct() {
        return supplierProduct;
    }

    public String getSupplierProductArticle() {
        return supplierProductArticle;
    }

    public UUID getContainerId() {
        return containerId;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCustomsDeclarationNumber() {
        return customsDeclarationNumber;
    }
}
