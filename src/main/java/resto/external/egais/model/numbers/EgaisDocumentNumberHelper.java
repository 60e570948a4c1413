package resto.external.egais.model.numbers;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.external.egais.model.EgaisDocument;

/**
 * Numbers our EGAIS documents: each class of documents has its own sequence of numbers.
 */
public final class EgaisDocumentNumberHelper {

    /**
     * At most 18 digits always fit a long, so parseLong below never overflows. Longer numbers, or
     * ones with other characters, do not count.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d{1,18}");

    private EgaisDocumentNumberHelper() {
    }

    /**
     * Gives the document the number after the greatest one its class has.
     */
    public static void generateAndSaveNewDocumentNumber(@NotNull EgaisDocument document) {
        // Scans every document of the class and skips null or non-digit numbers. With none left
        // the new number is 1; for example, 7, 12 and A-3 give 13.
        long last = RestoServiceLocator.get(EntityManager.class).getAll(document.getClass()).stream()
                .map(EgaisDocument::getNumber)
                .filter(number -> number != null && NUMBER.matcher(number).matches())
                .mapToLong(Long::parseLong).max().orElse(0);
        document.setNumber(String.valueOf(last + 1));
    }

    /**
     * Refuses the document's number when another document of its class has it.
     *
     * @param previousNumber the number the document had before: kept without the check
     */
    public static void saveDocumentNumberWithValidationThrowing(@NotNull EgaisDocument document,
                                                                @Nullable String previousNumber) {
        String number = document.getNumber();
        // A null number, or the one the document already had, is not checked.
        if (number == null || number.equals(previousNumber)) {
            return;
        }
        for (EgaisDocument other : RestoServiceLocator.get(EntityManager.class).getAll(document.getClass())) {
            // The document itself is skipped by equals, so it never clashes with its own number.
            if (!other.equals(document) && number.equals(other.getNumber())) {
                throw RestoException.format("The number %s of %s is taken by %s", number, document, other);
            }
        }
    }
}
