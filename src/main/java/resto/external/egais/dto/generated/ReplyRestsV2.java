/*
 * Reads a store balance reply: JAXB fills restsDate and the Products wrapper directly into the
 * fields. Products gathers every StockPosition element, in document order, into a list of
 * StockPositionTypeV2. Callers walk getProducts().getStockPosition() to reach each line.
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
 * Store (register 1) balances as of RestsDate, one StockPosition per product and Form A/B pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyRests_v2", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", propOrder = {
        "restsDate",
        "products"
})
public class ReplyRestsV2 {

    // The XML holds a string, and Adapter1 turns it into this Date.
    @XmlElement(name = "RestsDate", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    protected Date restsDate;
    // An anonymous wrapper; when the element is absent this field and getProducts() are null.
    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2", required = true)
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
         * Initialised empty, so no StockPosition elements means an empty list rather than null.
         * getStockPosition returns the live list itself.
         */
        @XmlElement(name = "StockPosition", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
        protected List<StockPositionTypeV2> stockPosition = new ArrayList<>();

        public List<StockPositionTypeV2> getStockPosition() {
            return stockPosition;
        }
    }
}
