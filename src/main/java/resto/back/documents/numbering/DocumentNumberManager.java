package resto.back.documents.numbering;

import java.util.Calendar;
import java.util.Date;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

/**
 * Numbers documents: a number is unique among the documents of a type dated in one year.
 */
public class DocumentNumberManager {

    public boolean isUsed(@NotNull DocumentType type, int year, @NotNull String number) {
        // Exact string match, so "007" and "7" count as different numbers.
        return documents(type, year).anyMatch(document -> number.equals(document.getDocumentNumber()));
    }

    /**
     * The next number for the document: one more than the greatest plain number among the numbers of its type in the
     * year of its date.
     */
    @NotNull
    public String generateNew(@NotNull AbstractDocument<?> document) {
        // Only all-digit numbers of up to 18 digits count, and these always fit in a long. For
        // example, "7", "A12" and "15" give "16". A year with no such numbers gives "1".
        long greatest = documents(document.getType(), year(document.getDateIncoming()))
                .map(AbstractDocument::getDocumentNumber)
                .filter(number -> number != null && number.matches("\\d{1,18}"))
                .mapToLong(Long::parseLong)
                .max().orElse(0);
        return String.valueOf(greatest + 1);
    }

    private static Stream<? extends AbstractDocument<?>> documents(DocumentType type, int year) {
        return RestoServiceLocator.get(EntityManager.class).getAll(type.getDocumentClass()).stream()
                .filter(document -> year(document.getDateIncoming()) == year);
    }

    private static int year(Date date) {
        // The year in the default time zone and calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
