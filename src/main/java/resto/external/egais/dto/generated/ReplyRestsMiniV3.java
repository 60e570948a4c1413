package resto.external.egais.dto.generated;

import com.sun.xml.internal.bind.Locatable;
import com.sun.xml.internal.bind.annotation.XmlLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.xml.sax.Locator;

/**
 * JAXB binds this class field by field, so the annotations on the fields decide the XML; the
 * propOrder list must keep the same names as the fields, or the context fails to build, and it
 * fixes the output order as RestsDate, TransportId, Products.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyRests_Mini_v3", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", propOrder = {
        "restsDate",
        "transportId",
        "products"
})
public class ReplyRestsMiniV3 implements Locatable
{

    // Bound through Adapter1 with String as the XML type, so the text of RestsDate is turned into
    // a Date by that adapter and not by the default dateTime handling.
    @XmlElement(name = "RestsDate", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Date restsDate;
    // Marked required in the schema, but the field can still be null after parsing or if never
    // set.
    @XmlElement(name = "TransportId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3", required = true)
    protected String transportId;
    // Optional: when the Products element is absent this field stays null, so callers must check
    // it before calling getStockPosition.
    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3")
    protected Products products;
    // Filled by the unmarshaller with the place in the source XML where this element began; it is
    // marked transient, so it is never written back out.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the restsDate property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getRestsDate() {
        return restsDate;
    }

    /**
     * Sets the value of the restsDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setRestsDate(Date value) {
        this.restsDate = value;
    }

    /**
     * Gets the value of the transportId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransportId() {
        return transportId;
    }

    /**
     * Sets the value of the transportId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransportId(String value) {
        this.transportId = value;
    }

    /**
     * Gets the value of the products property.
     * 
     * @return
     *     possible object is
     *     {@link Products }
     *     
     */
    public Products getProducts() {
        return products;
    }

    /**
     * Sets the value of the products property.
     * 
     * @param value
     *     allowed object is
     *     {@link Products }
     *     
     */
    public void setProducts(Products value) {
        this.products = value;
    }

    // Returns null when the object was built in code and not read from XML.
    public Locator sourceLocation() {
        return locator;
    }

    public void setSourceLocation(Locator newLocator) {
        locator = newLocator;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="StockPosition" type="{http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3}StockPositionType" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "stockPosition"
    })
    public static class Products implements Locatable
    {

        // Stays null until first read; zero or more StockPosition elements come back in document
        // order.
        @XmlElement(name = "StockPosition", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_Mini_v3")
        protected List<StockPositionType> stockPosition;
        @XmlLocation
        @XmlTransient
        protected Locator locator;

        /**
         * Gets the value of the stockPosition property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the stockPosition property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getStockPosition().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link StockPositionType }
         * 
         * 
         */
        public List<StockPositionType> getStockPosition() {
            // Creating the list lazily means an empty Products element and a freshly built one
            // both give an empty list, never null.
            if (stockPosition == null) {
                stockPosition = new ArrayList<StockPositionType>();
            }
            // The live list is returned, so callers that add to it change what gets marshalled.
            return this.stockPosition;
        }

        public Locator sourceLocation() {
            return locator;
        }

        public void setSourceLocation(Locator newLocator) {
            locator = newLocator;
        }

    }

}
