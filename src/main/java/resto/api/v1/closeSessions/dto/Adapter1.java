/*
 * JAXB adapter converting Date to and from xs:dateTime text through DateUtils. CloseSessionItemDto
 * uses it for its open, close and accept dates.
 */
package resto.api.v1.closeSessions.dto;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import resto.utils.DateUtils;

public class Adapter1 extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(final String value) {
        return DateUtils.parseXsDateTime(value);
    }

    @Override
    public String marshal(final Date value) {
        return DateUtils.printXsDateTime(value);
    }
}
