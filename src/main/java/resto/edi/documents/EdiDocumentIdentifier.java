/*
 * A value object that pairs a document's EDI number with its date. Two identifiers are equal only
 * when both the number and the date match, and an identifier prints as its number followed by its
 * date.
 */
package resto.edi.documents;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import resto.utils.DateUtils;

/**
 * The number and date a document is known by in an EDI system.
 */
public class EdiDocumentIdentifier {

    private String number;
    private Date date;

    public EdiDocumentIdentifier(String number, Date date) {
        this.number = number;
        this.date = date;
    }

    public String getNumber() {
        return number;
    }

    public Date getDate() {
        return date;
    }

    @NotNull
    public String format() {
        // Example: the number "123" prints as "123 of " followed by the date as
        // DateUtils.printXsDate renders it; a null number prints as "null".
        return number + " of " + DateUtils.printXsDate(date);
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null number or date match another null, and hashCode hashes the
        // same two fields, so equal identifiers give equal hashes.
        return o instanceof EdiDocumentIdentifier && Objects.equals(number, ((EdiDocumentIdentifier) o).number)
                && Objects.equals(date, ((EdiDocumentIdentifier) o).date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number, date);
    }

    @Override
    public String toString() {
        return format();
    }
}
