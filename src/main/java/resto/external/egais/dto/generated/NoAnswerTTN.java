/*
 * Unmarshals a ttnlist element wrapping repeated NoAnswer entries. Callers read
 * getTtnlist().getNoAnswer(): the first getter returns null if ttnlist was absent, while the
 * second always returns a list.
 */
package resto.external.egais.dto.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The invoices to a consignee that still wait for its act.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoAnswerTTN", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN", propOrder = {"ttnlist"})
public class NoAnswerTTN {

    @XmlElement(name = "ttnlist", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN")
    protected Ttnlist ttnlist;

    public Ttnlist getTtnlist() {
        return ttnlist;
    }

    // Anonymous type, so it exists only as the content of the ttnlist element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"noAnswer"})
    public static class Ttnlist {

        @XmlElement(name = "NoAnswer", namespace = "http://fsrar.ru/WEGAIS/ReplyNoAnswerTTN")
        protected List<NoAnswerType> noAnswer;

        // Lazily creates and returns the live list. A ttnlist with no NoAnswer children therefore
        // yields an empty list, and additions to the returned list change this object.
        public List<NoAnswerType> getNoAnswer() {
            if (noAnswer == null) {
                noAnswer = new ArrayList<>();
            }
            return noAnswer;
        }
    }
}
