/*
 * JAXB adapter mapping date-only xs:date text to java.util.Date and back through DateUtils.
 */
package resto.api.v1.edi.dto;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import resto.utils.DateUtils;

/**
 * Applied to the date attributes of InvoiceDto and DocumentIdentifierDto.
 */
public class Adapter2 extends XmlAdapter<String, Date> {
    @Override
    public Date unmarshal(String value) {
        return DateUtils.parseXsDate(value);
    }

    @Override
    public String marshal(Date value) {
        return DateUtils.printXsDate(value);
    }
}
