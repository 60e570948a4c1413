package resto.api.v1.closeSessions.dto;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Fields are bound directly (FIELD access), so the getters and setters play no part in the XML and
 * JSON names. propOrder fixes the element order and must name every bound field: adding or
 * renaming a field without updating it makes the JAXB context fail to build.
 */
@XmlRootElement(name = "CloseSessionItemDto")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseSessionItemDto", propOrder = {"id", "sessionNumber", "fiscalNumber", "cashRegNumber", "cashRegSerial", "openDate", "closeDate", "acceptDate", "manager", "responsibleUser", "sessionStartCash", "payOrders", "sumWriteoffOrders", "salesCash", "salesCredit", "salesCard", "payIn", "payOut", "payIncome", "cashRemain", "cashDiff", "sessionStatus", "conception", "pointOfSale",
        "zreport", "accumulatedamountfiscalmemory", "sumWithNds", "sumWithoutNds", "sumWithoutNds21", "sumNds21", "sumWithoutNds12", "sumNds12", "saleSumWithNdsDep1", "sumNdsDep1", "saleSumWithNdsDep2", "sumNdsDep2"
})
public class CloseSessionItemDto {

    // Entity ids are sent as strings taken from the id's toString.
    protected String id;
    // Boxed types let a missing value be left out of the output instead of being sent as 0.
    protected Integer sessionNumber;
    protected Integer fiscalNumber;
    protected Integer cashRegNumber;
    protected String cashRegSerial;

    // Declared as String in the schema and converted by Adapter1, so each date goes out as an
    // xs:dateTime string, not a raw timestamp.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date openDate;

    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date closeDate;

    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date acceptDate;

    // Holds the manager's id as a string, or null when the session has no manager.
    protected String manager;
    // Holds the responsible user's id as a string, or null when there is none.
    protected String responsibleUser;
    // The money fields are copied from the event as they are, with no rounding or scale change.
    protected BigDecimal sessionStartCash;
    protected BigDecimal payOrders;
    protected BigDecimal sumWriteoffOrders;
    protected BigDecimal salesCash;
    protected BigDecimal salesCredit;
    protected BigDecimal salesCard;
    protected BigDecimal payIn;
    protected BigDecimal payOut;
    protected BigDecimal payIncome;
    protected BigDecimal cashRemain;
    protected BigDecimal cashDiff;

    // The status is written as its constant name (UNACCEPTED, ACCEPTED or HASWARNINGS), and a null
    // status leaves the element out.
    @XmlSchemaType(name = "string")
    protected ClosedSessionStatusDto sessionStatus;
    // A nested element with id, name and code, or absent when the event has no conception.
    protected ConceptionDto conception;

    // Point-of-sale id as a string, or null.
    protected String pointOfSale;
    // The helper always sets this to 0.
    protected Integer zreport;
    // The helper always sets this to zero; the field name is all lowercase, and so is its element
    // name.
    protected BigDecimal accumulatedamountfiscalmemory;
    // This and the other VAT fields below are always filled with zero by the helper.
    protected BigDecimal sumWithNds;
    protected BigDecimal sumWithoutNds;
    protected BigDecimal sumWithoutNds21;
    protected BigDecimal sumNds21;
    protected BigDecimal sumWithoutNds12;
    protected BigDecimal sumNds12;

    // These four department sums use an upper-case first letter in their element names, unlike
    // every other field. Clients match names exactly, so changing the case breaks them.
    @XmlElement(name = "SaleSumWithNdsDep1")
    protected BigDecimal saleSumWithNdsDep1;

    @XmlElement(name = "SumNdsDep1")
    protected BigDecimal sumNdsDep1;

    @XmlElement(name = "SaleSumWithNdsDep2")
    protected BigDecimal saleSumWithNdsDep2;

    @XmlElement(name = "SumNdsDep2")
    protected BigDecimal sumNdsDep2;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the sessionNumber property.
     *
     * @return
     *     possible object is
     *     {@link Integer}
     */
    public Integer getSessionNumber() {
        return sessionNumber;
    }

    /**
     * Sets the value of the sessionNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer}
     */
    public void setSessionNumber(Integer value) {
        this.sessionNumber = value;
    }

    /**
     * Gets the value of the fiscalNumber property.
     *
     * @return
     *     possible object is
     *     {@link Integer}
     */
    public Integer getFiscalNumber() {
        return fiscalNumber;
    }

    /**
     * Sets the value of the fiscalNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer}
     */
    public void setFiscalNumber(Integer value) {
        this.fiscalNumber = value;
    }

    /**
     * Gets the value of the cashRegNumber property.
     *
     * @return
     *     possible object is
     *     {@link Integer}
     */
    public Integer getCashRegNumber() {
        return cashRegNumber;
    }

