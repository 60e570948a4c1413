/*
 * A legal person with its tax, registration and bank requisites, its structured legal address and
 * the employees who sign its documents, one per role. The fields are only read through getters
 * here, and the public constructor sets just the id, the name and the taxpayer id.
 */
package resto.chain.corporation;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.db.Guid;

/**
 * A legal person of the corporation, with its requisites.
 */
public class JurPerson extends CorporatedEntity {

    private String taxpayerId;
    private String accountingReasonCode;
    private String businessClassificationCode;
    private String economicActivityClassificationCode;
    private String iban;
    private String swiftBic;
    private String registrationNumber;
    private String address;
    private String settlementAccount;
    private String bik;
    private String bank;
    private String bankCity;
    private String correspondentAccount;
    private String phone;
    private String description;
    /**
     * Null when no structured address is stored; the free-form address field is separate from it.
     */
    @Nullable
    private LegalAddress legalAddress;
    /**
     * The EnumMap keeps at most one signing employee per role and iterates in the role enum's
     * declaration order. The getter returns this map itself, so changes made through it change the
     * entity.
     */
    private Map<OfficialEmployeeRole, OfficialEmployee> officialEmployees = new EnumMap<>(OfficialEmployeeRole.class);

    /**
     * Leaves every requisite null; only the employee map starts out, and it is empty.
     */
    protected JurPerson() {
    }

    /**
     * All requisites other than the taxpayer id stay null here.
     */
    public JurPerson(@NotNull Guid id, String name, String taxpayerId) {
        super(id, name);
        this.taxpayerId = taxpayerId;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    /**
     * Reads the same field as getTaxpayerId, so both getters always agree.
     */
    public String getInn() {
        return taxpayerId;
    }

    public String getAccountingReasonCode() {
        return accountingReasonCode;
    }

    public String getBusinessClassificationCode() {
        return businessClassificationCode;
    }

    public String getEconomicActivityClassificationCode() {
        return economicActivityClassificationCode;
    }

    public String getIban() {
        return iban;
    }

    public String getSwiftBic() {
        return swiftBic;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getSettlementAccount() {
        return settlementAccount;
    }

    public String getBik() {
        return bik;
    }

    public String getBank() {
        return bank;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getCorrespondentAccount() {
        return correspondentAccount;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public LegalAddress getLegalAddress() {
        return legalAddress;
    }

    @NotNull
    public Map<OfficialEmployeeRole, OfficialEmployee> getOfficialEmployees() {
        return officialEmployees;
    }
}
