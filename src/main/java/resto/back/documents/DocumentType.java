/*
 * Lists the document types and ties each one to its document class. undoProcessDocument loads a
 * document through that class, and getDocumentProcessingDate picks the time of day by the type.
 */
package resto.back.documents;

import org.jetbrains.annotations.NotNull;

import resto.back.employees.payroll.Payroll;
import resto.back.store.IncomingInventory;
import resto.back.store.IncomingInvoice;
import resto.back.store.InternalTransfer;
import resto.back.store.OutgoingInvoice;
import resto.back.store.ProductionDocument;
import resto.back.store.ReturnedInvoice;
import resto.back.store.SalesDocument;
import resto.back.store.WriteoffDocument;
import resto.chain.menu.TreeMenuChangeDocument;
import resto.edi.documents.EdiOrderDocument;

/**
 * The type of a document, and the class of its documents.
 */
public enum DocumentType {
    INCOMING_INVOICE(IncomingInvoice.class),
    OUTGOING_INVOICE(OutgoingInvoice.class),
    RETURNED_INVOICE(ReturnedInvoice.class),
    INCOMING_INVENTORY(IncomingInventory.class),
    INTERNAL_TRANSFER(InternalTransfer.class),
    WRITEOFF_DOCUMENT(WriteoffDocument.class),
    MENU_CHANGE(TreeMenuChangeDocument.class),
    PRODUCTION_DOCUMENT(ProductionDocument.class),
    SALES_DOCUMENT(SalesDocument.class),
    PAYROLL(Payroll.class),
    ORDER(EdiOrderDocument.class);

    /**
     * The class passed to the entity manager to load a document of this type by id. Every constant
     * here names a different class.
     */
    private final Class<? extends AbstractDocument<?>> documentClass;

    DocumentType(Class<? extends AbstractDocument<?>> documentClass) {
        this.documentClass = documentClass;
    }

    @NotNull
    public Class<? extends AbstractDocument<?>> getDocumentClass() {
        return documentClass;
    }
}
