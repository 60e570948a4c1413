/*
 * Flattens one store operations report item into values ready for XML. Sums, amounts and prices
 * are copied as BigDecimal, dates become text through DateUtils.DATE_FORMAT, and the document and
 * any referenced entities are reduced to their UUIDs. Field access is NONE, so only the
 * @XmlElement fields are written. With the no-arg constructor, every numeric field starts at zero
 * except ndsPercent, which starts as null. The copy constructor takes each value exactly as the
 * report item returns it, so a null from the item replaces the zero default.
 */
package resto.api.v1.report.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import resto.back.accounting.TransactionType;
import resto.back.documents.DocumentType;
import resto.back.reports.store_operations.StoreOperationsReportItem;
import resto.db.CachedEntity;
import resto.utils.DateUtils;

/**
 * Элемент отчёта об операциях на складе
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class StoreReportItemDto {
    /**
     * These zero defaults last only while the copy constructor is not used.
     */
    @XmlElement
    private BigDecimal sum = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal sumNds = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal sumWithoutNds = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal amount = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal secondaryAmount = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal documentSum = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal firstEstimatedPurchasePrice = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal secondEstimatedPurchasePrice = BigDecimal.ZERO;
    @XmlElement
    private BigDecimal cost = BigDecimal.ZERO;
    @XmlElement
    private String operationalDate;
    @XmlElement
    private String date;
    @XmlElement
    private TransactionType type;
    @XmlElement
    private boolean incoming;
    @XmlElement
    private DocumentType documentType;
    @XmlElement
    private UUID documentId;
    @XmlElement
    private String documentComment;
    @XmlElement
    private UUID revenueAccount;
    @XmlElement
    private UUID expenseAccount;
    @XmlElement
    private String documentNum;
    @XmlElement
    private UUID primaryStore;
    @XmlElement
    private UUID secondaryAccount;
    @XmlElement
    private UUID product;
    @XmlElement
    private UUID productGroup;
    @XmlElement
    private UUID productCategory;
    @XmlElement
    private BigDecimal ndsPercent;

    /**
     * Leaves the dates, ids and references null, incoming false and the sums at zero.
     */
    public StoreReportItemDto() {
    }

    /**
     * Copies each field one by one. Any new field in the report item has to be added here, or it
     * will not appear in the output.
     */
    public StoreReportItemDto(StoreOperationsReportItem reportItem) {
        this.sum = reportItem.getSum();
        this.sumNds = reportItem.getSumNds();
        this.sumWithoutNds = reportItem.getSumWithoutNds();
        this.amount = reportItem.getAmount();
        this.secondaryAmount = reportItem.getSecondaryAmount();
        this.documentSum = reportItem.getDocumentSum();
        this.firstEstimatedPurchasePrice = reportItem.getFirstEstimatedPurchasePrice();
        this.secondEstimatedPurchasePrice = reportItem.getSecondEstimatedPurchasePrice();
        this.cost = reportItem.getCost();
        // The operational date is converted with toDate before formatting, while the other date is
        // formatted directly. When either date is missing, its field stays null.
        if (reportItem.getOperationalDate() != null) {
            this.operationalDate = DateUtils.DATE_FORMAT.format(reportItem.getOperationalDate().toDate());
        }
        if (reportItem.getDate() != null) {
            this.date = DateUtils.DATE_FORMAT.format(reportItem.getDate());
        }
        this.type = reportItem.getType();
        this.incoming = reportItem.isIncoming();
        this.documentType = reportItem.getDocumentType();
        // The document id is converted from its Guid to a UUID, or left null when the item has no
        // document id.
        this.documentId = reportItem.getDocumentId() != null ? reportItem.getDocumentId().toUUID() : null;
        this.documentComment = reportItem.getDocumentComment();
        // The accounts, store, product, group and category are each reduced to their id through
        // getId. A missing reference becomes null.
        this.revenueAccount = getId(reportItem.getRevenueAccount());
        this.expenseAccount = getId(reportItem.getExpenseAccount());
        this.documentNum = reportItem.getDocumentNum();
        this.primaryStore = getId(reportItem.getPrimaryStore());
        this.secondaryAccount = getId(reportItem.getSecondaryAccount());
        this.product = getId(reportItem.getProduct());
        this.productGroup = getId(reportItem.getProductGroup());
        this.productCategory = getId(reportItem.getProductCategory());
        this.ndsPercent = reportItem.getNdsPercent();
    }

    /**
     * Returns null for a null entity. Otherwise it returns the entity's id converted to a UUID.
     */
    private static UUID getId(CachedEntity entity) {
        if (entity == null) {
            return null;
        } else {
            return entity.getId().toUUID();
        }
    }

    public BigDecimal getSum() {
        return sum;
    }

    public BigDecimal getSumNds() {
        return sumNds;
    }

    public BigDecimal getSumWithoutNds() {
        return sumWithoutNds;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getSecondaryAmount() {
        return secondaryAmount;
    }

    public BigDecimal getDocumentSum() {
        return documentSum;
    }

    public BigDecimal getFirstEstimatedPurchasePrice() {
        return firstEstimatedPurchasePrice;
    }

    public BigDecimal getSecondEstimatedPurchasePrice() {
        return secondEstimatedPurchasePrice;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public String getOperationalDate() {
        return operationalDate;
    }

    public String getDate() {
        return date;
    }

    public TransactionType getType() {
        return type;
    }

    /**
     * incoming is a primitive, so it is false when never set and never null.
     */
    public boolean isIncoming() {
        return incoming;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public UUID getDocumentId() {
        return documentId;
    }

    public String getDocumentComment() {
        return documentComment;
    }

    public UUID getRevenueAccount() {
        return revenueAccount;
    }

    public UUID getExpenseAccount() {
        return expenseAccount;
    }

    public String getDocumentNum() {
        return documentNum;
    }

    public UUID getPrimaryStore() {
        return primaryStore;
    }

    public UUID getSecondaryAccount() {
        return secondaryAccount;
    }

    public UUID getProduct() {
        return product;
    }

    public UUID getProductGroup() {
        return productGroup;
    }

    public UUID getProductCategory() {
        return productCategory;
    }

    /**
     * The tax percentage is null on the no-arg path, unlike the sums, which start at zero.
     */
    public BigDecimal getNdsPercent() {
        return ndsPercent;
    }

}
