/*
 * Carries one row of a balance report for JAXB and Jackson: an account, an optional counteragent
 * and department, and a sum. Either serializer creates it through the protected no-argument
 * constructor and fills the annotated fields, while other code builds it with the four-argument
 * constructor and reads it through the getters.
 */
package resto.api.v2.report.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlAccessorType(XmlAccessType.NONE)
public class CounteragentBalanceReportItemDto {
    @XmlElement
    @JsonProperty("account")
    @NotNull
    UUID account;

    @XmlElement
    @JsonProperty("counteragent")
    @Nullable
    UUID counteragent;

    @XmlElement
    @JsonProperty("department")
    @Nullable
    UUID department;

    @XmlElement
    @JsonProperty("sum")
    @NotNull
    BigDecimal sum;

    /**
     * Left empty for the serializers, which then set the fields directly; until they do, every
     * field is null, including account and sum.
     */
    protected CounteragentBalanceReportItemDto() {
    }

    public CounteragentBalanceReportItemDto(@NotNull UUID account, @Nullable UUID counteragent,
            @Nullable UUID department, @NotNull BigDecimal sum) {
        this.account = account;
        this.counteragent = counteragent;
        this.department = department;
        this.sum = sum;
    }

    @NotNull
    public UUID getAccount() {
        return account;
    }

    public void setAccount(@NotNull UUID account) {
        this.account = account;
    }

    @Nullable
    public UUID getCounteragent() {
        return counteragent;
    }

    public void setCounteragent(@Nullable UUID counteragent) {
        this.counteragent = counteragent;
    }

    @Nullable
    public UUID getDepartment() {
        return department;
    }

    public void setDepartment(@Nullable UUID department) {
        this.department = department;
    }

    @NotNull
    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(@NotNull BigDecimal sum) {
        this.sum = sum;
    }

    /**
     * Lists every field, nulls included, through Guava's toStringHelper.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("account", account)
                .add("counteragent", counteragent)
                .add("department", department)
                .add("sum", sum)
                .toString();
    }
}
