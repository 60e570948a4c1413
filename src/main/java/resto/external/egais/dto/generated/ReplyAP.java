/*
 * Binds a v1 product reply: a Products wrapper that holds repeated Product elements, each read as
 * a v1 product. The wrapper has no setter, so JAXB sets it through the field.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The products found by a query, v1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyAP", namespace = "http://fsrar.ru/WEGAIS/ReplyAP", propOrder = {"products"})
public class ReplyAP {

    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyAP")
    protected Products products;

    // Returns null when the reply has no Products element, so check for null before calling
    // getProduct.
    public Products getProducts() {
        return products;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"product"})
    public static class Products {

        @XmlElement(name = "Product", namespace = "http://fsrar.ru/WEGAIS/ReplyAP")
        protected List<ProductInfo> product;

        public List<ProductInfo> getProduct() {
            // Creates an empty list on first call, so a Products element without Product children
            // reads as an empty list, not null.
            if (product == null) {
                product = new ArrayList<>();
            }
            return product;
        }
    }
}
