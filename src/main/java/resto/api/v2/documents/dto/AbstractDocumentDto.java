/*
 * Carries the header fields shared by stored documents (id, incoming date, number, status,
 * conception and comment) as plain API values. Subclasses call the converting constructor through
 * super and then add their own fields. The no-argument constructor leaves every field null until
 * the setters fill it.
 */
package resto.api.v2.documents.dto;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.AbstractDocument;
import resto.utils.DateUtils;

public abstract class AbstractDocumentDto {
  @Nullable private UUID id;
  @NotNull  private LocalDateTime dateIncoming;
  @Nullable private String documentNumber;
  @NotNull  private DocumentStatusDto status;
  @Nullable private UUID conceptionId;
  @Nullable private String comment;

  protected AbstractDocumentDto() {
  }

  /**
   * Every field is copied in one pass. Entity ids become UUIDs through toUUID, the date is
   * converted by DateUtils.toLocalDateTime, and the status goes through DocumentStatusDto.of,
   * which throws for a status it has no case for.
   */
  protected AbstractDocumentDto(AbstractDocument<?> doc) {
    this.id = doc.getId().toUUID();
    this.dateIncoming = DateUtils.toLocalDateTime(doc.getDateIncoming());
    this.documentNumber = doc.getDocumentNumber();
    this.status = DocumentStatusDto.of(doc.getStatus());
    // A document without a conception gets a null conceptionId; without the check, calling getId
    // on the missing conception would throw a NullPointerException.
    this.conceptionId = doc.getConception() == null ? null : doc.getConception().getId().toUUID();
    this.comment = doc.getComment();
  }

  public @Nullable UUID getId() {
    return id;
  }

  public void setId(@Nullable UUID id) {
    this.id = id;
  }

  public @NotNull LocalDateTime getDateIncoming() {
    return dateIncoming;
  }

  public void setDateIncoming(@NotNull LocalDateTime dateIncoming) {
    this.dateIncoming = dateIncoming;
  }

  public @Nullable String getDocumentNumber() {
    return documentNumber;
  }

  public void setDocumentNumber(@Nullable String documentNumber) {
    this.documentNumber = documentNumber;
  }

  public @NotNull DocumentStatusDto getStatus() {
    return status;
  }

  public void setStatus(@NotNull DocumentStatusDto status) {
    this.status = status;
  }

  public @Nullable UUID getConceptionId() {
    return conceptionId;
  }

  public void setConceptionId(@Nullable UUID conceptionId) {
    this.conceptionId = conceptionId;
  }

  public @Nullable String getComment() {
    return comment;
  }

  public void setComment(@Nullable String comment) {
    this.comment = comment;
  }

}
