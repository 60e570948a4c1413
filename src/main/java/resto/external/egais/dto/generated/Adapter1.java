package resto.external.egais.dto.generated;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import resto.utils.DateUtils;

/**
 * Maps Date to and from an xs:dateTime string; used for the dates of the rests replies.
 */
public class Adapter1 extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(String value) {
        // This must parse whatever DateUtils.printXsDateTime writes, or a marshalled date will not
        // read back unchanged.
        return DateUtils.parseXsDateTime(value);
    }

    @Override
    public String marshal(Date value) {
        return DateUtils.printXsDateTime(value);
    }
}
