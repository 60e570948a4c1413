/*
 * Exposes a REST resource that lists, creates, updates and soft-deletes quick-menu entities. Each
 * entity is bound to a department and an optional restaurant section, and holds page names and a
 * map from label positions to product tree entity ids. Listing reads every entity from the
 * EntityManager and narrows it by revision, the deleted flag, and optional id, department and
 * section sets. Each write endpoint runs its work inside callTransacted and validates the DTO into
 * a list of ErrorDto; when that list is not empty, it returns the list with the submitted DTO
 * instead of saving. Successful writes pass an entity to ProductsService.saveOrUpdateQuickLabels
 * and then re-read it from the cache to build the response.
 */
package resto.api.v2.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.DisplayableApiException;
import resto.api.RestoPermissions;
import resto.api.util.TypeConversions;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.entities.dto.QuickLabelDto;
import resto.api.v2.entities.dto.QuickLabelsDto;
import resto.api.v2.entities.dto.ResultDto;
import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.back.store.ProductsService;
import resto.chain.corporation.DepartmentEntity;
import resto.config.RestaurantSection;
import resto.core.EntityUtil;
import resto.core.RestoServiceLocator;
import resto.db.ByValue;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.setup.QuickLabels;
import resto.front.setup.dao.LoadedQuickLabelsDao;
import resto.permissions.Permission;

/**
 * Сервис быстрого меню
 */
@Path("v2/entities/quickLabels")
@Consumes("application/json; charset=UTF-8")
@Produces("application/json; charset=UTF-8")
@RestoPermissions(Permission.CAN_VIEW_QUICK_MENU)
public class QuickLabelsApiService {

    /**
     * @param includeDeleted удалённые сущности
     * @param revisionFrom ревизия объекта
     * @param quickLabelsIds ID меню
     * @param departmentIds ID подразделения
     * @param sectionIds ID секции
     * @return Список сущностей QuickLabels
     */
    @GET
    @Path("list")
    public static List<QuickLabelsDto> getAll(
            @QueryParam("includeDeleted") boolean includeDeleted,
            @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @QueryParam("id") @Nullable List<UUID> quickLabelsIds,
            @QueryParam("departmentId") @Nullable List<UUID> departmentIds,
            @QueryParam("sectionId") @Nullable List<UUID> sectionIds) {
        // An absent or empty list becomes null, which the filters below read as no restriction, so
        // sending no ids returns every entity rather than none.
        Set<Guid> quickLabelsGuids = quickLabelsIds == null || quickLabelsIds.isEmpty() ? null :
                quickLabelsIds.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        Set<Guid> departmentGuids = departmentIds == null || departmentIds.isEmpty() ? null :
                departmentIds.stream().map(Guid::fromUUID).collect(Collectors.toSet());
        // Section ids are converted with TypeConversions::toGuid, while the other two lists use
        // Guid::fromUUID.
        Set<Guid> sectionGuids = sectionIds == null || sectionIds.isEmpty() ? null :
                sectionIds.stream().map(TypeConversions::toGuid).collect(Collectors.toSet());

        // With the default revisionFrom of -1, any entity whose revision is 0 or more passes the
        // revision filter. An entity without a section contributes null to the section contains
        // check, so when section ids are given it is kept only if the set holds null.
        return RestoServiceLocator.get(EntityManager.class)
                .getAll(QuickLabels.class).stream()
                .filter(quickLabels -> quickLabels.getRevision() > revisionFrom)
                .filter(quickLabels -> !quickLabels.isDeleted() || includeDeleted)
                .filter(quickLabels -> quickLabelsGuids == null || quickLabelsGuids.contains(quickLabels.getId()))
                .filter(quickLabels -> departmentGuids == null || departmentGuids.contains(quickLabels.getDepartment().getId()))
                .filter(quickLabels -> sectionGuids == null ||
                        sectionGuids.contains(quickLabels.getSection() == null ? null : quickLabels.getSection().getId()))
                .map(QuickLabelsDto::new)
                .collect(Collectors.toList());
    }

