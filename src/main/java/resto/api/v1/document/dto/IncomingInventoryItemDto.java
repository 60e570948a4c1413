/*
 * Flattens one line of an incoming inventory into plain values for XML and JSON. The model
 * constructor converts the status through IncomingInventoryItemStatusDto and replaces the product,
 * container and producer objects with UUIDs. It keeps the product's number as the article. As in
 * IncomingInventoryDto, both serializers work on fields directly, and the protected no-argument
 * constructor is there for them.
 */
package resto.api.v1.document.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.back.store.AbstractIncomingInventoryItem;
import resto.back.store.Container;
import resto.db.Guid;

/**
 * No root element is declared; instances are written only as the item elements nested inside
 * IncomingInventoryDto's items wrapper.
 */
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY
)
public class IncomingInventoryItemDto {

    @XmlElement
    private IncomingInventoryItemStatusDto status;
    @XmlElement
    private Integer recalculationNumber;
    @XmlElement
    private UUID productId;
    @XmlElement
    private String productArticle;
    @XmlElement
    private UUID containerId;
    /**
     * The model constructor never fills this, so it is null unless a setter or an incoming payload
     * sets it.
     */
    @XmlElement
    private String containerCode;
    @XmlElement
    private BigDecimal amountContainer;
    @XmlElement
    private BigDecimal amountGross;
    @XmlElement
    private UUID producerId;
    @XmlElement
    private String comment;

    /**
     * Конструктор для JAXB и Jackson
     */
    protected IncomingInventoryItemDto() {
    }

    public IncomingInventoryItemDto(@NotNull AbstractIncomingInventoryItem item) {
        // Throws NullPointerException for a model status with no matching DTO constant, so each
        // new model status needs its own constant in IncomingInventoryItemStatusDto.
        this.status = IncomingInventoryItemStatusDto.valueOf(item.getStatus());
        this.recalculationNumber = item.getRecalculationNumber();
        this.productId = Guid.toUuidNullable(item.getProduct());
        // Reads the product directly, so the item must have a non-null product even though
        // productId goes through a helper that accepts null.
        this.productArticle = item.getProduct().getNum();
        // Looks the container up on the product only when the item names a container id. With no
        // id, the container is null, and containerId is derived from that null.
        Container container = item.getContainerId() == null
                ? null
                : item.getProduct().getContainerById(item.getContainerId());
        this.containerId = Guid.toUuidNullable(container);
        // amountContainer takes the count in containers and amountGross the gross count, both as
        // the model's BigDecimal values.
        this.amountContainer = item.getContainerCount();
        this.amountGross = item.getCountGross();
        this.producerId = Guid.toUuidNullable(item.getProducer());
        this.comment = item.getComment();
    }

    public IncomingInventoryItemStatusDto getStatus() {
        return status;
    }

    public void setStatus(IncomingInventoryItemStatusDto status) {
        this.status = status;
    }

    public Integer getRecalculationNumber() {
        return recalculationNumber;
    }

    public void setRecalculationNumber(Integer recalculationNumber) {
        this.recalculationNumber = recalculationNumber;
    }

    public UUID getProductId() {
        return productId;
    }

    public void setProductId(UUID productId) {
        this.productId = productId;
    }

    public String getProductArticle() {
        return productArticle;
    }

    public void setProductArticle(String productArticle) {
        this.productArticle = productArticle;
    }

    public UUID getContainerId() {
        return containerId;
    }

    public void setContainerId(UUID containerId) {
        this.containerId = containerId;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public BigDecimal getAmountContainer() {
        return amountContainer;
    }

    public void setAmountContainer(BigDecimal amountContainer) {
        this.amountContainer = amountContainer;
    }

    public BigDecimal getAmountGross() {
        return amountGross;
    }

    public void setAmountGross(BigDecimal amountGross) {
        this.amountGross = amountGross;
    }

    public UUID getProducerId() {
        return producerId;
    }

    public void setProducerId(UUID producerId) {
        this.producerId = producerId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
