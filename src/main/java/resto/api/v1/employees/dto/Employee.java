/*
 * Carries an employee record across the API as an XML-bound transfer object, and converts it to
 * and from the stored User entity. The nested UserMapper does the conversion. copyForward reads a
 * User into an Employee, and copyBackward writes an Employee's fields into a User between
 * updating() and update(). The create methods build fresh instances on either side and then call
 * those copy methods. Roles, departments and external data travel as ids, codes or entries and are
 * resolved again on the way back, while password and PIN only flow inward.
 */
package resto.api.v1.employees.dto;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.util.StringUtils;

import resto.api.util.AbstractObjectsMapper;
import resto.api.util.TypeConversions;
import resto.api.v1.dto.IdName;
import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.StoreUtil;
import resto.chain.corporation.DepartmentEntity;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.Role;
import resto.front.User;
import resto.front.card.Card;
import resto.licensing.LicenseService;
import resto.licensing.ModuleId;
import resto.security.passwords.RestoPasswordEncoder;
import resto.utils.DateUtils;

/**
 * Because the accessor type is NONE, only fields carrying XmlElement are bound, and the getters
 * and setters play no part in the XML form.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Employee implements IdName {

    // Orders by name, then by code; nulls come first
    public static final Comparator<Employee> ALPHABETICAL = new Comparator<Employee>() {
        // The Guava ordering puts a null name or code before any string and compares strings in
        // natural order, so the codes "10" and "2" sort with "10" first.
        final Ordering<String> ordering = Ordering.natural().nullsFirst();

        @Override
        public int compare(Employee o1, Employee o2) {
            // Code only breaks ties: two employees both named "Ann" with codes "B7" and "A1" come
            // out with A1 first.
            int cmp = ordering.compare(o1.name, o2.name);
            if (cmp == 0) {
                cmp = ordering.compare(o1.code, o2.code);
            }
            return cmp;
        }
    };

    /**
     * equals and hashCode use this field alone, so it must be set before instances are compared or
     * put in hashed collections.
     */
    @NotNull
    @XmlElement(required = true)
    private UUID id;

    @NotNull
    @XmlElement(required = true)
    private String code;

    @NotNull
    @XmlElement(required = true)
    private String name;

    @XmlElement
    private String login;

    /**
     * copyForward always sets this to null, and copyBackward hashes it into the user only when it
     * has text.
     */
    @XmlElement
    private String password;

    @Nullable
    @XmlElement
    private UUID mainRoleId;

    /**
     * When this set is non-null it alone decides the user's roles in copyBackward and roleCodes is
     * ignored, even if the set is empty.
     */
    @Nullable
    @XmlElement
    private Set<UUID> rolesIds;

    /**
     * This code is matched against role codes only when mainRoleId is null.
     */
    @Nullable
    @XmlElement
    private String mainRoleCode;

    /**
     * copyBackward consults these codes only when rolesIds is null.
     */
    @XmlElement
    private Set<String> roleCodes;

    @XmlElement
    private String phone;

    @XmlElement
    private String cellPhone;

    @XmlElement
    private String firstName;

    @XmlElement
    private String middleName;

    @XmlElement
    private String lastName;

    @XmlElement
    private Date birthday;

    @XmlElement
    private String email;

    @XmlElement
    private String address;

    @XmlElement
    private Date hireDate;

    @XmlElement
    private String hireDocumentNumber;

    @Nullable
    @XmlElement
    private Date fireDate;

    @XmlElement
    private String note;

    @Nullable
    @XmlElement
    private String cardNumber;

    /**
     * Like password, this is cleared on read and applied on write only when it has text.
     */
    @XmlElement
    private String pinCode;

    @XmlElement
    private String taxpayerIdNumber;

    @Nullable
    @XmlElement
    private String snils;

    // Global location number
    @Nullable
    @XmlElement
    private String gln;

    @XmlElement
    private Date activationDate;

    @XmlElement
    private Date deactivationDate;

    @Nullable
    @XmlElement
    private String preferredDepartmentCode;

    /**
     * The codes are resolved back to department entities through EntityResolverHelper in
     * copyBackward.
     */
    @Nullable
    @XmlElement
    private Set<String> departmentCodes;

    @Nullable
    @XmlElement
    private Set<String> responsibilityDepartmentCodes;

    @XmlElement
    private boolean deleted;

    /**
     * This is null when the consent licensing module is absent, so the element reads as unknown
     * rather than false.
     */
    @Nullable
    @XmlElement
    private Boolean personalDataConsent;

    /**
     * The supplier, employee and client flags are kept as strings. copyForward writes "true" or
     * "false", and copyBackward parses them with Boolean.valueOf, which turns null or any text
     * other than "true" (ignoring case) into false.
     */
    @XmlElement
    private String supplier;

    @XmlElement
    private String employee;

    @XmlElement
    private String client;

    @XmlElement
    private boolean representsStore;

    /**
     * Only copyForward fills this, from StoreUtil.tryGetSupplierStore; copyBackward never writes
     * it or representsStore back to the user.
     */
    @Nullable
    @XmlElement
    private UUID representedStoreId;

    /**
     * On write, null leaves the user's external data untouched, while a list, even an empty one,
     * replaces it completely.
     */
    @XmlElementWrapper(name = "publicExternalData")
    @XmlElement(name = "entry")
    @Nullable
    private List<ExternalDataEntryDto> publicExternalData;

    /**
     * This leaves the required fields null until setters or unmarshalling fill them, and equals
     * and hashCode cannot be used until id is set.
     */
    public Employee() {
        this.id = null;
        this.code = null;
        this.name = null;
    }

    public Employee(@NotNull UUID id, @NotNull String code, @NotNull String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @NotNull
    @Override
    public UUID getId() {
        return this.id;
    }

    public void setId(@NotNull UUID id) {
        this.id = id;
    }

    @NotNull
    public String getCode() {
        return this.code;
    }

    public void setCode(@NotNull String code) {
        this.code = code;
    }

    @NotNull
    @Override
    public String getName() {
        return this.name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public String getLogin() {
        return this.login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @Nullable
    public UUID getMainRoleId() {
        return this.mainRoleId;
    }

    public void setMainRoleId(@Nullable UUID v) {
        this.mainRoleId = v;
    }

    public Set<UUID> getRolesIds() {
        return this.rolesIds;
    }

    public void setRolesIds(Set<UUID> v) {
        this.rolesIds = v;
    }

    @Nullable
    public String getMainRoleCode() {
        return this.mainRoleCode;
    }

    public void setMainRoleCode(@Nullable String v) {
        this.mainRoleCode = v;
    }

    public Set<String> getRoleCodes() {
        return this.roleCodes;
    }

    public void setRoleCodes(Set<String> v) {
        this.roleCodes = v;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The birthday passes through DateUtils.copyDate in both directions, as do the activation and
     * deactivation date accessors.
     */
    public Date getBirthday() {
        return DateUtils.copyDate(this.birthday);
    }

    public void setBirthday(Date birthday) {
        this.birthday = DateUtils.copyDate(birthday);
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getHireDate() {
        return DateUtils.copyDate(this.hireDate);
    }

    public void setHireDate(Date hireDate) {
        this.hireDate = DateUtils.copyDate(hireDate);
    }

    public String getHireDocumentNumber() {
        return this.hireDocumentNumber;
    }

    public void setHireDocumentNumber(String hireDocumentNumber) {
        this.hireDocumentNumber = hireDocumentNumber;
    }

    @Nullable
    public Date getFireDate() {
        return this.fireDate;
    }

    /**
     * The setter routes the value through DateUtils.copyDate, while the getter returns the field
     * as stored.
     */
    public void setFireDate(@Nullable Date fireDate) {
        this.fireDate = DateUtils.copyDate(fireDate);
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTaxpayerIdNumber() {
        return this.taxpayerIdNumber;
    }

    public void setTaxpayerIdNumber(String taxpayerIdNumber) {
        this.taxpayerIdNumber = taxpayerIdNumber;
    }

    @Nullable
    public String getSnils() {
        return this.snils;
    }

    public void setSnils(@Nullable String snils) {
        this.snils = snils;
    }

    public String getGln() {
        return this.gln;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }

    public Date getActivationDate() {
        return DateUtils.copyDate(this.activationDate);
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = DateUtils.copyDate(activationDate);
    }

    public Date getDeactivationDate() {
        return DateUtils.copyDate(this.deactivationDate);
    }

    public void setDeactivationDate(Date deactivationDate) {
        this.deactivationDate = DateUtils.copyDate(deactivationDate);
    }

    @Nullable
    public String getPreferredDepartmentCode() {
        return this.preferredDepartmentCode;
    }

    public void setPreferredDepartmentCode(@Nullable String v) {
        this.preferredDepartmentCode = v;
    }

    @Nullable
    public Set<String> getDepartmentCodes() {
        return this.departmentCodes;
    }

    public void setDepartmentCodes(@Nullable Set<String> value) {
        this.departmentCodes = value;
    }

    @Nullable
    public Set<String> getResponsibilityDepartmentCodes() {
        return this.responsibilityDepartmentCodes;
    }

    public void setResponsibilityDepartmentCodes(@Nullable Set<String> value) {
        this.responsibilityDepartmentCodes = value;
    }

    @Nullable
    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setCardNumber(@Nullable String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * This returns the boxed value, so callers must handle null, and the setter takes a primitive,
     * so it can never store null.
     */
    public Boolean isPersonalDataConsent() {
        return this.personalDataConsent;
    }

    public void setPersonalDataConsent(boolean personalDataConsent) {
        this.personalDataConsent = personalDataConsent;
    }

    public String getSupplier() {
        return this.supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getEmployee() {
        return this.employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getClient() {
        return this.client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    @Nullable
    public UUID getRepresentedStoreId() {
        return this.representedStoreId;
    }

    public void setRepresentedStoreId(@Nullable UUID representedStoreId) {
        this.representedStoreId = representedStoreId;
    }

    public boolean isRepresentsStore() {
        return this.representsStore;
    }

    public void setRepresentsStore(boolean representsStore) {
        this.representsStore = representsStore;
    }

    @Nullable
    public List<ExternalDataEntryDto> getPublicExternalData() {
        return this.publicExternalData;
    }

    public void setPublicExternalData(@Nullable List<ExternalDataEntryDto> publicExternalData) {
        this.publicExternalData = publicExternalData;
    }

    /**
     * Identity rests on the id alone. The getClass check means an instance of a subclass never
     * equals a plain Employee.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Employee employee1 = (Employee)o;
            return this.id.equals(employee1.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This matches equals by hashing only the id.
        return this.id.hashCode();
    }

    /**
     * Pairs User, as the primary side, with Employee, as the secondary side, for
     * AbstractObjectsMapper. The EntityManager serves role lookup and the supplier store link.
     */
    public static class UserMapper extends AbstractObjectsMapper {
        private final EntityManager entityManager;

        public UserMapper(EntityManager entityManager) {
            this.entityManager = entityManager;
        }

        @NotNull
        public User createEmptyPrimary() {
            // A blank primary gets a freshly generated Guid and is marked as an employee.
            User user = new User(Guid.next());
            user.setEmployee(true);
            return user;
        }

        @NotNull
        public User createPrimary(Employee e) {
            // The entity keeps the id the DTO carries. On the full-update path copyBackward then
            // replaces the employee flag from e.employee, so a DTO whose employee field is null
            // yields a User that is not an employee.
            User user = new User(Guid.fromUUID(e.getId()));
            user.setEmployee(true);
            this.copyBackward(e, user);
            return user;
        }

        @NotNull
        public Employee createEmptySecondary() {
            return new Employee();
        }

        @NotNull
        public Employee createSecondary(User user) {
            // The constructor already fills id, code and name, and copyForward sets them again
            // from the same user.
            Employee newEmployee = new Employee(user.getId().toUUID(), user.getCode(), user.getName());
            this.copyForward(user, newEmployee);
            return newEmployee;
        }

        public void copyForward(@NotNull User user, @NotNull Employee e) {
            e.id = user.getId().toUUID();
            e.code = user.getCode();
            e.name = user.getName();
            e.login = user.getLoginName();
            // The main role id and main role code are both null when the user has no main role.
            e.mainRoleId = user.getMainRole() == null ? null : user.getMainRole().getId().toUUID();
            e.rolesIds = user.getRoles().stream().map((r) -> {
                return r.getId().toUUID();
            }).collect(Collectors.toSet());
            e.mainRoleCode = user.getMainRole() == null ? null : user.getMainRole().getCode();
            e.roleCodes = user.getRoles().stream().map(Role::getCode).collect(Collectors.toSet());
            e.phone = user.getPhone();
            e.cellPhone = user.getCellPhone();
            e.firstName = user.getFirstName();
            e.middleName = user.getMiddleName();
            e.lastName = user.getLastName();
            e.birthday = TypeConversions.toDate(user.getBirthday());
            e.email = user.getEmail();
            e.address = user.getAddress();
            e.hireDate = user.getHireDate();
            e.hireDocumentNumber = user.getHireDocumentNumber();
            e.fireDate = DateUtils.copyDate(user.getFireDate());
            e.note = user.getNote();
            e.taxpayerIdNumber = user.getTaxpayerIdNumber();
            e.snils = user.getSnils();
            e.gln = user.getGln();
            // Consent is exposed only when the licensing module is present, and otherwise stays
            // null.
            e.personalDataConsent = LicenseService.isModulePresent(ModuleId.USER_PERSONAL_DATA_CONSENT_STATUS.getValue()) ? user.isPersonalDataConsent() : null;
            e.activationDate = TypeConversions.toDate(user.getActivationDate());
            e.deactivationDate = TypeConversions.toDate(user.getDeactivationDate());
            // The preferred department is carried as its department id string, or null when none
            // is set.
            e.preferredDepartmentCode = user.getPreferredDepartment() == null ? null : user.getPreferredDepartment().getDepartmentId();
            // The card number is the auth card's slip, or null when the user has no card.
            e.cardNumber = user.getAuthCard() == null ? null : user.getAuthCard().getSlip();
            e.deleted = user.isDeleted();
            e.supplier = Boolean.toString(user.isSupplier());
            e.employee = Boolean.toString(user.isEmployee());
            e.client = Boolean.toString(user.isClient());
            // Password and PIN are never copied out to the DTO.
            e.password = null;
            e.pinCode = null;
            // When the user returns null for either department collection, the DTO field stays
            // null rather than becoming an empty set.
            e.setDepartmentCodes(user.getAssignedToDepartments() != null ? user.getAssignedToDepartments().stream().map(DepartmentEntity::getDepartmentId).collect(Collectors.toSet()) : null);
            e.setResponsibilityDepartmentCodes(user.getResponsibilityDepartments() != null ? user.getResponsibilityDepartments().stream().map(DepartmentEntity::getDepartmentId).collect(Collectors.toSet()) : null);
            e.setRepresentsStore(user.isRepresentsStore());
            // The represented store comes from StoreUtil.tryGetSupplierStore and is converted with
            // Guid.toUuidNullable.
            e.setRepresentedStoreId(Guid.toUuidNullable(StoreUtil.tryGetSupplierStore(this.entityManager, user)));
            // Each entry of the user's public external data map becomes one DTO entry, in the
            // map's iteration order.
            List<ExternalDataEntryDto> dtoEntries = user.getPublicExternalData().entrySet().stream().map((entry) -> {
                return new ExternalDataEntryDto(entry.getKey(), entry.getValue());
            }).collect(Collectors.toList());
            e.setPublicExternalData(dtoEntries);
        }

        public void copyBackward(@NotNull Employee e, @NotNull User user) {
            // Every write to the user happens between this updating() call and the final update()
            // call, which both branches reach.
            user.updating();
            // Users that represent a store or a franchise connection group take the short branch
            // further down.
            if (!user.isRepresentsStore() && !user.isRepresentsFranchiseConnectionGroup()) {
                user.setCode(e.code);
                user.setNameLocal(e.name);
                user.setLoginName(e.login);
                // Roles are cleared and rebuilt, so roles missing from the DTO are removed. Only
                // not-deleted roles are scanned, so deleted roles are never assigned.
                user.getRoles().clear();
                // Role ids take precedence; role codes are used only when no ids were given
                for (Role role : this.entityManager.getAllNotDeletedCopy(Role.class)) {
                    String roleCode = role.getCode();
                    UUID roleId = role.getId().toUUID();
                    // With rolesIds {R1} and roleCodes {"cook"}, only the role with id R1 is
                    // added. With rolesIds null and roleCodes {"cook"}, every role coded "cook" is
                    // added. With both null, the user ends up with no roles.
                    if (e.rolesIds == null) {
                        if (e.roleCodes != null && e.roleCodes.contains(roleCode)) {
                            user.getRoles().add(role);
                        }
                    } else if (e.rolesIds.contains(roleId)) {
                        user.getRoles().add(role);
                    }

                    // setMainRole is called only on a match, so when no role matches, the user
                    // keeps its previous main role.
                    if (e.mainRoleId == null) {
                        if (Objects.equals(e.mainRoleCode, roleCode)) {
                            user.setMainRole(role);
                        }
                        continue;
                    }

                    if (Objects.equals(e.mainRoleId, roleId)) {
                        user.setMainRole(role);
                    }
                }

                user.setPhone(e.phone);
                user.setCellPhone(e.cellPhone);
                user.setFirstName(e.firstName);
                user.setMiddleName(e.middleName);
                user.setLastName(e.lastName);
                user.setBirthday(TypeConversions.toDateInfo(e.birthday));
                user.setEmail(e.email);
                user.setAddress(e.address);
                user.setHireDate(e.hireDate);
                user.setHireDocumentNumber(e.hireDocumentNumber);
                user.setFireDate(e.fireDate);
                user.setNote(e.note);
                user.setTaxpayerIdNumber(e.taxpayerIdNumber);
                user.setSnils(e.snils);
                user.setGln(e.getGln());
                user.setActivationDate(TypeConversions.toDateInfo(e.activationDate));
                user.setDeactivationDate(TypeConversions.toDateInfo(e.deactivationDate));
                // A new Card is built from cardNumber on every full update, whether or not the
                // number is null.
                user.setAuthCard(new Card(e.cardNumber));
                user.setDeleted(e.deleted);
                // Consent is written only when the module is present and the value is non-null, so
                // an absent element leaves the stored consent as it was.
                if (LicenseService.isModulePresent(ModuleId.USER_PERSONAL_DATA_CONSENT_STATUS.getValue()) && e.isPersonalDataConsent() != null) {
                    user.setPersonalDataConsent(e.isPersonalDataConsent());
                }

                user.setSupplier(Boolean.valueOf(e.supplier));
                user.setEmployee(Boolean.valueOf(e.employee));
                user.setClient(Boolean.valueOf(e.client));
                // A blank or null password leaves the existing hash in place. Otherwise the raw
                // text is encoded by RestoPasswordEncoder before it is stored.
                if (StringUtils.hasText(e.getPassword())) {
                    user.setPasswordHash(RestoPasswordEncoder.encodeRaw(e.password));
                }

                // The PIN is stored as given, and only when it has text.
                if (StringUtils.hasText(e.getPinCode())) {
                    user.setPin(e.pinCode);
                }

                // Codes go through EntityResolverHelper, and whatever it returns for a null or
                // unknown code is set on the user.
                user.setPreferredDepartment(EntityResolverHelper.resolveDepartmentByCode(e.preferredDepartmentCode));
                user.setAssignedDepartments(EntityResolverHelper.resolveDepartmentSetByCodes(e.departmentCodes));
                user.setResponsibilityDepartments(EntityResolverHelper.resolveDepartmentSetByCodes(e.responsibilityDepartmentCodes));
                if (e.publicExternalData != null) {
                    user.getPublicExternalData().clear();
                    // Entries are put one by one, so a key that appears twice ends with the value
                    // of its later entry.
                    for (ExternalDataEntryDto entry : e.publicExternalData) {
                        user.getPublicExternalData().put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // Store and franchise representatives only get a few fields updated
                user.setCode(e.code);
                // Besides the code, only address, email and client change here; roles, secrets,
                // dates, departments and external data stay as stored.
                user.setAddress(e.address);
                user.setEmail(e.email);
                user.setClient(Boolean.valueOf(e.client));
            }

            user.update();
        }

        @Override
        @NotNull
        public Object createSecondary(Object o) {
            // The untyped overrides cast and delegate to the typed methods, so an argument of the
            // wrong class throws ClassCastException.
            return this.createSecondary((User) o);
        }

        @Override
        @NotNull
        public Object createPrimary(Object o) {
            return this.createPrimary((Employee) o);
        }

        @Override
        public void copyBackward(@NotNull Object o, @NotNull Object o1) {
            // Argument order follows the typed methods: Employee then User for copyBackward, and
            // User then Employee for copyForward.
            this.copyBackward((Employee) o, (User) o1);
        }

        @Override
        public void copyForward(@NotNull Object o, @NotNull Object o1) {
            this.copyForward((User) o, (Employee) o1);
        }

        @Override
        @NotNull
        public Object createSecondary() {
            // The no-argument variants produce blank instances: an empty Employee, or a User with
            // a fresh id.
            return this.createEmptySecondary();
        }

        @Override
        @NotNull
        public Object createPrimary() {
            return this.createEmptyPrimary();
        }
    }
}
