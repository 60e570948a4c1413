package resto.back.store;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.documents.AbstractDocument;
import resto.back.documents.DocumentType;
import resto.back.documents.DocumentsDao;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.utils.DateUtils;

/**
 * Finds the other side of an internal transfer between departments: the outgoing invoice of the sending department
 * and the incoming invoice of the receiving one, of one number and day, each made with the user standing for a store
 * of the other's department.
 */
public final class DocumentHelper {

    private DocumentHelper() {
    }

    @Nullable
    public static OutgoingInvoice findLinkedInvoice(@NotNull IncomingInvoice invoice) {
        // The cast holds as long as the DAO returns only documents of the type asked for.
        return (OutgoingInvoice) findLinked(invoice, DocumentType.OUTGOING_INVOICE);
    }

    @Nullable
    public static IncomingInvoice findLinkedInvoice(@NotNull OutgoingInvoice invoice) {
        return (IncomingInvoice) findLinked(invoice, DocumentType.INCOMING_INVOICE);
    }

    @Nullable
    private static AbstractInvoiceDocument<?> findLinked(AbstractInvoiceDocument<?> invoice, DocumentType otherType) {
        // Only internal transfers have another side; for other invoices nothing is looked up.
        if (!invoice.isInternalTransfer()) {
            return null;
        }
        // The departments of the stores this invoice's user stands for. The other invoice must
        // belong to one of them.
        Set<DepartmentEntity> otherDepartments = departments(invoice.getRepresentedStores());
        for (AbstractDocument<?> document : RestoServiceLocator.get(DocumentsDao.class)
                .getDocumentByNumber(otherType, invoice.getDocumentNumber())) {
            AbstractInvoiceDocument<?> other = (AbstractInvoiceDocument<?>) document;
            // The dates must fall on the same calendar day, with time ignored. Each side's
            // departments must meet the departments the other side's user stands for. The first
            // match in the DAO's order is returned.
            if (DateUtils.toLocalDate(other.getDateIncoming()).equals(DateUtils.toLocalDate(invoice.getDateIncoming()))
                    && !Collections.disjoint(other.getDepartments(), otherDepartments)
                    && !Collections.disjoint(departments(other.getRepresentedStores()), invoice.getDepartments())) {
                return other;
            }
        }
        return null;
    }

    private static Set<DepartmentEntity> departments(Set<Store> stores) {
        // Several stores of one department collapse into one entry.
        return stores.stream().map(Store::getDepartment).collect(Collectors.toSet());
    }
}
