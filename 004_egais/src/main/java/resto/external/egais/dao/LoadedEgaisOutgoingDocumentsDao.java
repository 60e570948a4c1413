package resto.external.egais.dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.model.outgoing.EgaisOutgoingInvoice;

/**
 * Finds the invoices we send customers.
 */
public class LoadedEgaisOutgoingDocumentsDao extends LoadedEgaisDocumentsDao {

    @Nullable
    public EgaisOutgoingInvoice getEgaisOutgoingInvoice(@NotNull String fsRarId, @NotNull String identity) {
        return findFirst(EgaisOutgoingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && identity.equals(invoice.getIdentity()));
    }

    @Nullable
    public EgaisOutgoingInvoice getEgaisOutgoingInvoiceByWbRegId(@NotNull String fsRarId, @NotNull String wbRegId) {
        return findFirst(EgaisOutgoingInvoice.class,
                invoice -> fsRarId.equals(invoice.getFsRarId()) && wbRegId.equals(invoice.getWbRegId()));
    }
}
