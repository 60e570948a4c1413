/*
 * Exposes a JAX-RS GET endpoint at closeSession/list that returns close sessions as XML or JSON.
 * It parses the optional query bounds, loads the events through CloseSessionApiHelper and converts
 * them to DTOs.
 */
package resto.api.v1.closeSessions;

import java.util.Date;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.Nullable;

import resto.api.v1.closeSessions.dto.CloseSessionItemDto;
import resto.back.sales.CloseSessionEvent;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

@Path("closeSession/")
public class CloseSessionApiService {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    @Path("list")
    public static List<CloseSessionItemDto> getCloseSessionEvents(@QueryParam("dateFrom") @Nullable final String from, @QueryParam("dateTo") @Nullable final String to) {
        // A missing bound falls back to DateUtils.MIN_DATE or MAX_DATE, so a call with no
        // parameters spans that whole range. Supplied values are parsed as xs:date text.
        Date dateFrom = from == null ? DateUtils.MIN_DATE : DateUtils.parseXsDate(from);
        Date dateTo = to == null ? DateUtils.MAX_DATE : DateUtils.parseXsDate(to);
        List<CloseSessionEvent> closeSessionEvents = CloseSessionApiHelper.getCloseSessions(dateFrom, dateTo);
        return CloseSessionApiHelper.getItemDtos(closeSessionEvents);
    }

}
