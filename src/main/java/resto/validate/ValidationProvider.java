package resto.validate;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import resto.DisplayableException;
import resto.back.documents.AbstractDocument;

/**
 * Checks that an entity is whole before it is saved.
 */
public class ValidationProvider {

    /**
     * A document needs a number, a date and a status; throws the errors found.
     */
    public void validate(@NotNull AbstractDocument<?> document) {
        ValidationInfo info = new SimpleValidationInfo();
        if (StringUtils.isBlank(document.getDocumentNumber())) {
            info.error("The document number is not set");
        }
        if (document.getDateIncoming() == null) {
            info.error("The document date is not set");
        }
        if (document.getStatus() == null) {
            info.error("The document status is not set");
        }
        if (info.getErrors() != null) {
            throw new DisplayableException(String.format("%s is not valid: %s", document, info.getErrors()));
        }
    }
}
