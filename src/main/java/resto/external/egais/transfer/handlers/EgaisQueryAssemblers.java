/*
 * Builds the query documents we send to EGAIS. Most queries are a QueryParameters holding exactly
 * one named parameter, built by the private helper parameters. The Form A query uses its own type
 * carrying the form's reg id. The invoice-format notice names the WayBill element to use, derived
 * from the query's API version. No state is kept between calls.
 */
package resto.external.egais.transfer.handlers;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.InfoVersionTTN;
import resto.external.egais.dto.generated.Parameter;
import resto.external.egais.dto.generated.QueryFormF1F2;
import resto.external.egais.dto.generated.QueryParameters;
import resto.external.egais.model.EgaisApiVersion;
import resto.external.egais.model.entities.EgaisQueryFormA;
import resto.external.egais.model.entities.EgaisQueryNotAnsweredInvoices;
import resto.external.egais.model.entities.EgaisQueryOrganization;
import resto.external.egais.model.entities.EgaisQueryProduct;
import resto.external.egais.model.entities.EgaisQueryResendInvoice;
import resto.external.egais.model.markinfo.EgaisMarkBalanceQuery;

/**
 * Assembles our queries to EGAIS.
 */
public class EgaisQueryAssemblers {

    /**
     * Organisations by INN.
     */
    @NotNull
    public static QueryParameters assembleQuery(@NotNull EgaisQueryOrganization query) {
        // One parameter, whose value is the organisation's INN.
        return parameters("ИНН", query.getInn());
    }

    /**
     * Products by alcohol code.
     */
    @NotNull
    public static QueryParameters assembleQuery(@NotNull EgaisQueryProduct query) {
        // One parameter, whose value is the alcohol code.
        return parameters("КОД", query.getAlcCode());
    }

    /**
     * The invoice format we use: the WayBill element of the query's version.
     */
    @NotNull
    public static InfoVersionTTN assembleInfoVersionTtn(@NotNull EgaisQueryOrganization query) {
        InfoVersionTTN info = new InfoVersionTTN();
        info.setClientId(query.getFsRarId());
        // V1 gives "WayBill"; any other version gives "WayBill_v" plus its ordinal plus one. For
        // example, a constant at ordinal 2 yields "WayBill_v3", so the suffix depends on the
        // enum's declaration order.
        info.setWbTypeUsed(query.getApiVersion() == EgaisApiVersion.V1 ? "WayBill" : "WayBill_v" + (query.getApiVersion().ordinal() + 1));
        return info;
    }

    @NotNull
    public static QueryFormF1F2 assembleQueryForm1(@NotNull EgaisQueryFormA query) {
        QueryFormF1F2 form = new QueryFormF1F2();
        // The Form A reg id is the only field set on the query.
        form.setFormRegId(query.getFormARegId());
        return form;
    }

    /**
     * The invoices to our FSRAR id that wait for our act.
     */
    @NotNull
    public static QueryParameters assembleNotAnsweredInvoicesQuery(@NotNull EgaisQueryNotAnsweredInvoices query) {
        // This query reuses the parameter name of the product query, with our FSRAR id as the
        // value.
        return parameters("КОД", query.getFsRarId());
    }

    @NotNull
    public static QueryParameters assembleResendInvoiceQuery(@NotNull EgaisQueryResendInvoice query) {
        // One parameter, whose value is the waybill reg id of the invoice to resend.
        return parameters("WBREGID", query.getWbRegId());
    }

    /**
     * The marks under a Form B.
     */
    @NotNull
    public static QueryParameters assembleMarkQuery(@NotNull EgaisMarkBalanceQuery query) {
        // One parameter, whose value is the Form B reg id whose marks are queried.
        return parameters("ФОРМА2", query.getFormBRegId());
    }

    @NotNull
    private static QueryParameters parameters(@NotNull String name, String value) {
        Parameter parameter = new Parameter();
        parameter.setName(name);
        parameter.setValue(value);
        QueryParameters.Parameters parameters = new QueryParameters.Parameters();
        parameters.getParameter().add(parameter);
        QueryParameters query = new QueryParameters();
        query.setParameters(parameters);
        return query;
    }
}