    /**
     * @see this#getAll(boolean, int, List, List, List)
     */
    @POST
    @Path("list")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public static List<QuickLabelsDto> listAll(
            @FormParam("includeDeleted") boolean includeDeleted,
            @FormParam("revisionFrom") @DefaultValue("-1") int revisionFrom,
            @FormParam("id") @Nullable List<UUID> quickLabelsIds,
            @FormParam("departmentId") @Nullable List<UUID> departmentIds,
            @FormParam("sectionId") @Nullable List<UUID> sectionIds) {
        // The form-encoded POST variant accepts the same parameters and returns exactly what the
        // GET variant returns.
        return getAll(includeDeleted, revisionFrom, quickLabelsIds, departmentIds, sectionIds);
    }

    /**
     * Создание сущности меню
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("save")
    public static ResultDto<QuickLabelsDto> createQuickLabels(final QuickLabelsDto dto) {
        // Validation, save and the re-read for the response all run inside the one transaction
        // opened by callTransacted.
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndCreateQuickLabels(dto));
    }

    private static ResultDto<QuickLabelsDto> validateAndCreateQuickLabels(QuickLabelsDto dto) {
        // Clearing the id makes validation treat the DTO as new: no existing entity is resolved,
        // so the deleted-menu check is skipped, and every live menu for the same department and
        // section counts as a duplicate.
        dto.setId(null);

        List<ErrorDto> errors = validateQuickLabels(dto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        // Construction happens only after validation passes, because createQuickLabelsFromDto
        // resolves the department and section again without checking them.
        QuickLabels quickLabels = createQuickLabelsFromDto(dto);

        ProductsService.saveOrUpdateQuickLabels(
                Collections.singleton(ByValue.wrap(quickLabels)));
        // The response is rebuilt from the cached entity under its freshly generated id, so it
        // reflects what was stored rather than the request body.
        return getQuickLabelsById(quickLabels.getId());
    }

    private static QuickLabels createQuickLabelsFromDto(QuickLabelsDto dto) {
        DepartmentEntity departmentEntity = EntityResolverHelper.resolveCachedEntity(
                DepartmentEntity.class, dto.getDepartmentId());

        RestaurantSection section = dto.getSectionId() == null
                ? null : EntityResolverHelper.resolveCachedEntity(RestaurantSection.class, dto.getSectionId());

        // Guid.next() supplies the id. Department and section are set only here, and
        // updateQuickLabelsFieldsFromDto never touches them, so an update cannot move a menu to
        // another department or section.
        QuickLabels quickLabels = new QuickLabels(
                Guid.next(),
                departmentEntity,
                section);

        updateQuickLabelsFieldsFromDto(quickLabels, dto);

        return quickLabels;
    }

    private static void updateQuickLabelsFieldsFromDto(
            QuickLabels quickLabels,
            QuickLabelsDto dto) {
        quickLabels.setIsDependsOnWeekDay(dto.isDependsOnWeekDay());

        // Page names are copied into a new list, so the entity does not share the DTO's list
        // object.
        List<String> pageNames = new ArrayList<>();
        pageNames.addAll(dto.getPageNames());
        quickLabels.setPageNames(pageNames);

        // Labels are keyed by (day, page, x, y); a repeated position would overwrite the earlier
        // entry, which is why validateQuickLabels rejects duplicates first.
        Map<QuickLabels.LabelPosition, Guid> labels = new HashMap<>();
        dto.getLabels().stream()
            .forEach((quickLabelDto) -> {
                labels.put(
                        new QuickLabels.LabelPosition(
                                quickLabelDto.getDay(),
                                quickLabelDto.getPage(),
                                quickLabelDto.getX(),
                                quickLabelDto.getY()),
                        Guid.fromUUID(quickLabelDto.getEntityId()));
            });
        quickLabels.setLabels(labels);
    }

    /**
     * Every check appends to one list instead of stopping at the first failure, so a client
     * receives all problems in a single response.
     */
    private static List<ErrorDto> validateQuickLabels(QuickLabelsDto dto) {
        List<ErrorDto> errors = new ArrayList<>();
        QuickLabels quickLabels = dto.getId() == null ? null :
                EntityResolverHelper.resolveCachedEntity(QuickLabels.class, dto.getId());

        if (quickLabels != null && quickLabels.isDeleted()) {
            errors.add(new ErrorDto("Cannot update deleted quick menu.",
                    ErrorCodesDto.ALREADY_DELETED));
        }

        DepartmentEntity department = EntityResolverHelper.resolveCachedEntity(
                DepartmentEntity.class, dto.getDepartmentId());
        if (department.isDeleted()) {
            errors.add(new ErrorDto("Cannot create/update quick menu of deleted department.",
                    ErrorCodesDto.DEPARTMENT_DELETED));
        }

        RestaurantSection section = dto.getSectionId() == null ? null :
                EntityResolverHelper.resolveCachedEntity(RestaurantSection.class, dto.getSectionId());
        if (section != null) {
            if (section.isDeleted()) {
                errors.add(new ErrorDto("Cannot create/update quick menu of deleted restaurant section.",
                        ErrorCodesDto.RESTAURANT_SECTION_DELETED));
            }
            // A section counts as belonging to the department only through its group. A section
            // with no group, or whose group's department differs from the requested one, is
            // rejected.
            if (section.getGroup() == null || !department.equals(section.getGroup().getDepartment())) {
                errors.add(new ErrorDto("Department doesn't have such section.",
                        ErrorCodesDto.WRONG_RESTAURANT_SECTION));
            }
        }

        // This finds live menus for the same department and section, excluding the menu being
        // updated. On create, quickLabels is null, so nothing is excluded. Any match means a
        // second live menu would exist for that pair.
        List<QuickLabels> quickLabelsList = RestoServiceLocator.get(LoadedQuickLabelsDao.class).getQuickLabels(department, section)
                .stream()
                .filter(ql -> !ql.isDeleted())
                .filter(ql -> !ql.equals(quickLabels))
                .collect(Collectors.toList());
        if (!quickLabelsList.isEmpty()) {
            errors.add(new ErrorDto("Quick menu for given department and section already exists.",
                    ErrorCodesDto.DUPLICATED_QUICK_MENU));
        }

        // Exactly three page names are required, matching the page range 0 to 2 accepted in
        // validateLabel.
        if (dto.getPageNames().size() != 3) {
            errors.add(new ErrorDto("Page names count should be 3.",
                    ErrorCodesDto.WRONG_PAGE_NAME_COUNT));
        }

        // Example: two labels both at (day null, page 0, x 1, y 2). The first is added to the set,
        // and the second adds one DUPLICATE_LABEL_POSITION error; each further repeat adds
        // another.
        Set<QuickLabels.LabelPosition> labelPositionSet = new HashSet<>();
        for (QuickLabelDto labelDto : dto.getLabels()) {
            // Range errors from validateLabel are appended to the same list, so one bad label can
            // yield several errors.
            validateLabel(labelDto, errors);
            QuickLabels.LabelPosition labelPosition = new QuickLabels.LabelPosition(
                    labelDto.getDay(),
                    labelDto.getPage(),
                    labelDto.getX(),
                    labelDto.getY());
            if (labelPositionSet.contains(labelPosition)) {
                errors.add(new ErrorDto("Combination (day, page, x, y) should be unique.",
                        ErrorCodesDto.DUPLICATE_LABEL_POSITION));
            } else {
                labelPositionSet.add(labelPosition);
            }
        }

        return errors;
    }

