/*
 * JAXB adapter mapping xs:dateTime text to java.util.Date and back through DateUtils.
 */
package resto.api.v1.edi.dto;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import resto.utils.DateUtils;

/**
 * Applied to the EdiMessageDto creationDateTime attribute and to the InvoiceDto delivery
 * timestamps.
 */
public class Adapter1 extends XmlAdapter<String, Date> {
    @Override
    public Date unmarshal(String value) {
        return DateUtils.parseXsDateTime(value);
    }

    @Override
    public String marshal(Date value) {
        return DateUtils.printXsDateTime(value);
    }
}
