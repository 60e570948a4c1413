/*
 * Carries an assembly chart between the back-end AssemblyChart entity and its JSON/XML API form,
 * in both directions. from() reads the entity, chooses its items for an optional department, and
 * converts each item and the direct write-off store specification. It builds the DTO through the
 * full constructor and then sets five free-text fields. to() goes the other way: it keeps or
 * generates the chart id, resolves the assembled product, builds the entity and copies every field
 * and item back. Dates are java.util.Date in the entity and LocalDate here, with MAX_DATE on the
 * entity side matching a null end date on this side.
 */
package resto.api.v2.assemblyCharts.dto;

import static resto.utils.DateUtils.MAX_DATE;
import static resto.utils.DateUtils.toDate;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.v1.helper.EntityResolverHelper;
import resto.back.store.AssemblyChart;
import resto.back.store.AssemblyChartItem;
import resto.back.store.Product;
import resto.back.store.StoreSpecification;
import resto.chain.corporation.DepartmentEntity;
import resto.db.ConstructorWithoutArgs;
import resto.db.Guid;
import resto.utils.DateUtils;

@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssemblyChartDto {

  @XmlElement
  @Nullable
  private final UUID id;

  @XmlElement
  @NotNull
  private final UUID assembledProductId;

  @XmlElement
  @NotNull
  private final LocalDate dateFrom;

  @XmlElement
  @Nullable
  private final LocalDate dateTo;

  @XmlElement
  @NotNull
  private final BigDecimal assembledAmount;

  @XmlElement
  @NotNull
  private final ProductWriteoffStrategyDto productWriteoffStrategy;

  @XmlElement
  @Nullable
  private final StoreSpecificationDto effectiveDirectWriteoffStoreSpecification;

  @XmlElement
  @NotNull
  private final ProductSizeAssemblyStrategyDto productSizeAssemblyStrategy;

  @XmlElementWrapper(name = "items")
  @XmlElement(name = "item")
  @NotNull
  private final List<AssemblyChartItemDto> items;

  @XmlElement
  private String technologyDescription;
  @XmlElement
  private String description;
  @XmlElement
  private String appearance;
  @XmlElement
  private String organoleptic;
  @XmlElement
  private String outputComment;

  /**
   * Leaves every final field null; since only fields are visible to JAXB and Jackson, the
   * deserializer fills them afterwards, and any element absent from the input stays null.
   */
  @ConstructorWithoutArgs
  protected AssemblyChartDto() {
    this.id = null;
    this.assembledProductId = null;
    this.dateFrom = null;
    this.dateTo = null;
    this.items = null;
    this.assembledAmount = null;
    this.productWriteoffStrategy = null;
    this.effectiveDirectWriteoffStoreSpecification = null;
    this.productSizeAssemblyStrategy = null;
  }

  /**
   * Takes entity-side Date values and stores them as LocalDate; the five text fields are not
   * parameters here and must be set afterwards through their setters.
   */
  public AssemblyChartDto(@Nullable UUID id,
                          @NotNull UUID assembledProductId,
                          @NotNull Date dateFrom,
                          @NotNull Date dateTo,
                          @NotNull BigDecimal assembledAmount,
                          @NotNull ProductWriteoffStrategyDto productWriteoffStrategy,
                          @Nullable StoreSpecificationDto effectiveDirectWriteoffStoreSpecification,
                          @NotNull ProductSizeAssemblyStrategyDto productSizeAssemblyStrategy,
                          @NotNull List<AssemblyChartItemDto> items) {

    this.id = id;
    this.assembledProductId = assembledProductId;
    this.dateFrom = DateUtils.toLocalDate(dateFrom);
    // MAX_DATE stands for an open-ended chart and is exposed as null
    this.dateTo = MAX_DATE.equals(dateTo) ? null : DateUtils.toLocalDate(dateTo);
    this.assembledAmount = assembledAmount;
    this.productWriteoffStrategy = productWriteoffStrategy;
    this.effectiveDirectWriteoffStoreSpecification = effectiveDirectWriteoffStoreSpecification;
    this.productSizeAssemblyStrategy = productSizeAssemblyStrategy;
    this.items = items;
  }

  @NotNull
  public static AssemblyChartDto from(@NotNull final AssemblyChart assemblyChart, @Nullable final DepartmentEntity department) {
    // Without a department every item of the chart is exported; with one, the chart supplies the
    // items for that department or its base items.
    final Collection<AssemblyChartItem> items = department == null ?
        assemblyChart.getItems() :
        assemblyChart.getItemsForDepartmentOrBaseItems(department);

    // Each item is converted with the same department as the chart, and the list keeps the
    // collection's iteration order.
    final List<AssemblyChartItemDto> itemDtos
        = items.stream().map(aci -> AssemblyChartItemDto.from(aci, department)).collect(Collectors.toList());

    // The effective direct write-off specification is narrowed to the department, which may be
    // null, before it is turned into a DTO.
    final StoreSpecification directStoreSpecification = assemblyChart.getEffectiveDirectWriteoffStoreSpecification().asSatisfiedBy(department);

    final AssemblyChartDto dto = new AssemblyChartDto(
        assemblyChart.getId().toUUID(),
        assemblyChart.getProduct().getId().toUUID(),
        assemblyChart.getDateFrom(),
        assemblyChart.getDateTo(),
        assemblyChart.getAssembledAmount(),
        ProductWriteoffStrategyDto.valueOf(assemblyChart.getWriteoffStrategy()),
        StoreSpecificationDto.from(directStoreSpecification),
        ProductSizeAssemblyStrategyDto.valueOf(assemblyChart.getProductSizeAssemblyStrategy()),
        itemDtos);

    // These strings are copied only after construction because the constructor takes no parameters
    // for them.
    dto.setTechnologyDescription(assemblyChart.getTechnologyDescription());
    dto.setDescription(assemblyChart.getDescription());
    dto.setAppearance(assemblyChart.getAppearance());
    dto.setOrganoleptic(assemblyChart.getOrganoleptic());
    dto.setOutputComment(assemblyChart.getOutputComment());

    return dto;
  }

  public static AssemblyChart to(final AssemblyChartDto assemblyChartDto, boolean createNewId) {
    // The DTO id is reused only when createNewId is false and an id is present; for example
    // createNewId=false with id X gives Guid.fromUUID(X), while createNewId=true or a null id
    // gives Guid.next().
    final Guid assemblyChartId = !createNewId && assemblyChartDto.getId() != null ? Guid.fromUUID(assemblyChartDto.getId()) : Guid.next();
    // The assembled product must be resolved to an entity from its id before the chart can be
    // constructed around it.
    final Product product = EntityResolverHelper.resolveProduct(assemblyChartDto.getAssembledProductId(), null, false);
    final AssemblyChart assemblyChart = new AssemblyChart(
        assemblyChartId,
        toDate(assemblyChartDto.getDateFrom()),
        product,
        assemblyChartDto.getProductSizeAssemblyStrategy().getProductSizeAssemblyStrategy());
    // Inverse of the constructor's mapping, so an open-ended chart survives a round trip: a null
    // dateTo becomes MAX_DATE here, and from() turns MAX_DATE back into null.
    assemblyChart.setDateTo(assemblyChartDto.getDateTo() == null ? MAX_DATE : toDate(assemblyChartDto.getDateTo()));
    assemblyChart.setAssembledAmount(assemblyChartDto.getAssembledAmount());
    assemblyChart.setWriteoffStrategy(assemblyChartDto.getProductWriteoffStrategy().getProductWriteoffStrategy());

    // The DTO holds the effective specification, and here it is stored as the chart's direct
    // specification.
    assemblyChart.setDirectWriteoffStoreSpecification(StoreSpecificationDto.to(assemblyChartDto.getEffectiveDirectWriteoffStoreSpecification()));
    assemblyChart.setTechnologyDescription(assemblyChartDto.getTechnologyDescription());
    assemblyChart.setDescription(assemblyChartDto.getDescription());
    assemblyChart.setAppearance(assemblyChartDto.getAppearance());
    assemblyChart.setOrganoleptic(assemblyChartDto.getOrganoleptic());
    assemblyChart.setOutputComment(assemblyChartDto.getOutputComment());

    // Items are added in list order, and each receives the same createNewId flag as the chart.
    assemblyChartDto.getItems()
        .stream()
        .forEach(item -> assemblyChart.addItem(AssemblyChartItemDto.to(item, createNewId)));

    return assemblyChart;
  }

  @Nullable
  public UUID getId() {
    return id;
  }

  @NotNull
  public UUID getAssembledProductId() {
    return assembledProductId;
  }

  @NotNull
  public LocalDate getDateFrom() {
    return dateFrom;
  }

  @Nullable
  public LocalDate getDateTo() {
    return dateTo;
  }

  @NotNull
  public BigDecimal getAssembledAmount() {
    return assembledAmount;
  }

  @NotNull
  public ProductWriteoffStrategyDto getProductWriteoffStrategy() {
    return productWriteoffStrategy;
  }

  @Nullable
  public StoreSpecificationDto getEffectiveDirectWriteoffStoreSpecification() {
    return effectiveDirectWriteoffStoreSpecification;
  }

  @NotNull
  public ProductSizeAssemblyStrategyDto getProductSizeAssemblyStrategy() {
    return productSizeAssemblyStrategy;
  }

  @NotNull
  public List<AssemblyChartItemDto> getItems() {
    return items;
  }

  public String getTechnologyDescription() {
    return technologyDescription;
  }

  /**
   * Unlike the final fields, the five text fields have setters because from() and deserialization
   * fill them after construction.
   */
  public void setTechnologyDescription(String technologyDescription) {
    this.technologyDescription = technologyDescription;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getAppearance() {
    return appearance;
  }

  public void setAppearance(String appearance) {
    this.appearance = appearance;
  }

  public String getOrganoleptic() {
    return organoleptic;
  }

  public void setOrganoleptic(String organoleptic) {
    this.organoleptic = organoleptic;
  }

  public String getOutputComment() {
    return outputComment;
  }

  public void setOutputComment(String outputComment) {
    this.outputComment = outputComment;
  }

}