    private static void validateLabel(QuickLabelDto labelDto, List<ErrorDto> errors) {
        // A null day passes; otherwise the day must be 0 to 6. Page must be 0 to 2, x 0 to 2 and y
        // 0 to 7, giving a 3 by 8 grid on each of three pages. For example, x = 3 adds
        // X_OUT_OF_RANGE.
        if (labelDto.getDay() != null && (labelDto.getDay() < 0 || labelDto.getDay() > 6)) {
            errors.add(new ErrorDto("Day is out of range.", ErrorCodesDto.DAY_OUT_OF_RANGE));
        }
        if (labelDto.getPage() < 0 || labelDto.getPage() > 2) {
            errors.add(new ErrorDto("Page is out of range.", ErrorCodesDto.PAGE_OUT_OF_RANGE));
        }
        if (labelDto.getX() < 0 || labelDto.getX() > 2) {
            errors.add(new ErrorDto("X is out of range.", ErrorCodesDto.X_OUT_OF_RANGE));
        }
        if (labelDto.getY() < 0 || labelDto.getY() > 7) {
            errors.add(new ErrorDto("Y is out of range.", ErrorCodesDto.Y_OUT_OF_RANGE));
        }

        ProductTreeEntity entity = EntityResolverHelper.resolveCachedEntity(
                ProductTreeEntity.class, labelDto.getEntityId());
        // A deleted entity that is neither a Product nor a ProductGroup adds no error.
        if (entity.isDeleted()) {
            if (entity instanceof Product) {
                errors.add(new ErrorDto("Product is deleted.", ErrorCodesDto.PRODUCT_DELETED));
            } else if (entity instanceof ProductGroup) {
                errors.add(new ErrorDto("Product group is deleted.", ErrorCodesDto.PRODUCT_GROUP_DELETED));
            }
        }
    }

