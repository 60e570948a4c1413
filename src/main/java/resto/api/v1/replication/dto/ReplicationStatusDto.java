/*
 * Reports, for each department, when replication data was last received from it and last sent to
 * it. The mapper reads a SynchroEntity, taking the department id and name from its department and
 * both dates as stored. Both paths that would create a SynchroEntity or change one throw
 * UnsupportedOperationException. The public constructor sets only the department, leaving both
 * dates null.
 */
package resto.api.v1.replication.dto;

import java.util.Date;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.chain.monitoring.SynchroEntity;

/**
 * The replication status of a department: when data last came from it and went to it.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplicationStatusDto {

    @XmlElement
    private UUID departmentId;
    @XmlElement
    private String departmentName;
    @XmlElement
    private Date lastReceiveDate;
    @XmlElement
    private Date lastSendDate;

    /**
     * Needed by JAXB to unmarshal; it leaves every field null.
     */
    protected ReplicationStatusDto() {
    }

    public ReplicationStatusDto(@NotNull UUID departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public static class ReplicationStatusMapper extends AbstractObjectsMapper<SynchroEntity, ReplicationStatusDto> {

        @NotNull
        @Override
        public SynchroEntity createPrimary() {
            throw new UnsupportedOperationException("Replication statuses are not written through the API");
        }

        @NotNull
        @Override
        public ReplicationStatusDto createSecondary() {
            return new ReplicationStatusDto();
        }

        @Override
        public void copyForward(@NotNull SynchroEntity from, @NotNull ReplicationStatusDto to) {
            // Requires the SynchroEntity to have a department, because getDepartment() is
            // dereferenced twice without a check.
            to.departmentId = from.getDepartment().getId().toUUID();
            to.departmentName = from.getDepartment().getName();
            // Both dates are assigned by reference, so the DTO shares the Date objects the entity
            // returns.
            to.lastReceiveDate = from.getLastReceiveDate();
            to.lastSendDate = from.getLastSendDate();
        }

        @Override
        public void copyBackward(@NotNull ReplicationStatusDto from, @NotNull SynchroEntity to) {
            throw new UnsupportedOperationException("Replication statuses are not written through the API");
        }
    }
}
