package resto.back.documents;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

/**
 * What saving (importing) a document came to: valid or not, the messages, and a number to try instead of one taken. A
 * valid result with messages is a warning.
 */
@XmlRootElement(name = "documentValidationResult")
@XmlAccessorType(XmlAccessType.NONE)
public class DocumentValidationResult {

    /**
     * Defaults to false, so the error-message constructor always gives an invalid result.
     */
    @XmlElement
    private boolean valid;
    @XmlElement
    @Nullable
    private String documentNumber;
    @XmlElement
    @Nullable
    private String errorMessage;
    @XmlElement
    @Nullable
    private String otherSuggestedNumber;
    @XmlElement
    @Nullable
    private String additionalInfo;

    /**
     * JAXB needs a no-argument constructor to unmarshal.
     */
    protected DocumentValidationResult() {
    }

    /**
     * An invalid result.
     */
    public DocumentValidationResult(@Nullable String documentNumber, @Nullable String errorMessage) {
        this.documentNumber = documentNumber;
        this.errorMessage = errorMessage;
    }

    public DocumentValidationResult(@Nullable String documentNumber, boolean valid) {
        this.documentNumber = documentNumber;
        this.valid = valid;
    }

    /**
     * An invalid result for a number that is taken, with the one to use instead.
     */
    static DocumentValidationResult numberTaken(String documentNumber, String otherSuggestedNumber) {
        DocumentValidationResult result = new DocumentValidationResult(documentNumber,
                String.format("Document number %s is already used", documentNumber));
        // Only numberTaken sets a suggested number.
        result.otherSuggestedNumber = otherSuggestedNumber;
        return result;
    }

    /**
     * A valid result for a document that got a new number.
     */
    static DocumentValidationResult numbered(String documentNumber) {
        DocumentValidationResult result = new DocumentValidationResult(documentNumber, true);
        // Only numbered sets this, to tell the caller the number it did not choose.
        result.additionalInfo = String.format("The document got the number %s", documentNumber);
        return result;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A result is a warning only when it is valid and setErrorMessage has put a message on it.
     */
    public boolean isWarning() {
        return valid && errorMessage != null;
    }

    @Nullable
    public String getDocumentNumber() {
        return documentNumber;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Nullable
    public String getOtherSuggestedNumber() {
        return otherSuggestedNumber;
    }

    @Nullable
    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
