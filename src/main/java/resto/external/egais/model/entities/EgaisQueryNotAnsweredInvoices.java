package resto.external.egais.model.entities;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.external.egais.model.EgaisInternalDocument;

/**
 * A query of the invoices to us that wait for our act, and the list the reply gave.
 */
public class EgaisQueryNotAnsweredInvoices extends EgaisInternalDocument {

    /**
     * Starts empty and has no setter. getInvoices hands out this list itself, so entries are added
     * to it.
     */
    private List<EgaisNotAnsweredInvoice> invoices = new ArrayList<>();

    protected EgaisQueryNotAnsweredInvoices() {
    }

    public EgaisQueryNotAnsweredInvoices(@NotNull Guid id, @NotNull String fsRarId, @NotNull DepartmentEntity department) {
        super(id, fsRarId, department);
    }

    @NotNull
    public List<EgaisNotAnsweredInvoice> getInvoices() {
        return invoices;
    }
}
