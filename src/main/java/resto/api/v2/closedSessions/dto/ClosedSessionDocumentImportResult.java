/*
 * Reply of a closed-session document import, holding an outcome flag, a status, collected errors
 * and the document. As a root element JAXB can marshal it on its own, writing only the XmlElement
 * fields, while Jackson reads the fields directly. Unlike most classes here it has setters, so a
 * caller can fill it step by step after the no-arg constructor.
 */
package resto.api.v2.closedSessions.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.sales.ClosedSessionStatus;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ClosedSessionDocumentImportResult {
    @XmlElement
    ClosedSessionDocumentImportStatusDto importResult;

    @XmlElement
    ClosedSessionStatus status;

    @XmlElement
    ErrorsDto errors;

    @XmlElement
    ClosedSessionDocumentDto document;

    public ClosedSessionDocumentImportResult() {
    }

    /**
     * The argument named status fills importResult, not the status field, which stays null until
     * setStatus is called.
     */
    public ClosedSessionDocumentImportResult(ClosedSessionDocumentImportStatusDto status, ErrorsDto errors, ClosedSessionDocumentDto document) {
        this.importResult = status;
        this.errors = errors;
        this.document = document;
    }

    public ClosedSessionDocumentImportStatusDto getImportResult() {
        return importResult;
    }

    public void setImportResult(ClosedSessionDocumentImportStatusDto importStatus) {
        this.importResult = importStatus;
    }

    public ClosedSessionStatus getStatus() {
        return status;
    }

    public void setStatus(ClosedSessionStatus status) {
        this.status = status;
    }

    public ErrorsDto getErrors() {
        return errors;
    }

    public void setErrors(ErrorsDto errors) {
        this.errors = errors;
    }

    public ClosedSessionDocumentDto getDocument() {
        return document;
    }

    public void setDocument(ClosedSessionDocumentDto document) {
        this.document = document;
    }
}