    /**
     * Sets the value of the cashRegNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer}
     */
    public void setCashRegNumber(Integer value) {
        this.cashRegNumber = value;
    }

    /**
     * Gets the value of the cashRegSerial property.
     *
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getCashRegSerial() {
        return cashRegSerial;
    }

    /**
     * Sets the value of the cashRegSerial property.
     *
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setCashRegSerial(String value) {
        this.cashRegSerial = value;
    }

    /**
     * Gets the value of the openDate property.
     *
     * @return
     *     possible object is
     *     {@link Date}
     */
    public Date getOpenDate() {
        return openDate;
    }

    /**
     * Sets the value of the openDate property.
     *
     * @param value
     *     allowed object is
     *     {@link Date}
     */
    public void setOpenDate(Date value) {
        this.openDate = value;
    }

    /**
     * Gets the value of the closeDate property.
     *
     * @return
     *     possible object is
     *     {@link Date}
     */
    public Date getCloseDate() {
        return closeDate;
    }

    /**
     * Sets the value of the closeDate property.
     *
     * @param value
     *     allowed object is
     *     {@link Date}
     */
    public void setCloseDate(Date value) {
        this.closeDate = value;
    }

    /**
     * Gets the value of the acceptDate property.
     *
     * @return
     *     possible object is
     *     {@link Date}
     */
    public Date getAcceptDate() {
        return acceptDate;
    }

    /**
     * Sets the value of the acceptDate property.
     *
     * @param value
     *     allowed object is
     *     {@link Date}
     */
    public void setAcceptDate(Date value) {
        this.acceptDate = value;
    }

    /**
     * Gets the value of the manager property.
     *
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getManager() {
        return manager;
    }

    /**
     * Sets the value of the manager property.
     *
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setManager(String value) {
        this.manager = value;
    }

    /**
     * Gets the value of the responsibleUser property.
     *
     * @return
     *     possible object is
     *     {@link String}
     */
    public String getResponsibleUser() {
        return responsibleUser;
    }

    /**
     * Sets the value of the responsibleUser property.
     *
     * @param value
     *     allowed object is
     *     {@link String}
     */
    public void setResponsibleUser(String value) {
        this.responsibleUser = value;
    }

    /**
     * Gets the value of the sessionStartCash property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getSessionStartCash() {
        return sessionStartCash;
    }

    /**
     * Sets the value of the sessionStartCash property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setSessionStartCash(BigDecimal value) {
        this.sessionStartCash = value;
    }

    /**
     * Gets the value of the payOrders property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getPayOrders() {
        return payOrders;
    }

    /**
     * Sets the value of the payOrders property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setPayOrders(BigDecimal value) {
        this.payOrders = value;
    }

    /**
     * Gets the value of the sumWriteoffOrders property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getSumWriteoffOrders() {
        return sumWriteoffOrders;
    }

    /**
     * Sets the value of the sumWriteoffOrders property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setSumWriteoffOrders(BigDecimal value) {
        this.sumWriteoffOrders = value;
    }

    /**
     * Gets the value of the salesCash property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getSalesCash() {
        return salesCash;
    }

    /**
     * Sets the value of the salesCash property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setSalesCash(BigDecimal value) {
        this.salesCash = value;
    }

    /**
     * Gets the value of the salesCredit property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getSalesCredit() {
        return salesCredit;
    }

    /**
     * Sets the value of the salesCredit property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setSalesCredit(BigDecimal value) {
        this.salesCredit = value;
    }

    /**
     * Gets the value of the salesCard property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getSalesCard() {
        return salesCard;
    }

    /**
     * Sets the value of the salesCard property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setSalesCard(BigDecimal value) {
        this.salesCard = value;
    }

    /**
     * Gets the value of the payIn property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getPayIn() {
        return payIn;
    }

    /**
     * Sets the value of the payIn property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setPayIn(BigDecimal value) {
        this.payIn = value;
    }

    /**
     * Gets the value of the payOut property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getPayOut() {
        return payOut;
    }

    /**
     * Sets the value of the payOut property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setPayOut(BigDecimal value) {
        this.payOut = value;
    }

    /**
     * Gets the value of the payIncome property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getPayIncome() {
        return payIncome;
    }

    /**
     * Sets the value of the payIncome property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setPayIncome(BigDecimal value) {
        this.payIncome = value;
    }

    /**
     * Gets the value of the cashRemain property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getCashRemain() {
        return cashRemain;
    }

    /**
     * Sets the value of the cashRemain property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setCashRemain(BigDecimal value) {
        this.cashRemain = value;
    }

    /**
     * Gets the value of the cashDiff property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal}
     */
    public BigDecimal getCashDiff() {
        return cashDiff;
    }

