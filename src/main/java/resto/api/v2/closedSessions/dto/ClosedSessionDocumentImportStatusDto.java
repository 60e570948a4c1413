/*
 * Two-valued outcome of a document import, reported in ClosedSessionDocumentImportResult.
 */
package resto.api.v2.closedSessions.dto;

public enum ClosedSessionDocumentImportStatusDto {
    SUCCESS,
    ERROR
}
