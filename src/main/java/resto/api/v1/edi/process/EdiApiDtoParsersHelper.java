/*
 * Static helpers that turn EDI API DTOs into server objects, throwing DisplayableApiException
 * whenever input is missing or cannot be resolved. checkNotNull guards required DTO fields and
 * returns them, so it can be nested inside constructor calls as toEdiDocumentIdentifier does.
 * toUser resolves a contractor to a User through UsersDao, and toMeasureUnit maps the DTO unit
 * enum to a code through getMeasureUnitCode and then looks that code up among the MeasureUnit
 * entities. The DAO and EntityManager are fetched from RestoServiceLocator on each call, so that
 * locator must be set up before these methods run.
 */
package resto.api.v1.edi.process;

import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.ContractorDto;
import resto.api.v1.edi.dto.DocumentIdentifierDto;
import resto.api.v1.edi.dto.MeasureUnitDto;
import resto.back.employees.dao.UsersDao;
import resto.back.store.MeasureUnit;
import resto.back.store.MeasureUnitHelper;
import resto.back.store.SystemMeasureUnit;
import resto.brand.out.BrandInfo;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.edi.documents.EdiDocumentIdentifier;
import resto.front.User;
import resto.localization.LocalizationUtil;
import resto.localization.generated.RestoServerErrors;

public class EdiApiDtoParsersHelper {

    /**
     * Resolved once, when the class is first loaded.
     */
    public static final MeasureUnit PIECES_MEASURE_UNIT = MeasureUnitHelper.getSystemMeasureUnitStrict(SystemMeasureUnit.PIECES);

    @NotNull
    public static <T> T checkNotNull(@NotNull String field, @Nullable T object) {
        return checkNotNull(field, object, null);
    }

    @NotNull
    public static <T> T checkNotNull(@NotNull String field, @Nullable T object, @Nullable Object resource) {
        // The message names the field and, when resource is given, where it was expected, for
        // example "date must be specified in order".
        if (object == null) {
            String message;
            if (resource == null) {
                message = String.format("%s must be specified", field);
            } else {
                message = String.format("%s must be specified in %s", field, resource);
            }
            throw new DisplayableApiException(message);
        }
        return object;
    }

    @NotNull
    public static User toUser(@NotNull String field, @NotNull ContractorDto contractorDto) {
        // trimToNull turns blank or whitespace-only values into null, so a GLN of "  " counts as
        // absent in the checks below.
        String gln = StringUtils.trimToNull(contractorDto.getGln());
        String inn = StringUtils.trimToNull(contractorDto.getInn());
        String kpp = StringUtils.trimToNull(contractorDto.getKpp());
        String name = StringUtils.trimToNull(contractorDto.getName());
        if (gln == null && inn == null) {
            throw new DisplayableApiException(String.format("gln or inn must be specified for %s (name=%s)",
                    field, name));
        }
        UsersDao usersDao = RestoServiceLocator.get(UsersDao.class);
        // GLN is tried first; the INN/KPP search only runs when this lookup returns no user.
        User user = usersDao.getUserByGln(gln);
        if (user != null) {
            return user;
        }
        if (inn != null) {
            // kpp may be null here if the DTO left it blank.
            Set<User> users = usersDao.searchByInnAndKpp(inn, kpp);
            if (users.isEmpty()) {
                throw new DisplayableApiException(String.format("Failed to find %s (name=%s) by inn=%s, kpp=%s",
                        field, name, inn, kpp));
            }
            // Exactly one match is required, so two users sharing an INN and KPP make the
            // contractor ambiguous and the request fails.
            if (users.size() > 1) {
                throw new DisplayableApiException(String.format(
                        "Failed to determine %s (name=%s) by inn=%s, kpp=%s. Found more then one user: %d.",
                        field, name, inn, kpp, users.size()));
            }
            return users.iterator().next();
        }
        // Reached only when an INN is absent, so the GLN lookup was the sole attempt.
        throw new DisplayableApiException(String.format("Failed to find %s (name=%s) by gln=%s", field, name, gln));
    }

    @NotNull
    public static EdiDocumentIdentifier toEdiDocumentIdentifier(@NotNull String field,
                                                                @NotNull DocumentIdentifierDto documentIdentifierDto) {
        // Missing parts are reported under dotted names, so with field "invoice" a null number
        // fails as "invoice.number must be specified".
        return new EdiDocumentIdentifier(
                checkNotNull(field + ".number",
                        documentIdentifierDto.getNumber()),
                checkNotNull(field + ".date",
                        documentIdentifierDto.getDate()));
    }

    @NotNull
    public static MeasureUnit toMeasureUnit(@Nullable MeasureUnitDto measureUnitDto) {
        // Resolved before any entity is loaded, so a null or unmapped DTO fails without touching
        // the EntityManager.
        String measureUnitCode = getMeasureUnitCode(measureUnitDto);
        EntityManager entityManager = RestoServiceLocator.get(EntityManager.class);
        // Loads every MeasureUnit and takes the first one whose code equals the mapped code; if
        // several share it, whichever comes first in the returned list wins.
        Optional<MeasureUnit> result = entityManager.getAll(MeasureUnit.class).stream()
                .filter(unit -> measureUnitCode.equals(unit.getCode()))
                .findFirst();
        if (result.isPresent()) {
            return result.get();
        }
        throw new DisplayableApiException(String.format("System measure unit '%s' not found.", measureUnitCode));
    }

    /**
     * Maps the DTO measure unit to the code of the matching system measure unit.
     */
    @NotNull
    private static String getMeasureUnitCode(@Nullable MeasureUnitDto measureUnitDto) {
        // A null DTO and any enum constant other than PCE, KG and LT both fall through to the
        // localized error below.
        if (measureUnitDto != null) {
            switch(measureUnitDto) {
                case PCE:
                    return "796";
                case KG:
                    return "166";
                case LT:
                    return "112";
                default:
                    break;
            }
        }
        throw new DisplayableApiException(LocalizationUtil.getMessage(RestoServerErrors.BadMeasureUnitDTO,
                new Object[]{BrandInfo.BRAND}));
    }
}
