/*
 * JAXB adapter converting Date to and from xs:date text through DateUtils, keeping only the date
 * part's textual form.
 */
package resto.api.v1.closeSessions.dto;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import resto.utils.DateUtils;

public class Adapter2 extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(final String value) {
        return DateUtils.parseXsDate(value);
    }

    @Override
    public String marshal(final Date value) {
        return DateUtils.printXsDate(value);
    }
}
