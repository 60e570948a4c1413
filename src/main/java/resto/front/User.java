/*
 * Holds one persisted user of any kind: login and code, credentials, permissions, roles,
 * department links, and personal and staff data. The password and PIN are stored only as
 * lower-case hexadecimal SHA-1 hashes, produced by the static sha1 method. isPasswordHash checks a
 * given hash against the stored password hash. Permissions are kept in an EnumSet that
 * setPermissions replaces with a copy. The role set and the external-data map are handed out live
 * and changed in place. A null department assignment means every department.
 */
package resto.front;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.front.card.Card;
import resto.permissions.Permission;
import resto.utils.DateInfo;
import resto.utils.WithCode;

/**
 * A user of the server: an employee, a supplier, a client or a system user.
 */
@RootCachedEntity
public class User extends LocalizableNamePersistedEntity implements WithCode {

    /**
     * Method references wrapped as Guava Function and Predicate objects, so collections of users
     * can be filtered or mapped with Guava utilities without new lambdas at each call site.
     */
    public static final Function<User, String> FUNCTION_CODE = User::getCode;
    public static final Predicate<User> PREDICATE_USER_IS_EMPLOYEE = User::isEmployee;
    public static final Predicate<User> PREDICATE_USER_IS_SUPPLIER = User::isSupplier;

    @Nullable
    private String loginName;
    @Nullable
    private String code;
    /** The SHA-1 hash of the password, hexadecimal in lower case; null when the user cannot log in. */
    @Nullable
    private String passwordHash;
    /**
     * Never null: it starts empty and setPermissions always puts a fresh EnumSet here, so
     * hasPermission needs no null check and later changes to the caller's set do not show through.
     */
    private Set<Permission> permissions = EnumSet.noneOf(Permission.class);
    /** The user stands for a store of another department: a supplier in internal transfers. */
    private boolean representsStore;
    /** The user stands for a franchise connection group. */
    private boolean representsFranchiseConnectionGroup;
    private boolean employee;
    private boolean supplier;
    private boolean client;
    /** The SHA-1 hash of the PIN, as of the password. */
    @Nullable
    private String pinHash;
    @Nullable
    private Card authCard;
    @Nullable
    private Role mainRole;
    /**
     * There is no setter, and getRoles returns this very set, so roles are added and removed on it
     * in place.
     */
    private Set<Role> roles = new HashSet<>();
    @Nullable
    private DepartmentEntity preferredDepartment;
    /** The departments the employee works in; null: all of them. */
    @Nullable
    private Set<DepartmentEntity> assignedToDepartments;
    @Nullable
    private Set<DepartmentEntity> responsibilityDepartments;
    private String phone;
    private String cellPhone;
    private String firstName;
    private String middleName;
    private String lastName;
    private DateInfo birthday;
    private String email;
    private String address;
    private Date hireDate;
    private String hireDocumentNumber;
    @Nullable
    private Date fireDate;
    private String note;
    private String taxpayerIdNumber;
    @Nullable
    private String snils;
    @Nullable
    private String gln;
    private DateInfo activationDate;
    private DateInfo deactivationDate;
    private boolean personalDataConsent;
    /**
     * A LinkedHashMap keeps keys in the order they were first put.
     */
    private Map<String, String> publicExternalData = new LinkedHashMap<>();
    /** The code of the reason for tax registration (KPP). */
    @Nullable
    private String accountingReasonCode;

    protected User() {
    }

    /**
     * The name is passed to the parent as null.
     */
    public User(@NotNull Guid id) {
        super(id, null);
    }

