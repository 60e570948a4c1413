/*
 * Binds the ActWriteOff_v4 document: an Identity, a Header with act number, date and write-off
 * type, and a Content holding ActWriteOffPositionType4 lines. Positions are added through the list
 * Content.getPosition returns, as Content has no setter, and ActDate is converted by Adapter1,
 * which delegates to DateUtils.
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
 * Writes products off the store's balance (register 1).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActWriteOff_v4", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4", propOrder = {"identity", "header", "content"})
public class ActWriteOffTypeV4 {

    @XmlElement(name = "Identity", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected String identity;
    @XmlElement(name = "Header", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected Header header;
    @XmlElement(name = "Content", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
    protected Content content;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header value) {
        this.header = value;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        this.content = value;
    }

    // Header's empty type name keeps it anonymous; propOrder puts ActNumber before ActDate before
    // TypeWriteOff in the output.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"actNumber", "actDate", "typeWriteOff"})
    public static class Header {

        @XmlElement(name = "ActNumber", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
        protected String actNumber;
        // The Java field is a Date, while the XML holds the string form; Adapter1 converts in both
        // directions, and type = String.class tells JAXB which side the adapter targets.
        @XmlElement(name = "ActDate", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4", type = String.class)
        @XmlJavaTypeAdapter(Adapter1.class)
        protected Date actDate;
        // Free text, not checked against any list of write-off types here.
        @XmlElement(name = "TypeWriteOff", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
        protected String typeWriteOff;

        public String getActNumber() {
            return actNumber;
        }

        public void setActNumber(String value) {
            this.actNumber = value;
        }

        public Date getActDate() {
            return actDate;
        }

        public void setActDate(Date value) {
            this.actDate = value;
        }

        public String getTypeWriteOff() {
            return typeWriteOff;
        }

        public void setTypeWriteOff(String value) {
            this.typeWriteOff = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"position"})
    public static class Content {

        @XmlElement(name = "Position", namespace = "http://fsrar.ru/WEGAIS/ActWriteOff_v4")
        protected List<ActWriteOffPositionType4> position;

        // Returns the live list, creating an empty ArrayList first if the field is null, as it is
        // after unmarshalling a Content with no Position elements; items added to it are
        // marshalled.
        public List<ActWriteOffPositionType4> getPosition() {
            if (position == null) {
                position = new ArrayList<>();
            }
            return position;
        }
    }
}
