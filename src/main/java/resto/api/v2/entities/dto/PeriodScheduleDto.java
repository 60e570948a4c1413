/*
 * Carries a named period schedule as JSON: its id, name, optional deleted flag and its list of
 * schedule items. It can be built from either a discount period or a schedule info object. Both
 * constructors turn the domain id into a UUID and map each period item through a
 * PeriodScheduleItemDto constructor. Null fields are left out of the output.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

import resto.front.order.discount.DiscountPeriod;
import resto.utils.time.PeriodScheduleInfo;

@JsonAutoDetect
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PeriodScheduleDto {
	private UUID id;
	private String name;
	/**
	 * Boxed so that it can be absent. Only the DiscountPeriod constructor sets it. After the
	 * PeriodScheduleInfo constructor it stays null, and NON_NULL then drops it from the JSON.
	 */
	@Nullable
	private Boolean deleted;
	private List<PeriodScheduleItemDto> periods;

	/**
	 * The protected no-argument constructor leaves every field null. It is there for reflective
	 * creation, such as Jackson deserialization.
	 */
	@SuppressWarnings("UnusedDeclaration")
	protected PeriodScheduleDto() {
	}

	public PeriodScheduleDto(DiscountPeriod period) {
		this.id = period.getId().toUUID();
		this.name = period.getName();
		this.deleted = period.isDeleted();
		// Builds a new list with one item DTO per source period, in the order the stream yields
		// them. An empty source gives an empty list, not null.
		this.periods = period.getPeriods().stream().map(PeriodScheduleItemDto::new).collect(Collectors.toList());
	}

	public PeriodScheduleDto(PeriodScheduleInfo period) {
		this.id = period.getId().toUUID();
		this.name = period.getName();
		this.periods = period.getPeriods().stream().map(PeriodScheduleItemDto::new).collect(Collectors.toList());
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Nullable
	public Boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(@Nullable Boolean deleted) {
		this.deleted = deleted;
	}

	public List<PeriodScheduleItemDto> getPeriods() {
		return periods;
	}

	public void setPeriods(List<PeriodScheduleItemDto> periods) {
		this.periods = periods;
	}
}
