package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.back.store.services.DistributionAlgorithmType;
import resto.db.Guid;
import resto.utils.WithCode;

/**
 * A unit of the corporation that keeps its own accounts: a department (restaurant) or a store-keeping unit.
 */
public abstract class DepartmentEntity extends CorporatedEntity implements WithCode {

    /**
     * Both getCode and getDepartmentId return this one field.
     */
    @Nullable
    private String code;
    /**
     * Starts as not specified, so the NotNull getter has a value before any algorithm is chosen.
     */
    private DistributionAlgorithmType defaultDistributionAlgorithm = DistributionAlgorithmType.DISTRIBUTION_NOT_SPECIFIED;
    /** The account the VAT of purchases is deducted on; none when the department pays no VAT. */
    @Nullable
    private Account vatAccumulator;
    /** The legal person the department belongs to. */
    @Nullable
    private JurPerson jurPerson;
    /** The FSRAR id of the department in EGAIS, the state alcohol register. */
    @Nullable
    private String fsRarId;

    protected DepartmentEntity() {
    }

    protected DepartmentEntity(@NotNull Guid id, String name) {
        super(id, name);
    }

    protected DepartmentEntity(@NotNull Guid id, String name, @Nullable JurPerson jurPerson) {
        super(id, name);
        this.jurPerson = jurPerson;
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }

    /**
     * The code by which the outside world knows the department.
     */
    @Nullable
    public String getDepartmentId() {
        // Same value as getCode, under the name the outside world uses.
        return code;
    }

    @NotNull
    public DistributionAlgorithmType getDefaultDistributionAlgorithm() {
        return defaultDistributionAlgorithm;
    }

    @Nullable
    public Account getVatAccumulator() {
        return vatAccumulator;
    }

    @Nullable
    public JurPerson getJurPerson() {
        return jurPerson;
    }

    /**
     * The department, else its legal person, whichever first has a GLN; null when neither has.
     */
    @Nullable
    public CorporatedEntity getFirstNotNullGlnEntity() {
        // The department's own GLN wins over its legal person's, even when both are set.
        if (getGln() != null) {
            return this;
        }
        // A missing legal person, or one without a GLN, gives null rather than the legal person.
        return jurPerson != null && jurPerson.getGln() != null ? jurPerson : null;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getFsRarId() {
        return fsRarId;
    }

    public void setFsRarId(@Nullable String fsRarId) {
        this.fsRarId = fsRarId;
    }
}
