/*
 * JAX-RS resource under the replication path that reports synchronization state between a chain
 * server and its departments. The two status endpoints work only when ServerInstance reports a
 * chain, and reject other servers with 400. The server-type endpoint answers on any server. Stored
 * SynchroEntity records are turned into ReplicationStatusDto values through one
 * PersistedEntityServiceHelper, built when the resource is constructed. An entity with neither a
 * last send date nor a last receive date is treated as having no status.
 */
package resto.api.v1.replication;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.PersistedEntityServiceHelper;
import resto.api.util.exceptions.EntityNotFoundException;
import resto.api.v1.replication.dto.ReplicationStatusDto;
import resto.api.v1.replication.dto.ServerType;
import resto.chain.corporation.Department;
import resto.chain.monitoring.SynchroEntity;
import resto.chain.monitoring.dao.SyncroEntityDao;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.replication.ServerInstance;

@Path("replication")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class ReplicationApiService {

    // Maps a SynchroEntity to a ReplicationStatusDto by id using ReplicationStatusMapper; both
    // status endpoints and getReplicationStatusDto go through it.
    private final PersistedEntityServiceHelper<SynchroEntity, ReplicationStatusDto> replicationStatusHelper;

    public ReplicationApiService() {
        // The EntityManager is fetched from the service locator at construction, so the locator
        // must already be set up before this resource is instantiated.
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        replicationStatusHelper = new PersistedEntityServiceHelper<>(
                SynchroEntity.class,
                ReplicationStatusDto.class,
                new ReplicationStatusDto.ReplicationStatusMapper(),
                em);
    }

    @GET
    @Path("statuses")
    public List<ReplicationStatusDto> getStatuses() {
        if (ServerInstance.isChain()) {
            List<ReplicationStatusDto> result = Lists.newArrayList();
            EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
            Collection<SynchroEntity> synchroEntities = entityManager.getAllNotDeletedCopy(SynchroEntity.class);
            for (SynchroEntity synchroEntity : synchroEntities) {
                // The returned dto serves only as a filter. Entities that never sent or received
                // give null and are left out, while the others are mapped a second time by id for
                // the result list.
                ReplicationStatusDto dto = getReplicationStatusDto(synchroEntity);
                if (dto != null)
                    result.add(replicationStatusHelper.getDtoById(synchroEntity.getId().toUUID()));
            }
            return result;
        } else {
            // Non-chain servers get a 400 Bad Request.
            throw new BadRequestException("API method supported only for Chain");
        }
    }

    @GET
    @Path("byDepartmentId/{departmentId}/status")
    public ReplicationStatusDto getReplicationStatusForDepartment(@PathParam("departmentId") UUID departmentId) {
        if (ServerInstance.isChain()) {
            EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
            // The path UUID is converted to the Guid id type before lookup, and an unknown
            // department ends in EntityNotFoundException.
            Department department = entityManager.get(Department.class, Guid.fromUUID(departmentId));
            if (department == null)
                throw new EntityNotFoundException(String.format("Can not find department: %s", departmentId));

            SyncroEntityDao syncroEntityDao = RestoServiceLocator.get(SyncroEntityDao.class);
            SynchroEntity synchroEntity = syncroEntityDao.getFor(department);

            // Covers two cases with the same outcome: no SynchroEntity for the department, or one
            // that has never exchanged data.
            ReplicationStatusDto dto = synchroEntity == null ? null : getReplicationStatusDto(synchroEntity);
            // In either of those cases the caller still gets a status object built from just the
            // department id and name. As a result, every existing department answers here.
            return dto == null ? new ReplicationStatusDto(departmentId, department.getName()) : dto;
        } else {
            throw new BadRequestException("API method supported only for Chain");
        }
    }

    @GET
    @Path("serverType")
    public ServerType getServerType() {
        if (ServerInstance.isChain()) {
            return ServerType.CHAIN;
        } else {
            // A non-chain server answers according to the current instance. For example, a
            // replicating RMS yields REPLICATED_RMS and any other yields STANDALONE_RMS.
            return ServerInstance.getCurrent().isReplicatingRMS() ?
                    ServerType.REPLICATED_RMS :
                    ServerType.STANDALONE_RMS;

        }
    }

    // Returns null when both the last receive date and the last send date are null, and otherwise
    // maps the entity by its id through the helper. Callers treat null as "no status".
    @Nullable
    private ReplicationStatusDto getReplicationStatusDto(@NotNull SynchroEntity synchroEntity) {
        return synchroEntity.getLastReceiveDate() == null &&
                synchroEntity.getLastSendDate() == null ?
                null :
                replicationStatusHelper.getDtoById(synchroEntity.getId().toUUID());
    }
}
