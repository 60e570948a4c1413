/*
 * Holds a set of text properties, such as taxpayer id, IBAN and phone, for XML output, plus a
 * structured legal address and a list of official employees. The full constructor copies the text
 * fields as given and converts the two domain inputs. A LegalAddress becomes a LegalAddressDto. A
 * role-to-employee map becomes a list of OfficialEmployeeDto entries, with each role passed
 * through OfficialEmployeeRoleDto. Both converted parts stay null when their input is null.
 */
package resto.api.v1.department.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

import resto.chain.corporation.LegalAddress;
import resto.chain.corporation.OfficialEmployee;
import resto.chain.corporation.OfficialEmployeeRole;

@XmlType
@XmlAccessorType(XmlAccessType.NONE)
public class JurPersonAdditionalPropertiesDto {

    @XmlElement
    private String taxpayerId;

    @XmlElement
    private String accountingReasonCode;

    @XmlElement
    private String businessClassificationCode;

    @XmlElement
    private String economicActivityClassificationCode;

    @XmlElement
    private String iban;

    @XmlElement
    private String swiftBic;

    @XmlElement
    private String registrationNumber;

    /**
     * Plain text address, independent of legalAddressDto; the constructor fills the two from
     * separate arguments and nothing here keeps them in step.
     */
    @XmlElement
    private String address;

    @XmlElement
    private String settlementAccount;

    @XmlElement
    private String bik;

    @XmlElement
    private String bank;

    @XmlElement
    private String bankCity;

    @XmlElement
    private String correspondentAccount;

    @XmlElement
    private String phone;

    @XmlElement
    private String gln;

    @XmlElement
    private String description;

    /**
     * Structured address; stays null when the constructor gets no LegalAddress or the no-argument
     * constructor is used.
     */
    @XmlElement
    private LegalAddressDto legalAddressDto;

    /**
     * This list has no default, so it is null until set or filled by the constructor from a
     * non-null map, and JAXB then writes no officialEmployees wrapper at all.
     */
    @XmlElementWrapper(name = "officialEmployees")
    @XmlElement(name = "officialEmployeeDto")
    private List<OfficialEmployeeDto> officialEmployees;

    public JurPersonAdditionalPropertiesDto() {
    }

    /**
     * Every string argument is stored unchanged, including null or empty values; no format of the
     * codes or account numbers is checked.
     */
    public JurPersonAdditionalPropertiesDto(String taxpayerId,
                                            String accountingReasonCode,
                                            String businessClassificationCode,
                                            String economicActivityClassificationCode,
                                            String iban,
                                            String swiftBic,
                                            String registrationNumber,
                                            String address,
                                            String settlementAccount,
                                            String bik,
                                            String bank,
                                            String bankCity,
                                            String correspondentAccount,
                                            String phone,
                                            String gln,
                                            String description,
                                            LegalAddress legalAddress,
                                            Map<OfficialEmployeeRole, OfficialEmployee> officialEmployees) {
        this.taxpayerId = taxpayerId;
        this.accountingReasonCode = accountingReasonCode;
        this.businessClassificationCode = businessClassificationCode;
        this.economicActivityClassificationCode = economicActivityClassificationCode;
        this.iban = iban;
        this.swiftBic = swiftBic;
        this.registrationNumber = registrationNumber;
        this.address = address;
        this.settlementAccount = settlementAccount;
        this.bik = bik;
        this.bank = bank;
        this.bankCity = bankCity;
        this.correspondentAccount = correspondentAccount;
        this.phone = phone;
        this.gln = gln;
        this.description = description;
        // The ten address parts are passed positionally, zip code first and office last, so their
        // order must match the LegalAddressDto constructor's parameter order.
        if (legalAddress != null) {
            this.legalAddressDto = new LegalAddressDto(legalAddress.getZipCode(),
                    legalAddress.getCountry(),
                    legalAddress.getRegion(),
                    legalAddress.getDistrict(),
                    legalAddress.getCity(),
                    legalAddress.getCommunity(),
                    legalAddress.getStreet(),
                    legalAddress.getHouse(),
                    legalAddress.getBuilding(),
                    legalAddress.getOffice());
        }
        if (officialEmployees != null) {
            // Presized to the map's size, since each entry adds exactly one element.
            this.officialEmployees = new ArrayList<>(officialEmployees.size());
            // Each entry becomes one OfficialEmployeeDto holding the mapped role and the
            // employee's name. For example, a map with LEADER and ACCOUNTANT entries gives a
            // two-element list in the map's own iteration order. A null employee value would fail
            // at getName.
            officialEmployees.forEach((officialEmployeeRole, officialEmployee) ->
                    this.officialEmployees.add(new OfficialEmployeeDto(OfficialEmployeeRoleDto.fromOfficialEmployeeRole(officialEmployeeRole),
                            officialEmployee.getName())));
        }
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public String getAccountingReasonCode() {
        return accountingReasonCode;
    }

    public void setAccountingReasonCode(String accountingReasonCode) {
        this.accountingReasonCode = accountingReasonCode;
    }

    public String getBusinessClassificationCode() {
        return businessClassificationCode;
    }

    public void setBusinessClassificationCode(String businessClassificationCode) {
        this.businessClassificationCode = businessClassificationCode;
    }

    public String getEconomicActivityClassificationCode() {
        return economicActivityClassificationCode;
    }

    public void setEconomicActivityClassificationCode(String economicActivityClassificationCode) {
        this.economicActivityClassificationCode = economicActivityClassificationCode;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getSwiftBic() {
        return swiftBic;
    }

    public void setSwiftBic(String swiftBic) {
        this.swiftBic = swiftBic;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSettlementAccount() {
        return settlementAccount;
    }

    public void setSettlementAccount(String settlementAccount) {
        this.settlementAccount = settlementAccount;
    }

    public String getBik() {
        return bik;
    }

    public void setBik(String bik) {
        this.bik = bik;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getCorrespondentAccount() {
        return correspondentAccount;
    }

    public void setCorrespondentAccount(String correspondentAccount) {
        this.correspondentAccount = correspondentAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGln() {
        return gln;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LegalAddressDto getLegalAddressDto() {
        return legalAddressDto;
    }

    /**
     * Replaces the structured address without touching the plain address field.
     */
    public void setLegalAddressDto(LegalAddressDto legalAddressDto) {
        this.legalAddressDto = legalAddressDto;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object and in its
     * XML output.
     */
    public List<OfficialEmployeeDto> getOfficialEmployees() {
        return officialEmployees;
    }

    /**
     * Replaces the list reference as given; passing null leaves no employees to marshal.
     */
    public void setOfficialEmployees(List<OfficialEmployeeDto> officialEmployees) {
        this.officialEmployees = officialEmployees;
    }
}
