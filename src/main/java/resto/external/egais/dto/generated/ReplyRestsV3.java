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
 * Same layout as ReplyRestsMiniV3 but under the ReplyRests_v3 namespace, and its positions carry a
 * full product block instead of only an alcohol code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyRests_v3", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v3", propOrder = {
        "restsDate",
        "transportId",
        "products"
})
public class ReplyRestsV3 implements Locatable
{

    // The text is converted through Adapter1, so any change to that adapter changes how dates are
    // read here and in the Mini type alike.
    @XmlElement(name = "RestsDate", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v3", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Date restsDate;
    @XmlElement(name = "TransportId", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v3", required = true)
    protected String transportId;
    // Optional; null when the reply has no Products element, so check it before reading the
    // positions.
    @XmlElement(name = "Products", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v3")
    protected Products products;
    // Set by the unmarshaller to the element's place in the source document and never marshalled.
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
     *         &lt;element name="StockPosition" type="{http://fsrar.ru/WEGAIS/ReplyRests_v3}StockPositionType" maxOccurs="unbounded" minOccurs="0"/>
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

        // Holds StockPositionType2, because the XML type name StockPositionType is also used in
        // the Mini namespace and the Java names must differ.
        @XmlElement(name = "StockPosition", namespace = "http://fsrar.ru/WEGAIS/ReplyRests_v3")
        protected List<StockPositionType2> stockPosition;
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
         * {@link StockPositionType2 }
         * 
         * 
         */
        public List<StockPositionType2> getStockPosition() {
            // Lazily created, so an absent or empty list reads as empty and never as null.
            if (stockPosition == null) {
                stockPosition = new ArrayList<StockPositionType2>();
            }
            // Returns the backing list itself; any change made to it goes into the object.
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
