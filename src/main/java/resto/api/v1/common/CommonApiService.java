/*
 * Serves the measure-unit catalogue as XML or JSON through one read-only GET endpoint. The
 * constructor builds a single helper that pairs the MeasureUnit entity with its DTO mapper. The
 * endpoint hands that helper a revision filter and the deleted-items flag.
 */
package resto.api.v1.common;

import java.util.Collection;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import resto.api.util.PersistedEntityServiceHelper;
import resto.back.store.MeasureUnit;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;

@Path("common")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class CommonApiService {
    private PersistedEntityServiceHelper<MeasureUnit, MeasureUnitDto> measureUnitHelper;

    public CommonApiService() {
        final EntityManager em = RestoServiceLocator.get(EntityManager.class);
        measureUnitHelper = new PersistedEntityServiceHelper<>(
                MeasureUnit.class, MeasureUnitDto.class, new MeasureUnitDto.MeasureUnitMapper(em), em);
    }

    @GET
    @Path("measureUnits")
    public Collection<MeasureUnitDto> mainUnitList(
            @QueryParam("includeDeleted") Boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        // Keeps only non-null items whose revision is strictly above revisionFrom: with
        // revisionFrom 5, an item at revision 5 is dropped and one at 6 is kept.
        return measureUnitHelper.list(item -> ((item != null) && (item.getRevision() > revisionFrom)), includeDeleted);
    }
}
