/*
 * Exposes an EGAIS mark-state report that returns changes since a given revision, optionally
 * narrowed to certain waybill and receipt ids. Inside a Hibernate session it asks
 * EgaisUnsealService for a state update, groups the mark states by bRegId, and splits each group's
 * marks into on-balance and written-off maps keyed by mark text. The groups are returned together
 * with the update's closing revision and full-update flag.
 */
package resto.api.v2.report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import resto.api.v2.report.dto.EgaisBRegDto;
import resto.api.v2.report.dto.EgaisMarkStateDto;
import resto.api.v2.report.dto.EgaisMarkStateUpdateDto;
import resto.db.hibernate.HibernateSession;
import resto.external.egais.marktable.EgaisMarkState;
import resto.external.egais.marktable.EgaisMarkStateUpdate;
import resto.external.egais.model.markinfo.EgaisMark;
import resto.external.egais.service.EgaisUnsealService;

@Path("v2/reports/egais/marks")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
public class MarksReportApiService {
    
    /**
     * Получение состояния ЕГАИС-марок.
     *
     * Метод возвращает полный список марок, если указывается {@code revisionFrom=-1} и список {@code fsRarId}
     * пуст.
     *
     * @param revisionFrom номер версии обновления, предпоследней использованной при получении состояния
     * ЕГАИС-марок; если {@code revisionFrom=-1}, возвращаются все ЕГАИС-марки
     * @param fsRarId список id ТТН и квитанций на ТТН, изменение ЕГАИС-марок по которым требуется получить
     * @return состояние запрошенных ЕГАИС-марок {@code EgaisMarkStateUpdateDto}
     */
    @GET
    @Path("list")
    public static EgaisMarkStateUpdateDto getAll(@QueryParam("revisionFrom")
        @DefaultValue("-1") int revisionFrom,
        @QueryParam("fsRarId") List<String> fsRarId) {

        // Fetch and conversion share one Hibernate session.
        return HibernateSession.<EgaisMarkStateUpdateDto>exec(() -> {

                // JAX-RS supplies an empty list when fsRarId is absent; it is passed on as null,
                // which together with revisionFrom -1 returns all marks, as the Javadoc states.
                EgaisMarkStateUpdate markStateUpdate = EgaisUnsealService.getEgaisMarkStateUpdate(revisionFrom,
                    (fsRarId.isEmpty() ? null : fsRarId));

                // Groups by bRegId; each group becomes one EgaisBRegDto in the result map.
                Map<String, List<EgaisMarkState>> marksByBRegId =
                    markStateUpdate.getMarkStates().stream().collect(Collectors.groupingBy(m -> m.getKey().getbRegId()));
                
                Map<String, EgaisBRegDto> dataByBRegId = new HashMap<>();
                for (Map.Entry<String, List<EgaisMarkState>> marksForBRegId : marksByBRegId.entrySet()) {
                    List<EgaisMarkState> marks = marksForBRegId.getValue();

                    // First non-null alcCode among the group's states, or null if none has one.
                    String alcCode = marks.stream().map(EgaisMarkState::getAlcCode).filter(Objects::nonNull).findFirst().orElse(null);
                    Map<String, EgaisMarkStateDto> marksOnBalance = new HashMap<>();
                    Map<String, EgaisMarkStateDto> marksWrittenOff = new HashMap<>();

                    for (EgaisMarkState egaisMarkState : marks) {
                        
                        EgaisMark egaisMark = egaisMarkState.getKey().getEgaisMark();
                        // States without an EgaisMark are skipped here, but they still count
                        // toward the alcCode above and the source RAR id below.
                        if (egaisMark != null) {
                            String markText = egaisMark.getMark();

                            // Only the state's dateTo is carried; the mark text becomes the map
                            // key, so a repeated text keeps the last state seen.
                            EgaisMarkStateDto markStateDto = new EgaisMarkStateDto(
                                egaisMarkState.getDateTo());

                            if (egaisMarkState.getMarkCount() == 0) {

                                // в сообщении MarkState.Amount=0 означает исключение марки,
                                // т.е. списание, возврат или продажу
                                marksWrittenOff.put(markText, markStateDto);

                            } else {

                                marksOnBalance.put(markText, markStateDto);
                            }
                        }
                    }
                    
                    // groupingBy never yields an empty group, so get(0) always exists; the source
                    // RAR id is taken from the first state in the group only.
                    dataByBRegId.put(marksForBRegId.getKey(), 
                        new EgaisBRegDto(marks.get(0).getKey().getSourceRarId(),
                            alcCode, marksOnBalance, marksWrittenOff));
                }
                
                // The closing revision and full-update flag come straight from the service's
                // update object.
                return new EgaisMarkStateUpdateDto(markStateUpdate.getRevisionTo(),
                    markStateUpdate.isFullUpdate(), dataByBRegId);
        });
    }

}
