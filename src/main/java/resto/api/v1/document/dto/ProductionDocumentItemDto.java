/*
 * Describes one line of a production document as read from XML: the product and its article, the
 * quantity and its unit, a container and the line's ordinal number.
 */
package resto.api.v1.document.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * With only the implicit default constructor and no setters, these fields get values only from
 * JAXB unmarshalling. Any element missing from the input stays null, num included, since it is a
 * boxed Integer.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class ProductionDocumentItemDto {

    @XmlElement
    private UUID amountUnit; //id единицы измерения количества
    @XmlElement
    private UUID containerId;
    @XmlElement
    private Integer num;// Порядковый номер
    @XmlElement
    private UUID product; //id продукта
    @XmlElement
    private String productArticle; //Артикул продукта
    @XmlElement
    private BigDecimal amount;// Количество


    /**
     * id единицы измерения количества
     **/
    public UUID getAmountUnit()
    {
        return this.amountUnit;
    }

    public UUID getContainerId()
    {
        return this.containerId;
    }

    /**
     * Порядковый номер
     **/
    public Integer getNum()
    {
        return this.num;
    }

    /**
     * id продукта
     **/
    public UUID getProduct()
    {
        return this.product;
    }

    /**
     * артикул продукта
     **/
    public String getProductArticle()
    {
        return this.productArticle;
    }

    /**
     * Количество
     **/
    public BigDecimal getAmount()
    {
        return this.amount;
    }

}