    /**
     * Sets the value of the cashDiff property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal}
     */
    public void setCashDiff(BigDecimal value) {
        this.cashDiff = value;
    }

    /**
     * Gets the value of the sessionStatus property.
     *
     * @return
     *     possible object is
     *     {@link ClosedSessionStatusDto}
     */
    public ClosedSessionStatusDto getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Sets the value of the sessionStatus property.
     *
     * @param value
     *     allowed object is
     *     {@link ClosedSessionStatusDto}
     */
    public void setSessionStatus(ClosedSessionStatusDto value) {
        this.sessionStatus = value;
    }

    /**
     * Gets the value of the conception property.
     *
     * @return
     *     possible object is
     *     {@link ConceptionDto }
     */
    public ConceptionDto getConception() {
        return conception;
    }

    /**
     * Sets the value of the conception property.
     *
     * @param value
     *     allowed object is
     *     {@link ConceptionDto }
     */
    public void setConception(ConceptionDto value) {
        this.conception = value;
    }

    /**
     * Gets the value of the pointOfSale property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getPointOfSale() {
        return pointOfSale;
    }

    /**
     * Sets the value of the pointOfSale property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setPointOfSale(String value) {
        this.pointOfSale = value;
    }

    /**
     * Gets the value of the zreport property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     */
    public Integer getZreport() {
        return zreport;
    }

    /**
     * Sets the value of the zreport property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     */
    public void setZreport(Integer value) {
        this.zreport = value;
    }

    /**
     * Gets the value of the accumulatedamountfiscalmemory property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getAccumulatedamountfiscalmemory() {
        return accumulatedamountfiscalmemory;
    }

    /**
     * Sets the value of the accumulatedamountfiscalmemory property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setAccumulatedamountfiscalmemory(BigDecimal value) {
        this.accumulatedamountfiscalmemory = value;
    }

    /**
     * Gets the value of the sumWithNds property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumWithNds() {
        return sumWithNds;
    }

    /**
     * Sets the value of the sumWithNds property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumWithNds(BigDecimal value) {
        this.sumWithNds = value;
    }

    /**
     * Gets the value of the sumWithoutNds property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumWithoutNds() {
        return sumWithoutNds;
    }

    /**
     * Sets the value of the sumWithoutNds property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumWithoutNds(BigDecimal value) {
        this.sumWithoutNds = value;
    }

    /**
     * Gets the value of the sumWithoutNds21 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumWithoutNds21() {
        return sumWithoutNds21;
    }

    /**
     * Sets the value of the sumWithoutNds21 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumWithoutNds21(BigDecimal value) {
        this.sumWithoutNds21 = value;
    }

    /**
     * Gets the value of the sumNds21 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumNds21() {
        return sumNds21;
    }

    /**
     * Sets the value of the sumNds21 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumNds21(BigDecimal value) {
        this.sumNds21 = value;
    }

    /**
     * Gets the value of the sumWithoutNds12 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumWithoutNds12() {
        return sumWithoutNds12;
    }

    /**
     * Sets the value of the sumWithoutNds12 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumWithoutNds12(BigDecimal value) {
        this.sumWithoutNds12 = value;
    }

    /**
     * Gets the value of the sumNds12 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumNds12() {
        return sumNds12;
    }

    /**
     * Sets the value of the sumNds12 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumNds12(BigDecimal value) {
        this.sumNds12 = value;
    }

    /**
     * Gets the value of the saleSumWithNdsDep1 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSaleSumWithNdsDep1() {
        return saleSumWithNdsDep1;
    }

    /**
     * Sets the value of the saleSumWithNdsDep1 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSaleSumWithNdsDep1(BigDecimal value) {
        this.saleSumWithNdsDep1 = value;
    }

    /**
     * Gets the value of the sumNdsDep1 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumNdsDep1() {
        return sumNdsDep1;
    }

    /**
     * Sets the value of the sumNdsDep1 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumNdsDep1(BigDecimal value) {
        this.sumNdsDep1 = value;
    }

    /**
     * Gets the value of the saleSumWithNdsDep2 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSaleSumWithNdsDep2() {
        return saleSumWithNdsDep2;
    }

    /**
     * Sets the value of the saleSumWithNdsDep2 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSaleSumWithNdsDep2(BigDecimal value) {
        this.saleSumWithNdsDep2 = value;
    }

    /**
     * Gets the value of the sumNdsDep2 property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getSumNdsDep2() {
        return sumNdsDep2;
    }

    /**
     * Sets the value of the sumNdsDep2 property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setSumNdsDep2(BigDecimal value) {
        this.sumNdsDep2 = value;
    }
}
