/*
 * Lists the document kinds this API version exposes; only incoming inventory.
 */
package resto.api.v1.document.dto;

public enum DocumentTypeDto {
    INCOMING_INVENTORY
}
