/*
 * Reads a shop balance reply: JAXB fills restsDate and the Products wrapper straight into the
 * fields. Products in turn collects every ShopPosition element, in document order, into a list of
 * ShopPositionTypeV2. Callers reach each product and quantity through
 * getProducts().getShopPosition().
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Shop (register 2) balances as of RestsDate; shop positions carry no Form A/B ids.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyRestsShop_v2", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", propOrder = {
        "restsDate",
        "products"
})
public class ReplyRestsShopV2 {

    // Read from a string by Adapter1.
    @XmlElement(name = "RestsDate", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date restsDate;
    // The anonymous wrapper element; if the XML omits Products this stays null, and getProducts
    // returns null.
    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2", required = true)
    protected Products products;

    public Date getRestsDate() {
        return restsDate;
    }

    public Products getProducts() {
        return products;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Products {

        /**
         * Starts as an empty list, so a reply with no ShopPosition yields an empty list, not null.
         * The getter hands out this same list, so changes to it change the object.
         */
        @XmlElement(name = "ShopPosition", namespace = "http://fsrar.ru/WEGAIS/ReplyRestsShop_v2")
        protected List<ShopPositionTypeV2> shopPosition = new ArrayList<>();

        public List<ShopPositionTypeV2> getShopPosition() {
            return shopPosition;
        }
    }
}
