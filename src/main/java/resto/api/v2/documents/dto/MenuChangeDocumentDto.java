/*
 * Turns a tree menu change document into an API object made of header fields, an optional
 * schedule, an end date and a flat list of items. It does not extend AbstractDocumentDto, and both
 * dates are plain LocalDate values, so any time of day is dropped. The converting constructor
 * fills everything except scheduleId, which only setScheduleId assigns. NON_NULL leaves null
 * fields out of the JSON.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import resto.api.v2.entities.dto.PeriodScheduleDto;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.chain.menu.TreeMenuChangeDocumentItem;
import resto.utils.DateUtils;

@JsonAutoDetect
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MenuChangeDocumentDto {
  private UUID id;
  private LocalDate dateIncoming;
  private String documentNumber;
  private DocumentStatusDto status;
  private @Nullable String comment;
  private @Nullable String shortName;
  /**
   * Boxed and copied unchanged, so a null from the document is simply omitted from the JSON.
   */
  private Boolean deletePreviousMenu;
  private @Nullable UUID scheduleId;
  private @Nullable PeriodScheduleDto schedule;
  private LocalDate dateTo;
  private List<MenuChangeDocumentItemDto> items;

  protected MenuChangeDocumentDto() {
  }

  /**
   * Status goes through DocumentStatusDto.of, which throws for an unmapped status, so one unknown
   * status makes the whole conversion fail.
   */
  public MenuChangeDocumentDto(TreeMenuChangeDocument doc) {
    this.id = doc.getId().toUUID();
    this.dateIncoming = DateUtils.toLocalDate(doc.getDateIncoming());
    this.documentNumber = doc.getDocumentNumber();
    this.status = DocumentStatusDto.of(doc.getStatus());
    this.comment = doc.getComment();
    this.shortName = doc.getShortName();
    this.deletePreviousMenu = doc.getDeletePreviousMenu();
    // The schedule is converted only when the document has one; otherwise the field is null and
    // left out of the output.
    this.schedule = doc.getSchedule() == null ? null : new PeriodScheduleDto(doc.getSchedule());
    this.dateTo = DateUtils.toLocalDate(doc.getDateTo());
    // one flat item per (document item, department) pair, numbered in item order
    AtomicInteger num = new AtomicInteger(0);
    // Items are sorted by getNum before flattening, so numbering follows document order whatever
    // order getItems returns. The counter lives in an AtomicInteger because a lambda cannot change
    // a local int. It is shared across all departments, so numbers run on without gaps: for item
    // num 2 with departments A and B and item num 1 with department C, C gets 0, A gets 1 and B
    // gets 2. An item with no departments produces no entries.
    this.items = doc.getItems().stream()
        .sorted(Comparator.comparingInt(TreeMenuChangeDocumentItem::getNum))
        .flatMap(tmcdItem ->
            tmcdItem.getDepartments().stream()
                .map(dep -> new MenuChangeDocumentItemDto(tmcdItem, dep, num.getAndIncrement()))
        )
        .collect(Collectors.toList());
  }

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public LocalDate getDateIncoming() {
    return dateIncoming;
  }

  public void setDateIncoming(LocalDate dateIncoming) {
    this.dateIncoming = dateIncoming;
  }

  public String getDocumentNumber() {
    return documentNumber;
  }

  public void setDocumentNumber(String documentNumber) {
    this.documentNumber = documentNumber;
  }

  public DocumentStatusDto getStatus() {
    return status;
  }

  public void setStatus(DocumentStatusDto status) {
    this.status = status;
  }

  public @Nullable String getComment() {
    return comment;
  }

  public void setComment(@Nullable String comment) {
    this.comment = comment;
  }

  public @Nullable String getShortName() {
    return shortName;
  }

  public void setShortName(@Nullable String shortName) {
    this.shortName = shortName;
  }

  public Boolean getDeletePreviousMenu() {
    return deletePreviousMenu;
  }

  public void setDeletePreviousMenu(Boolean deletePreviousMenu) {
    this.deletePreviousMenu = deletePreviousMenu;
  }

  public @Nullable UUID getScheduleId() {
    return scheduleId;
  }

  public void setScheduleId(@Nullable UUID scheduleId) {
    this.scheduleId = scheduleId;
  }

  public @Nullable PeriodScheduleDto getSchedule() {
    return schedule;
  }

  public void setSchedule(@Nullable PeriodScheduleDto schedule) {
    this.schedule = schedule;
  }

  public LocalDate getDateTo() {
    return dateTo;
  }

  public void setDateTo(LocalDate dateTo) {
    this.dateTo = dateTo;
  }

  public List<MenuChangeDocumentItemDto> getItems() {
    return items;
  }

  public void setItems(List<MenuChangeDocumentItemDto> items) {
    this.items = items;
  }

}
