/*
 * Turns stored store-report settings into a JAXB-mapped snapshot for the API. The converting
 * constructor copies the identity, name, local comment, default flag and grouping. It turns the
 * caption map into a list of name/text pairs and flattens the filter into a nested Filter whose
 * entity collections hold only UUIDs, taken through FUNCTION_UUID. The no-argument constructors of
 * the outer and nested classes leave fields unset so JAXB can build instances when reading XML.
 * With XmlAccessType.NONE, only fields carrying @XmlElement are bound, and the getters play no
 * part in the mapping.
 */
package resto.api.v1.report.dto;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.accounting.TransactionType;
import resto.back.documents.DocumentType;
import resto.back.reports.StoreDataDirection;
import resto.back.reports.store_operations.StoreOperationsColumnNames;
import resto.back.reports.store_operations.StoreOperationsReportFilter;
import resto.back.reports.store_operations.StoreOperationsReportGrouping;
import resto.back.store.StoreSummaryReportSettings;
import resto.db.Entity;
import resto.utils.Functions;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class StoreReportPreset {

    /**
     * Maps an entity to the UUID form of its id. The constructor applies it to every entity
     * collection of the filter, so a null element would throw NullPointerException here.
     */
    public static final Function<Entity, UUID> FUNCTION_UUID = new Function<Entity, UUID>() {
        @Override
        public UUID apply(Entity entity) {
            return entity.getId().toUUID();
        }
    };

    @XmlElement
    private UUID id;
    @XmlElement
    private boolean defaultReport;
    @XmlElement
    private String name;
    @XmlElement
    private String comment;
    @XmlElement
    private StoreOperationsReportGrouping grouping;
    @XmlElement
    private Filter filter;
    /**
     * Serialized as a wrapper element holding one <i> per pair, each with <k> and <v> children. It
     * stays null when the settings have no captions.
     */
    @XmlElement(name = "i")
    @XmlElementWrapper
    private List<KeyValue> columnCaptions;

    /**
     * Needed by JAXB to create instances when reading XML. All fields stay null or false until
     * unmarshalling fills them.
     */
    public StoreReportPreset() {
    }

    public StoreReportPreset(StoreSummaryReportSettings preset) {
        this.id = preset.getId().toUUID();
        this.name = preset.getName();
        this.comment = preset.getCommentLocal();
        this.defaultReport = preset.isDefaultReport();
        Map<StoreOperationsColumnNames, String> captions = preset.getColumnCaptions();
        // An empty caption map leaves columnCaptions null instead of an empty list, so callers of
        // getColumnCaptions must handle null.
        if (!captions.isEmpty()) {
            List<KeyValue> pairs = new ArrayList<KeyValue>(captions.size());
            for (Map.Entry<StoreOperationsColumnNames, String> entry : captions.entrySet()) {
                // The key is the enum constant's name(), so renaming a StoreOperationsColumnNames
                // constant changes the serialized key.
                pairs.add(new KeyValue(entry.getKey().name(), entry.getValue()));
            }
            this.columnCaptions = pairs;
        }
        this.grouping = preset.getGrouping();
        Filter filterData = new Filter();
        StoreOperationsReportFilter presetFilter = preset.getFilter();
        // Entity collections are reduced to their ids through FUNCTION_UUID. The type collections,
        // direction and zero flag below are taken over without conversion.
        filterData.primaryStores = Functions.transform(presetFilter.getPrimaryStores(), FUNCTION_UUID);
        filterData.secondaryAccounts = Functions.transform(presetFilter.getSecondaryAccounts(), FUNCTION_UUID);
        filterData.products = Functions.transform(presetFilter.getProducts(), FUNCTION_UUID);
        filterData.secondaryProducts = Functions.transform(presetFilter.getSecondaryProducts(), FUNCTION_UUID);
        filterData.counteragents = Functions.transform(presetFilter.getCounteragents(), FUNCTION_UUID);
        filterData.transactionTypes = presetFilter.getTransactionTypes();
        filterData.documentTypes = presetFilter.getDocumentTypes();
        filterData.dataDirection = presetFilter.getDataDirection();
        filterData.includeZeroAmountAndSum = presetFilter.isIncludeZeroAmountAndSum();
        this.filter = filterData;
    }

    public UUID getId() {
        return id;
    }

    public boolean isDefaultReport() {
        return defaultReport;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public StoreOperationsReportGrouping getGrouping() {
        return grouping;
    }

    public Filter getFilter() {
        return filter;
    }

    public List<KeyValue> getColumnCaptions() {
        return columnCaptions;
    }

    /**
     * Each collection is written as its own wrapper element named after the field, with one <i>
     * child per value.
     */
    @XmlAccessorType(XmlAccessType.NONE)
    public static class Filter {

        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<UUID> primaryStores;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<UUID> secondaryAccounts;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<UUID> counteragents;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<UUID> products;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<UUID> secondaryProducts;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<TransactionType> transactionTypes;
        @XmlElement(name = "i")
        @XmlElementWrapper
        private Collection<DocumentType> documentTypes;
        @XmlElement
        private StoreDataDirection dataDirection;
        /**
         * Primitive, so a missing element when reading leaves it false.
         */
        @XmlElement
        private boolean includeZeroAmountAndSum;


        public Collection<UUID> getPrimaryStores() {
            return primaryStores;
        }

        public Collection<UUID> getSecondaryAccounts() {
            return secondaryAccounts;
        }

        public Collection<UUID> getCounteragents() {
            return counteragents;
        }

        public Collection<UUID> getProducts() {
            return products;
        }

        public Collection<UUID> getSecondaryProducts() {
            return secondaryProducts;
        }

        public Collection<TransactionType> getTransactionTypes() {
            return transactionTypes;
        }

        public Collection<DocumentType> getDocumentTypes() {
            return documentTypes;
        }

        public StoreDataDirection getDataDirection() {
            return dataDirection;
        }

        public boolean isIncludeZeroAmountAndSum() {
            return includeZeroAmountAndSum;
        }
    }

    /**
     * Package-private pair with no accessors: k carries a column's enum name and v its caption,
     * and the values are reachable only through JAXB field binding.
     */
    static class KeyValue {

        @XmlElement
        private String k;
        @XmlElement
        private String v;

        /**
         * Needed by JAXB to create instances when reading XML.
         */
        KeyValue() {
        }

        KeyValue(String k, String v) {
            this.k = k;
            this.v = v;
        }


    }
}