    private static ResultDto<QuickLabelsDto> getQuickLabelsById(Guid id) {
        return new ResultDto<>(new QuickLabelsDto(
                EntityResolverHelper.resolveCachedEntity(QuickLabels.class, id)));
    }

    /**
     * Обновление сущности меню
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("update")
    public static ResultDto<QuickLabelsDto> updateQuickLabels(final QuickLabelsDto dto) {
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndUpdateQuickLabels(dto));
    }

    /**
     * A missing id throws DisplayableApiException instead of returning an ErrorDto, so no
     * transaction work follows.
     */
    private static ResultDto<QuickLabelsDto> validateAndUpdateQuickLabels(QuickLabelsDto dto) {
        if (dto.getId() == null) {
            throw new DisplayableApiException("QuickLabels id is empty.");
        }

        List<ErrorDto> errors = validateQuickLabels(dto);
        if (!errors.isEmpty()) {
            return new ResultDto<>(errors, dto);
        }

        QuickLabels original = EntityResolverHelper.resolveCachedEntity(QuickLabels.class, dto.getId());
        // The changes are applied to a deep clone rather than the cached original, and that clone
        // is what gets handed to saveOrUpdateQuickLabels.
        QuickLabels quickLabelsCopy = EntityUtil.deepClone(original);
        updateQuickLabelsFieldsFromDto(quickLabelsCopy, dto);

        ProductsService.saveOrUpdateQuickLabels(
                Collections.singleton(ByValue.wrap(quickLabelsCopy)));
        return getQuickLabelsById(quickLabelsCopy.getId());
    }

    /**
     * Удаление сущности меню
     * @param dto Входящий трансфер объект
     * @return Объект результата
     */
    @POST
    @Path("delete")
    public static ResultDto<QuickLabelsDto> deleteQuickLabels(final QuickLabelsDto dto) {
        return RestoServiceLocator.get(EntityManager.class)
                .callTransacted(() -> validateAndDeleteQuickLabels(dto));
    }

    /**
     * Delete checks only for a missing id and an already-deleted state; it runs none of the
     * validation used by create and update.
     */
    private static ResultDto<QuickLabelsDto> validateAndDeleteQuickLabels(QuickLabelsDto dto) {
        if (dto.getId() == null) {
            throw new DisplayableApiException("QuickLabels id is empty.");
        }

        QuickLabels original = EntityResolverHelper.resolveCachedEntity(QuickLabels.class, dto.getId());
        QuickLabels quickLabelsCopy = EntityUtil.deepClone(original);
        if (quickLabelsCopy.isDeleted()) {
            List<ErrorDto> errors = new ArrayList<>();
            errors.add(new ErrorDto("Quick labels is  already deleted.", ErrorCodesDto.ALREADY_DELETED));
            // The error result carries a null DTO, unlike validation failures, which echo the
            // submitted DTO.
            return new ResultDto<>(errors, null);
        }

        // This is a soft delete: the entity stays stored and is still returned by list when
        // includeDeleted is true.
        quickLabelsCopy.setDeleted(true);
        ProductsService.saveOrUpdateQuickLabels(
                Collections.singleton(ByValue.wrap(quickLabelsCopy)));
        return getQuickLabelsById(quickLabelsCopy.getId());
    }
}
