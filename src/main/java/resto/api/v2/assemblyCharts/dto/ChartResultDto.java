/*
 * Groups one chart query result: an int revision, lists of assembly and prepared chart DTOs, and
 * for each kind a set of UUIDs of deleted charts. All values are fixed in the single constructor
 * and serialized directly from the fields.
 */
package resto.api.v2.assemblyCharts.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

/**
 * The root-element annotation lets this object be written as a complete XML document, not just
 * nested inside another.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ChartResultDto {

    @XmlElement
    private int knownRevision;

    @XmlElement
    private @Nullable List<AssemblyChartDto> assemblyCharts;

    @XmlElement
    private @Nullable List<PreparedChartDto> preparedCharts;

    /**
     * Deleted ids are held in sets, so a duplicate id appears only once; each collection may be
     * null, which is distinct from an empty one.
     */
    @XmlElement
    private @Nullable Set<UUID> deletedAssemblyChartIds;

    @XmlElement
    private @Nullable Set<UUID> deletedPreparedChartIds;

    public ChartResultDto(int knownRevision,
                          @Nullable List<AssemblyChartDto> assemblyCharts,
                          @Nullable List<PreparedChartDto> preparedCharts,
                          @Nullable Set<UUID> deletedAssemblyChartIds,
                          @Nullable Set<UUID> deletedPreparedChartIds) {
        this.knownRevision = knownRevision;
        this.assemblyCharts = assemblyCharts;
        this.preparedCharts = preparedCharts;
        this.deletedAssemblyChartIds = deletedAssemblyChartIds;
        this.deletedPreparedChartIds = deletedPreparedChartIds;
    }
}
