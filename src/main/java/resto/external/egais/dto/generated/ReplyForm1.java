/*
 * Binds a Form A reply from the ReplyForm1 namespace: a registration id, a bottling date, a
 * quantity and a ProductRef_v2 product, in that element order. There are only getters, so JAXB
 * fills the fields directly and callers read them back. Any element missing from the reply reads
 * as null.
 */
package resto.external.egais.dto.generated;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A Form A (F1) certificate: the bottled product and quantity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyForm1", namespace = "http://fsrar.ru/WEGAIS/ReplyForm1", propOrder = {"informF1RegId", "bottlingDate", "quantity", "product"})
public class ReplyForm1 {

    @XmlElement(name = "InformF1RegId", namespace = "http://fsrar.ru/WEGAIS/ReplyForm1")
    protected String informF1RegId;
    // Read from the XML as a string and converted to a Date by Adapter1; type = String.class gives
    // JAXB the element's value type before that conversion.
    @XmlElement(name = "BottlingDate", namespace = "http://fsrar.ru/WEGAIS/ReplyForm1", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date bottlingDate;
    // BigDecimal keeps the decimal text exactly, including its scale.
    @XmlElement(name = "Quantity", namespace = "http://fsrar.ru/WEGAIS/ReplyForm1")
    protected BigDecimal quantity;
    @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ReplyForm1")
    protected ProductInfoV2 product;

    public String getInformF1RegId() {
        return informF1RegId;
    }

    public Date getBottlingDate() {
        return bottlingDate;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public ProductInfoV2 getProduct() {
        return product;
    }
}
