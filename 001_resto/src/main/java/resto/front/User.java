package resto.front;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.db.Guid;
import resto.db.LocalizableNamePersistedEntity;
import resto.db.RootCachedEntity;
import resto.permissions.Permission;
import resto.utils.WithCode;

/**
 * A user of the server: an employee, a supplier, a client or a system user.
 */
@RootCachedEntity
public class User extends LocalizableNamePersistedEntity implements WithCode {

    @Nullable
    private String loginName;
    @Nullable
    private String code;
    /** The SHA-1 hash of the password, hexadecimal in lower case; null when the user cannot log in. */
    @Nullable
    private String passwordHash;
    private Set<Permission> permissions = EnumSet.noneOf(Permission.class);
    /** The user stands for a store of another department: a supplier in internal transfers. */
    private boolean representsStore;
    /** The global location number of the user (a supplier), by which EDI partners know it. */
    @Nullable
    private String gln;
    /** The taxpayer identification number (INN). */
    @Nullable
    private String taxpayerIdNumber;
    /** The code of the reason for tax registration (KPP). */
    @Nullable
    private String accountingReasonCode;

    protected User() {
    }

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

    @Nullable
    public String getGln() {
        return gln;
    }

    @Nullable
    public String getTaxpayerIdNumber() {
        return taxpayerIdNumber;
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
        return loginName != null ? loginName : code;
    }

    public void setPassword(@NotNull String password) {
        passwordHash = sha1(password);
    }

    public boolean isPasswordHash(@NotNull String sha1Hash) {
        return passwordHash != null && passwordHash.equalsIgnoreCase(sha1Hash.trim());
    }

    public boolean hasPermission(@NotNull Permission permission) {
        return permissions.contains(permission);
    }

    public void setPermissions(@NotNull Set<Permission> permissions) {
        this.permissions = permissions.isEmpty() ? EnumSet.noneOf(Permission.class) : EnumSet.copyOf(permissions);
    }

    @NotNull
    public static String sha1(@NotNull String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw RestoException.rethrow(e);
        }
    }
}
