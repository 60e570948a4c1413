/*
 * Exposes departments, stores, terminals and groups as read-only XML or JSON endpoints, with each
 * entity type backed by its own helper built in the constructor. The constructor gives each helper
 * a mapper and an ordering. The list endpoints then hand that helper a revision filter plus the
 * deleted-items flag, and the search endpoints hand it the whole request URI so it can read
 * whatever query parameters it supports. Departments and stores both produce CorporateItemDto, but
 * from different entities through different mappers.
 */
package resto.api.v1.department;

import java.util.List;
import java.util.UUID;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.jetbrains.annotations.NotNull;

import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.department.dto.CorporateItemDto;
import resto.api.v1.department.dto.GroupDto;
import resto.api.v1.department.dto.TerminalDto;
import resto.api.v1.dto.DtoComparators;
import resto.back.store.Store;
import resto.chain.corporation.CorporatedEntity;
import resto.config.Group;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.devices.Terminal;

@Path("corporation")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class CorporationApiService
{
    private PersistedEntityServiceHelper<CorporatedEntity, CorporateItemDto> departmentHelper;
    private PersistedEntityServiceHelper<Store, CorporateItemDto> storeHelper;
    private PersistedEntityServiceHelper<Terminal, TerminalDto> terminalHelper;
    private PersistedEntityServiceHelper<Group, GroupDto> groupHelper;

    public CorporationApiService() {
        // One EntityManager is fetched from the service locator and shared by all four helpers and
        // their mappers.
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);

        departmentHelper = new PersistedEntityServiceHelper<>(
                CorporatedEntity.class, CorporateItemDto.class, new CorporateItemDto.DepartmentMapper(em), em);
        // Department and store results use the name-and-code comparator, while terminals and
        // groups below are ordered by name alone.
        departmentHelper.setOrdering(DtoComparators.BY_NAME_CODE);

        storeHelper = new PersistedEntityServiceHelper<>(
                Store.class, CorporateItemDto.class, new CorporateItemDto.StoreMapper(em), em);
        storeHelper.setOrdering(DtoComparators.BY_NAME_CODE);

        terminalHelper = new PersistedEntityServiceHelper<>(
                Terminal.class, TerminalDto.class, new TerminalDto.TerminalMapper(em), em);
        terminalHelper.setOrdering(DtoComparators.BY_NAME);

        groupHelper = new PersistedEntityServiceHelper<>(
                Group.class, GroupDto.class, new GroupDto.GroupDtoMapper(em), em);
        groupHelper.setOrdering(DtoComparators.BY_NAME);
    }

    @GET
    @Path("departments")
    public List<CorporateItemDto> departmentList(
            @QueryParam("includeDeleted") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // All four list endpoints use this same revision filter. With the default revisionFrom of
        // -1, every item at revision 0 or above passes. A client passing 10 gets only items whose
        // revision is 11 or later.
        return departmentHelper.list(item -> ((item != null) && (item.getRevision() > revisionFrom)), includeDeleted);
    }

    @GET
    @Path("departments/search")
    public List<CorporateItemDto> searchDepartment(@Context UriInfo requestInfo) {
        // The raw UriInfo is passed on unparsed, so the helper, not this class, decides which
        // query parameters filter the search.
        return departmentHelper.search(requestInfo);
    }

    @GET
    @Path("stores")
    public List<CorporateItemDto> storeList(
            @QueryParam("includeDeleted") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return storeHelper.list(item -> ((item != null) && (item.getRevision() > revisionFrom)), includeDeleted);
    }

    @GET
    @Path("stores/search")
    public List<CorporateItemDto> searchStore(@Context UriInfo requestInfo) {
        return storeHelper.search(requestInfo);
    }

    @GET
    @Path("terminals")
    public List<TerminalDto> terminalList(
            @QueryParam("includeDeleted") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return terminalHelper.list(item -> ((item != null) && (item.getRevision() > revisionFrom)), includeDeleted);
    }

    @GET
    @Path("terminals/search")
    public List<TerminalDto> searchTerminal(@Context UriInfo requestInfo) {
        return terminalHelper.search(requestInfo);
    }

    @GET
    @Path("groups")
    public List<GroupDto> groupList(
            @QueryParam("includeDeleted") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        return groupHelper.list(item -> ((item != null) && (item.getRevision() > revisionFrom)), includeDeleted);
    }

    @GET
    @Path("groups/search")
    public List<GroupDto> searchGroup(@Context UriInfo requestInfo) {
        return groupHelper.search(requestInfo);
    }

    @GET
    @Path("groupById/{id}")
    public GroupDto getGroupById(@PathParam("id") @NotNull UUID id) {
        // The JAX-RS runtime converts the path segment to a UUID before this method runs. The
        // lookup itself, including the case where no group has that id, is left to the helper's
        // getDtoById.
        return groupHelper.getDtoById(id);
    }
}