    @Nullable
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(@Nullable String loginName) {
        this.loginName = loginName;
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public boolean isRepresentsStore() {
        return representsStore;
    }

    public boolean isRepresentsFranchiseConnectionGroup() {
        return representsFranchiseConnectionGroup;
    }

    public boolean isEmployee() {
        return employee;
    }

    public void setEmployee(boolean employee) {
        this.employee = employee;
    }

    public boolean isSupplier() {
        return supplier;
    }

    public void setSupplier(boolean supplier) {
        this.supplier = supplier;
    }

    public boolean isClient() {
        return client;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    /**
     * Stores the string as given, with no hashing, so it must already be a SHA-1 hex digest;
     * isPasswordHash ignores case, so an upper-case digest still matches. Null leaves the user
     * with no password, and then no hash matches.
     */
    public void setPasswordHash(@Nullable String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setPin(@NotNull String pin) {
        // Only the digest is kept, in the same lower-case hex form that setPassword produces; the
        // PIN text itself is not stored.
        pinHash = sha1(pin);
    }

    @Nullable
    public Card getAuthCard() {
        return authCard;
    }

    public void setAuthCard(@Nullable Card authCard) {
        this.authCard = authCard;
    }

    @Nullable
    public Role getMainRole() {
        return mainRole;
    }

    public void setMainRole(@Nullable Role mainRole) {
        this.mainRole = mainRole;
    }

    @NotNull
    public Set<Role> getRoles() {
        // Returns the live field, so changes made by the caller change this user's roles.
        return roles;
    }

    @Nullable
    public DepartmentEntity getPreferredDepartment() {
        return preferredDepartment;
    }

    public void setPreferredDepartment(@Nullable DepartmentEntity preferredDepartment) {
        this.preferredDepartment = preferredDepartment;
    }

    @Nullable
    public Set<DepartmentEntity> getAssignedToDepartments() {
        return assignedToDepartments;
    }

    public void setAssignedDepartments(@Nullable Set<DepartmentEntity> assignedToDepartments) {
        this.assignedToDepartments = assignedToDepartments;
    }

    public boolean isAssignedToDepartment(@NotNull DepartmentEntity department) {
        // A null set means the user is in every department, so this is true for any department. An
        // empty set is the opposite case: it is false for every department, because contains never
        // matches.
        return assignedToDepartments == null || assignedToDepartments.contains(department);
    }

    @Nullable
    public Set<DepartmentEntity> getResponsibilityDepartments() {
        return responsibilityDepartments;
    }

    public void setResponsibilityDepartments(@Nullable Set<DepartmentEntity> responsibilityDepartments) {
        this.responsibilityDepartments = responsibilityDepartments;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public DateInfo getBirthday() {
        return birthday;
    }

    public void setBirthday(DateInfo birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getHireDate() {
        return hireDate;
    }

    public void setHireDate(Date hireDate) {
        this.hireDate = hireDate;
    }

    public String getHireDocumentNumber() {
        return hireDocumentNumber;
    }

    public void setHireDocumentNumber(String hireDocumentNumber) {
        this.hireDocumentNumber = hireDocumentNumber;
    }

    @Nullable
    public Date getFireDate() {
        return fireDate;
    }

    public void setFireDate(@Nullable Date fireDate) {
        this.fireDate = fireDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTaxpayerIdNumber() {
        return taxpayerIdNumber;
    }

    public void setTaxpayerIdNumber(String taxpayerIdNumber) {
        this.taxpayerIdNumber = taxpayerIdNumber;
    }

    @Nullable
    public String getSnils() {
        return snils;
    }

    public void setSnils(@Nullable String snils) {
        this.snils = snils;
    }

    @Nullable
    public String getGln() {
        return gln;
    }

    public void setGln(@Nullable String gln) {
        this.gln = gln;
    }

    public DateInfo getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(DateInfo activationDate) {
        this.activationDate = activationDate;
    }

    public DateInfo getDeactivationDate() {
        return deactivationDate;
    }

    public void setDeactivationDate(DateInfo deactivationDate) {
        this.deactivationDate = deactivationDate;
    }

    public boolean isPersonalDataConsent() {
        return personalDataConsent;
    }

    public void setPersonalDataConsent(boolean personalDataConsent) {
        this.personalDataConsent = personalDataConsent;
    }

    /**
     * The data other programs keep on the user, by key; changed in place.
     */
    @NotNull
    public Map<String, String> getPublicExternalData() {
        return publicExternalData;
    }

    @Nullable
    public String getAccountingReasonCode() {
        return accountingReasonCode;
    }

    /**
     * The login, or the code when the user has no login.
     */
    @Nullable
    public String getLoginNameOrCode() {
        // Only null is checked, so a login that is set but blank still wins over the code. The
        // result is null only when both fields are null.
        return loginName != null ? loginName : code;
    }

    public void setPassword(@NotNull String password) {
        passwordHash = sha1(password);
    }

    public boolean isPasswordHash(@NotNull String sha1Hash) {
        // The argument is trimmed and compared without case, so " ABC123 " matches a stored
        // "abc123". A null stored hash returns false before the comparison, so a user with no
        // password never matches any input.
        return passwordHash != null && passwordHash.equalsIgnoreCase(sha1Hash.trim());
    }

    public boolean hasPermission(@NotNull Permission permission) {
        return permissions.contains(permission);
    }

    public void setPermissions(@NotNull Set<Permission> permissions) {
        // EnumSet.copyOf on a plain Collection throws IllegalArgumentException when it is empty,
        // because it cannot tell the enum type. An empty input is therefore turned into noneOf
        // explicitly. Either branch stores a new set, not the caller's.
        this.permissions = permissions.isEmpty() ? EnumSet.noneOf(Permission.class) : EnumSet.copyOf(permissions);
    }

    @NotNull
    public static String sha1(@NotNull String text) {
        try {
            // The text is encoded as UTF-8 before hashing, so the same string gives the same
            // digest on any platform default charset. The 20-byte digest becomes 40 hex
            // characters.
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x treats a negative byte as unsigned and pads to two digits: byte -1 gives
                // "ff", byte 10 gives "0a". The output is always lower case, which is the form
                // setPassword and setPin store.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a digest every Java platform must provide, so this branch is not expected
            // to run. The throw keeps the compiler satisfied that the method never falls through
            // without a value.
            throw RestoException.rethrow(e);
        }
    }
}
