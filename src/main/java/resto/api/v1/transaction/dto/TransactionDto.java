/*
 * Holds one transaction record as a JAXB-bound bean, together with the static metadata and logic
 * used to order and compare records. A static block fills COLUMNS with column names and value
 * classes in a fixed order. It then derives BUSINESS_COLUMNS by dropping five bookkeeping columns,
 * and builds COMPARATOR from date, type and sum. equals walks BUSINESS_COLUMNS and reads each
 * value through getFieldValue, which calls the matching public getter by reflection, so every
 * column name must resolve to an existing getter. hashCode uses only date, which equals also
 * compares, so equal records always hash alike.
 */
package resto.api.v1.transaction.dto;

import com.google.common.collect.Ordering;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.utils.DateUtils;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class TransactionDto implements Comparable<TransactionDto> {
    /**
     * Insertion-ordered map from column name to value class. Its order becomes the iteration order
     * of BUSINESS_COLUMNS and so the order in which equals checks columns. Each class matches the
     * return type of the getter with that name. The fields comment, created, userCreated,
     * programRevenue and writeoff_id have no entry here.
     */
    public static final Map<String, Class<?>> COLUMNS = new LinkedHashMap<>();
    /**
     * Holds the COLUMNS keys minus id, lastModifyNode, revision, userModified and modified: 47
     * keys less 5 leaves 42 columns, the only ones equals compares.
     */
    public static final List<String> BUSINESS_COLUMNS;
    /**
     * Orders by date, then type, then sum, each with nulls placed after non-null values.
     */
    public static final Comparator<TransactionDto> COMPARATOR;

    static {
        // Every key must be a field name whose getter follows the naming rule in getFieldValue,
        // e.g. from_amount resolves to getFrom_amount. A key without such a public getter makes
        // every equals call throw a RuntimeException.
        COLUMNS.put("date", Date.class);
        COLUMNS.put("type", String.class);
        COLUMNS.put("causeEvent_id", String.class);
        COLUMNS.put("dtype", String.class);
        COLUMNS.put("department", String.class);
        COLUMNS.put("cashFlowCategory", String.class);
        COLUMNS.put("conception", String.class);
        COLUMNS.put("documentId", String.class);
        COLUMNS.put("documentItemId", String.class);
        COLUMNS.put("from_amount", String.class);
        COLUMNS.put("from_account", String.class);
        COLUMNS.put("from_counteragent", String.class);
        COLUMNS.put("from_product", String.class);
        COLUMNS.put("sum", BigDecimal.class);
        COLUMNS.put("salesSum", BigDecimal.class);
        COLUMNS.put("sumNds", BigDecimal.class);
        COLUMNS.put("revenueLevel", BigDecimal.class);
        COLUMNS.put("vouchersNum", BigDecimal.class);
        COLUMNS.put("ndsPercent", BigDecimal.class);
        COLUMNS.put("num", String.class);
        COLUMNS.put("session_id", String.class);
        COLUMNS.put("to_amount", String.class);
        COLUMNS.put("to_account", String.class);
        COLUMNS.put("to_counteragent", String.class);
        COLUMNS.put("to_product", String.class);
        COLUMNS.put("auth_card_slip", String.class);
        COLUMNS.put("auth_user", String.class);
        COLUMNS.put("cashier", String.class);
        COLUMNS.put("program", String.class);
        COLUMNS.put("penaltyOrBonusType", String.class);
        COLUMNS.put("chequeNumber", String.class);
        COLUMNS.put("isFiscal", String.class);
        COLUMNS.put("orderId", String.class);
        COLUMNS.put("paymentType", String.class);
        COLUMNS.put("approvalCode", String.class);
        COLUMNS.put("cardNumber", String.class);
        COLUMNS.put("cardOwnerCompany", String.class);
        COLUMNS.put("cardTypeName", String.class);
        COLUMNS.put("nominal", String.class);
        COLUMNS.put("attendanceEntry_id", String.class);
        COLUMNS.put("scheduleItem_id", String.class);
        COLUMNS.put("inventoryEvent_id", String.class);
        COLUMNS.put("id", String.class);
        COLUMNS.put("lastModifyNode", String.class);
        COLUMNS.put("revision", String.class);
        COLUMNS.put("modified", Date.class);
        COLUMNS.put("userModified", String.class);

        // The key set is copied into a new list because removeAll on the keySet view itself would
        // also delete those entries from COLUMNS.
        BUSINESS_COLUMNS = new ArrayList<>(COLUMNS.keySet());
        BUSINESS_COLUMNS.removeAll(Arrays.asList("id", "lastModifyNode", "revision", "userModified", "modified"));

        // @noformat
        final Comparator<TransactionDto> dateOrder = (o1, o2) -> Ordering.natural().nullsLast().compare(o1.getDate(), o2.getDate());
        // Each key uses natural ordering with nulls last: a record with type "A" sorts before one
        // with a null type when their dates are equal.
        final Comparator<TransactionDto> typeOrder = (o1, o2) -> Ordering.natural().nullsLast().compare(o1.getType(), o2.getType());
        final Comparator<TransactionDto> sumOrder = (o1, o2) -> Ordering.natural().nullsLast().compare(o1.getSum(), o2.getSum());
        // Type is consulted only when dates tie, and sum only when both date and type tie. Sums
        // use BigDecimal.compareTo, so 2.0 and 2.00 count as equal here.
        COMPARATOR = Ordering.from(dateOrder).compound(typeOrder).compound(sumOrder);
    }

    /**
     * Returns 0 for records with the same date, type and sum even when other columns differ, so a
     * sorted set or map keyed on these objects keeps only one of them.
     */
    @Override
    public int compareTo(@NotNull TransactionDto o) {
        return COMPARATOR.compare(this, o);
    }

    /**
     * Undated records all hash to 0, because Objects.hashCode returns 0 for null. Because date is
     * one of the columns equals checks, equal records always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(date);
    }

    /**
     * Compares only BUSINESS_COLUMNS and stops at the first mismatch. A null argument fails the
     * instanceof test and yields false. Each call can make up to 84 reflective getter calls, two
     * for each of the 42 columns.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransactionDto)) {
            return false;
        }
        TransactionDto otherTrans = (TransactionDto) other;
        for (String column : BUSINESS_COLUMNS) {
            Object currColValue = getFieldValue(this, column);
            Object otherColValue = getFieldValue(otherTrans, column);
            // Because == binds tighter than ^, this reads as (curr == null) XOR (other == null)
            // and is true when exactly one side is null. Two nulls pass on to the next column.
            if (currColValue == null ^ otherColValue == null) {
                return false;
            }
            // Non-null values use their own equals: BigDecimal equals is scale-sensitive, so a sum
            // of 5.0 does not equal 5.00 here although COMPARATOR ties them.
            if (currColValue != null && !currColValue.equals(otherColValue)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Builds the getter name by upper-casing the first character of fieldName and prefixing "get",
     * then invokes that public no-argument method on the given record and returns its result,
     * boxed or as is.
     */
    public static Object getFieldValue(TransactionDto transaction, String fieldName) {
        try {
            // Locale.ROOT keeps the upper-casing independent of the default locale. For columns
            // such as id or isFiscal, a Turkish locale would otherwise turn the leading i into a
            // dotted capital and miss getId.
            final String getterName = "get" + String.valueOf(fieldName.charAt(0))
                    .toUpperCase(Locale.ROOT) + fieldName.substring(1);
            // getMethod finds only public methods, including inherited ones, so a column backed by
            // a private or missing getter throws NoSuchMethodException.
            final Method method = TransactionDto.class.getMethod(getterName);
            return method.invoke(transaction);
        } catch (Exception e) {
            // Any failure is rethrown unchecked with the cause attached, including an empty or
            // null fieldName, a missing getter and an exception thrown by the getter.
            throw new RuntimeException(e);
        }
    }

    @XmlElement
    private String dtype;

    @XmlElement
    private String id;

    @XmlElement
    private String lastModifyNode;

    @XmlElement
    private String revision;

    /**
     * The primary sort key and the only input to hashCode.
     */
    @XmlElement
    private Date date;

    @XmlElement
    private String department;

    @XmlElement
    private String cashFlowCategory;

    /**
     * Not listed in COLUMNS, so equals ignores it; toString prints it.
     */
    @XmlElement
    private String comment;

    @XmlElement
    private String conception;

    /**
     * Like userCreated below, created has no COLUMNS entry and does not take part in equals.
     */
    @XmlElement
    private Date created;

    @XmlElement
    private String userCreated;

    @XmlElement
    private String documentId;

    @XmlElement
    private String documentItemId;

    @XmlElement
    private String from_amount;

    @XmlElement
    private String from_account;

    @XmlElement
    private String from_counteragent;

    @XmlElement
    private String from_product;

    /**
     * Listed in COLUMNS but excluded from BUSINESS_COLUMNS, so it is not compared either.
     */
    @XmlElement
    private Date modified;

    @XmlElement
    private String userModified;

    @XmlElement
    private String num;

    @XmlElement
    private String session_id;

    /**
     * The third sort key, used only when date and type tie.
     */
    @XmlElement
    private BigDecimal sum;

    @XmlElement
    private String to_amount;

    @XmlElement
    private String to_account;

    @XmlElement
    private String to_counteragent;

    @XmlElement
    private String to_product;

    /**
     * The second sort key, used only when dates tie.
     */
    @XmlElement
    private String type;

    @XmlElement
    private String auth_card_slip;

    @XmlElement
    private String auth_user;

    @XmlElement
    private String cashier;

    @XmlElement
    private String causeEvent_id;

    @XmlElement
    private String program;

    /**
     * Not listed in COLUMNS, so equals does not compare it.
     */
    @XmlElement
    private String programRevenue;

    @XmlElement
    private BigDecimal salesSum;

    @XmlElement
    private String penaltyOrBonusType;

    @XmlElement
    private String chequeNumber;

    @XmlElement
    private String isFiscal;

    @XmlElement
    private String orderId;

    @XmlElement
    private String paymentType;

    @XmlElement
    private String approvalCode;

    @XmlElement
    private String cardNumber;

    @XmlElement
    private String cardOwnerCompany;

    @XmlElement
    private String cardTypeName;

    @XmlElement
    private BigDecimal ndsPercent;

    @XmlElement
    private BigDecimal sumNds;

    @XmlElement
    private String nominal;

    @XmlElement
    private BigDecimal vouchersNum;

    @XmlElement
    private String attendanceEntry_id;

    @XmlElement
    private String scheduleItem_id;

    @XmlElement
    private String inventoryEvent_id;

    /**
     * Not listed in COLUMNS, so equals does not compare it.
     */
    @XmlElement
    private String writeoff_id;

    @XmlElement
    private BigDecimal revenueLevel;

    public TransactionDto() {
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastModifyNode() {
        return lastModifyNode;
    }

    public void setLastModifyNode(String lastModifyNode) {
        this.lastModifyNode = lastModifyNode;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    /**
     * Returns the stored Date itself. Mutating it changes this record's hash and sort position, so
     * it must not be changed while the record sits in a hashed or sorted collection.
     */
    public Date getDate() {
        return date;
    }

    /**
     * Stores whatever DateUtils.copyDate returns for the argument, as setCreated and setModified
     * also do.
     */
    public void setDate(Date date) {
        this.date = DateUtils.copyDate(date);
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCashFlowCategory() {
        return cashFlowCategory;
    }

    public void setCashFlowCategory(String cashFlowCategory) {
        this.cashFlowCategory = cashFlowCategory;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getConception() {
        return conception;
    }

    public void setConception(String conception) {
        this.conception = conception;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = DateUtils.copyDate(created);
    }

    public String getUserCreated() {
        return userCreated;
    }

    public void setUserCreated(String userCreated) {
        this.userCreated = userCreated;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentItemId() {
        return documentItemId;
    }

    public void setDocumentItemId(String documentItemId) {
        this.documentItemId = documentItemId;
    }

    public String getFrom_amount() {
        return from_amount;
    }

    public void setFrom_amount(String from_amount) {
        this.from_amount = from_amount;
    }

    public String getFrom_account() {
        return from_account;
    }

    public void setFrom_account(String from_account) {
        this.from_account = from_account;
    }

    public String getFrom_counteragent() {
        return from_counteragent;
    }

    public void setFrom_counteragent(String from_counteragent) {
        this.from_counteragent = from_counteragent;
    }

    public String getFrom_product() {
        return from_product;
    }

    public void setFrom_product(String from_product) {
        this.from_product = from_product;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = DateUtils.copyDate(modified);
    }

    public String getUserModified() {
        return userModified;
    }

    public void setUserModified(String userModified) {
        this.userModified = userModified;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    public String getTo_amount() {
        return to_amount;
    }

    public void setTo_amount(String to_amount) {
        this.to_amount = to_amount;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public String getTo_counteragent() {
        return to_counteragent;
    }

    public void setTo_counteragent(String to_counteragent) {
        this.to_counteragent = to_counteragent;
    }

    public String getTo_product() {
        return to_product;
    }

    public void setTo_product(String to_product) {
        this.to_product = to_product;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuth_card_slip() {
        return auth_card_slip;
    }

    public void setAuth_card_slip(String auth_card_slip) {
        this.auth_card_slip = auth_card_slip;
    }

    public String getAuth_user() {
        return auth_user;
    }

    public void setAuth_user(String auth_user) {
        this.auth_user = auth_user;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getCauseEvent_id() {
        return causeEvent_id;
    }

    public void setCauseEvent_id(String causeEvent_id) {
        this.causeEvent_id = causeEvent_id;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * programRevenue is a String, unlike the BigDecimal amounts such as salesSum.
     */
    public String getProgramRevenue() {
        return programRevenue;
    }

    public void setProgramRevenue(String programRevenue) {
        this.programRevenue = programRevenue;
    }

    public BigDecimal getSalesSum() {
        return salesSum;
    }

    public void setSalesSum(BigDecimal salesSum) {
        this.salesSum = salesSum;
    }

    public String getPenaltyOrBonusType() {
        return penaltyOrBonusType;
    }

    public void setPenaltyOrBonusType(String penaltyOrBonusType) {
        this.penaltyOrBonusType = penaltyOrBonusType;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getIsFiscal() {
        return isFiscal;
    }

    /**
     * The parameter is named fiscal, so the assignment targets the field isFiscal without needing
     * this.
     */
    public void setIsFiscal(String fiscal) {
        isFiscal = fiscal;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardOwnerCompany() {
        return cardOwnerCompany;
    }

    public void setCardOwnerCompany(String cardOwnerCompany) {
        this.cardOwnerCompany = cardOwnerCompany;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public BigDecimal getNdsPercent() {
        return ndsPercent;
    }

    public void setNdsPercent(BigDecimal ndsPercent) {
        this.ndsPercent = ndsPercent;
    }

    public BigDecimal getSumNds() {
        return sumNds;
    }

    public void setSumNds(BigDecimal sumNds) {
        this.sumNds = sumNds;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public BigDecimal getVouchersNum() {
        return vouchersNum;
    }

    public void setVouchersNum(BigDecimal vouchersNum) {
        this.vouchersNum = vouchersNum;
    }

    public String getAttendanceEntry_id() {
        return attendanceEntry_id;
    }

    public void setAttendanceEntry_id(String attendanceEntry_id) {
        this.attendanceEntry_id = attendanceEntry_id;
    }

    public String getScheduleItem_id() {
        return scheduleItem_id;
    }

    public void setScheduleItem_id(String scheduleItem_id) {
        this.scheduleItem_id = scheduleItem_id;
    }

    public String getInventoryEvent_id() {
        return inventoryEvent_id;
    }

    public void setInventoryEvent_id(String inventoryEvent_id) {
        this.inventoryEvent_id = inventoryEvent_id;
    }

    public String getWriteoff_id() {
        return writeoff_id;
    }

    public void setWriteoff_id(String writeoff_id) {
        this.writeoff_id = writeoff_id;
    }

    public BigDecimal getRevenueLevel() {
        return revenueLevel;
    }

    public void setRevenueLevel(BigDecimal revenueLevel) {
        this.revenueLevel = revenueLevel;
    }

    /**
     * Plain concatenation, so null parts print as the text null: a record with no comment and id
     * abc gives "null abc".
     */
    @Override
    public String toString() {
        return getComment() + " " + getId();
    }

}
