/*
 * Binds a v2 product reply: a Products wrapper that holds repeated Product elements, each read
 * with the ProductRef_v2 binding. The wrapper has no setter, so JAXB sets it through the field.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The products found by a query, v2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyAP_v2", namespace = "http://fsrar.ru/WEGAIS/ReplyAP_v2", propOrder = {"products"})
public class ReplyAPV2 {

    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyAP_v2")
    protected Products products;

    // Returns null when the Products element is absent from the reply, so check for null before
    // reading the list.
    public Products getProducts() {
        return products;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"product"})
    public static class Products {

        @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ReplyAP_v2")
        protected List<ProductInfoV2> product;

        public List<ProductInfoV2> getProduct() {
            // Creates the list lazily, so the result is never null; an empty wrapper yields an
            // empty list.
            if (product == null) {
                product = new ArrayList<>();
            }
            return product;
        }
    }
}
