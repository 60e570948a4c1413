/*
 * Mirrors backend document statuses one to one for the API; each constant keeps its backend
 * counterpart, so of and getDocumentStatus convert in both directions.
 */
package resto.api.v2.documents.dto;

import org.jetbrains.annotations.NotNull;

import resto.back.documents.DocumentStatus;
import resto.utils.exceptions.EnumNotImplementedException;

public enum DocumentStatusDto {
  NEW(DocumentStatus.NEW),
  PROCESSED(DocumentStatus.PROCESSED),
  DELETED(DocumentStatus.DELETED);

  private final @NotNull DocumentStatus status;

  DocumentStatusDto(@NotNull DocumentStatus status) {
    this.status = status;
  }

  public DocumentStatus getDocumentStatus() {
    return status;
  }

  /**
   * A status with no case falls out of the switch into EnumNotImplementedException, and a null
   * status makes the switch throw a NullPointerException.
   */
  public static DocumentStatusDto of(DocumentStatus status) {
    switch (status) {
      case NEW:
        return NEW;
      case PROCESSED:
        return PROCESSED;
      case DELETED:
        return DELETED;
    }
    throw new EnumNotImplementedException(status);
  }

}
