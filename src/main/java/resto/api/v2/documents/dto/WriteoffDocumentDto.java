/*
 * Represents a write-off document for JSON, adding a source store, a target account, optional
 * external document links and item lines to the fields handled by AbstractDocumentDto. The public
 * constructor copies the header from a WriteoffDocument after the superclass has read its shared
 * part. Null fields are left out of the serialized JSON.
 */
package resto.api.v2.documents.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.store.WriteoffDocument;

@JsonAutoDetect
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WriteoffDocumentDto extends AbstractDocumentDto {

    /**
     * Id of the store the goods are written off from, taken from getStoreFrom.
     */
    @NotNull
    private UUID storeId;
    /**
     * Id of the account the write-off goes to, taken from getAccountTo.
     */
    @NotNull
    private UUID accountId;
    /**
     * Both external links stay null when the document has none, and the NON_NULL rule then omits
     * them from the output.
     */
    @Nullable
    private UUID externalOutgoingInvoiceId;
    @Nullable
    private UUID externalProductionDocumentId;
    /**
     * Defaults to an empty list, so an object whose items were never set serializes an empty array
     * rather than dropping the field. The constructor does not copy lines from the document.
     */
    @NotNull
    private List<WriteoffDocumentItemDto> items = Collections.emptyList();

    /**
     * Конструктор десериализации из JSON
     */
    protected WriteoffDocumentDto() {
    }

    /**
     * Конструктор дто из документа списания
     */
    public WriteoffDocumentDto(WriteoffDocument document) {
        super(document);

        this.storeId = document.getStoreFrom().getId().toUUID();
        this.accountId = document.getAccountTo().getId().toUUID();
        this.externalOutgoingInvoiceId =
                document.getExternalOutgoingInvoiceId() == null ? null : document.getExternalOutgoingInvoiceId().toUUID();
        this.externalProductionDocumentId =
                document.getExternalProductionDocumentId() == null ? null : document.getExternalProductionDocumentId().toUUID();
    }

    @NotNull
    public UUID getStoreId() {
        return storeId;
    }

    public void setStoreId(@NotNull UUID storeId) {
        this.storeId = storeId;
    }

    @NotNull
    public UUID getAccountId() {
        return accountId;
    }

    public void setAccountId(@NotNull UUID accountId) {
        this.accountId = accountId;
    }

    @Nullable
    public UUID getExternalOutgoingInvoiceId() {
        return externalOutgoingInvoiceId;
    }

    public void setExternalOutgoingInvoiceId(@Nullable UUID externalOutgoingInvoiceId) {
        this.externalOutgoingInvoiceId = externalOutgoingInvoiceId;
    }

    @Nullable
    public UUID getExternalProductionDocumentId() {
        return externalProductionDocumentId;
    }

    public void setExternalProductionDocumentId(@Nullable UUID externalProductionDocumentId) {
        this.externalProductionDocumentId = externalProductionDocumentId;
    }

    @NotNull
    public List<WriteoffDocumentItemDto> getItems() {
        return items;
    }

    public void setItems(@NotNull List<WriteoffDocumentItemDto> items) {
        this.items = items;
    }
}
