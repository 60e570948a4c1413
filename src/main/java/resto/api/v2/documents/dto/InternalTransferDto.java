/*
 * Extends the shared document header with the source store, the target store and the transfer
 * lines. The converting constructor fills the header through super and then the two store ids;
 * items keeps its empty default until setItems replaces it. NON_NULL drops null fields from the
 * JSON.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import resto.back.store.InternalTransfer;

@JsonAutoDetect
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InternalTransferDto extends AbstractDocumentDto {
  private @NotNull UUID storeFromId;
  private @NotNull UUID storeToId;
  /**
   * Collections.emptyList is immutable, so getItems never returns null, but adding to the returned
   * list fails until setItems installs another list.
   */
  private @NotNull List<InternalTransferItemDto> items = Collections.emptyList();

  protected InternalTransferDto() {
    super();
  }

  public InternalTransferDto(InternalTransfer doc) {
    super(doc);
    this.storeFromId = doc.getStoreFrom().getId().toUUID();
    this.storeToId = doc.getStoreTo().getId().toUUID();
  }

  public @NotNull UUID getStoreFromId() {
    return storeFromId;
  }
  public void setStoreFromId(@NotNull UUID storeFromId) {
    this.storeFromId = storeFromId;
  }

  public @NotNull UUID getStoreToId() {
    return storeToId;
  }
  public void setStoreToId(@NotNull UUID storeToId) {
    this.storeToId = storeToId;
  }

  public @NotNull List<InternalTransferItemDto> getItems() {
    return items;
  }
  public void setItems(@NotNull List<InternalTransferItemDto> items) {
    this.items = items;
  }

}
