package resto.api.v1.edi.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * 
 *             
 *               Структура для хранения результатов обработки обрабатываемой позиции документа
 *             
 *           
 * 
 * <p>The following schema fragment specifies the expected content
 * contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WarningDto">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="code" use="required" type="{urn:v1.api.resto}WarningCodesDto" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WarningDto", propOrder = {
    "value"
})
public class WarningDto {

    // Text content of the warning element. Combined with the code attribute, this class may hold
    // no child elements.
    @XmlValue
    protected String value;
    // Required attribute. An unknown code string does not match any constant of WarningCodesDto.
    @XmlAttribute(name = "code", required = true)
    protected WarningCodesDto code;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link WarningCodesDto }
     *     
     */
    public WarningCodesDto getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link WarningCodesDto }
     *     
     */
    public void setCode(WarningCodesDto value) {
        this.code = value;
    }

}
