/*
 * An immutable map key made of an account, a department and a counteragent. DbTransactionsDao
 * builds it from the grouped rows of each side, so the To and From totals of the same triple meet
 * in one entry.
 */
package resto.back.accounting.dao;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.back.accounting.Account;
import resto.chain.corporation.DepartmentEntity;
import resto.front.User;

/**
 * An account in a department with a counteragent, either of which may be absent.
 */
public final class AccountDepartmentCounteragentKey {

    private final Account account;
    @Nullable
    private final DepartmentEntity department;
    @Nullable
    private final User counteragent;

    public AccountDepartmentCounteragentKey(@NotNull Account account, @Nullable DepartmentEntity department, @Nullable User counteragent) {
        this.account = account;
        this.department = department;
        this.counteragent = counteragent;
    }

    @NotNull
    public Account getAccount() {
        return account;
    }

    @Nullable
    public DepartmentEntity getDepartment() {
        return department;
    }

    @Nullable
    public User getCounteragent() {
        return counteragent;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof AccountDepartmentCounteragentKey)) {
            return false;
        }
        AccountDepartmentCounteragentKey other = (AccountDepartmentCounteragentKey) o;
        // The account is required and compared directly. The department and counteragent go
        // through Objects.equals, so two nulls count as equal.
        return account.equals(other.account) && Objects.equals(department, other.department)
                && Objects.equals(counteragent, other.counteragent);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal keys always give equal hashes.
        return Objects.hash(account, department, counteragent);
    }
}
