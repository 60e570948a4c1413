/*
 * Turns stores, users and legal persons into EDI contractor DTOs, and also builds delivery info
 * and measure-unit DTOs and compares or prints contractor DTOs. For a store it tries the store's
 * own GLN, then the first entity with a GLN found from its department, and finally the
 * department's legal person via toContractorDtoForJurPerson. The static methods share no state.
 * Each converter call makes a new DTO, except the measure-unit mapping, which returns enum
 * constants.
 */
package resto.api.v1.edi.assemble;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.DisplayableApiException;
import resto.api.v1.edi.dto.ContractorDto;
import resto.api.v1.edi.dto.MeasureUnitDto;
import resto.api.v1.edi.dto.ObjectFactory;
import resto.api.v1.edi.dto.OrderDto;
import resto.back.store.MeasureUnit;
import resto.back.store.Store;
import resto.chain.corporation.CorporatedEntity;
import resto.chain.corporation.JurPerson;
import resto.db.Guid;
import resto.front.User;

public class EdiApiDtoAssembleHelper {

    /**
     * Two contractors match when their GLNs are equal, or when both INN and KPP match, and in
     * either case the internal codes must match too. Example: GLNs both null, INN "1" on both, KPP
     * and codes null on both: GLN fails, INN and KPP pass, code passes, so the result is true.
     */
    public static boolean areContractorsMatch(@NotNull ContractorDto dto1, @NotNull ContractorDto dto2) {
        boolean equalByGln = isContractorFieldMatches(false, dto1.getGln(), dto2.getGln());
        boolean equalByInn = isContractorFieldMatches(false, dto1.getInn(), dto2.getInn());
        boolean equalByKpp = isContractorFieldMatches(true, dto1.getKpp(), dto2.getKpp());
        boolean equalByCode = isContractorFieldMatches(true, dto1.getInternalCode(), dto2.getInternalCode());
        return (equalByGln || (equalByInn && equalByKpp)) && equalByCode;
    }
    
    /**
     * nullsAreEqual decides whether two nulls count as a match. That is how KPP and internal code
     * compare, unlike GLN and INN. One null and one non-null value never match.
     */
    private static boolean isContractorFieldMatches(boolean nullsAreEqual, @Nullable String fieldValue1, @Nullable String fieldValue2) {
        return (fieldValue1 == null && fieldValue2 == null && nullsAreEqual) || (fieldValue1 != null && fieldValue2 != null && fieldValue1.equals(fieldValue2));
    }

    @NotNull
    public static String toStringContractorDto(@Nullable ContractorDto contractorDto) {
        // A null field prints as 'null' inside its quotes, because String.format renders null
        // arguments that way.
        return contractorDto == null ? "ContractorDto{null}" 
                : String.format("ContractorDto{gln = '%s', inn = '%s', kpp = '%s', name = '%s', internalCode = '%s'}", 
                contractorDto.getGln(), contractorDto.getInn(), contractorDto.getKpp(), contractorDto.getName(), contractorDto.getInternalCode());
    }
    
    @NotNull
    public static ContractorDto toContractorDtoForStore(@NotNull final Store store) {
        // A store with its own GLN is described by that GLN and its own name, with no INN or KPP.
        if (store.getGln() != null) {
            ContractorDto contractorDto = new ContractorDto();
            contractorDto.setGuid(Guid.formatUUID(store.getId()));
            contractorDto.setGln(store.getGln());
            contractorDto.setName(store.getName());
            if (store.getCode() != null) {
                contractorDto.setInternalCode(store.getCode());
            }
            return contractorDto;
        }
        
        // A legal person is skipped here, so that it reaches the last branch, which also fills INN
        // and KPP.
        CorporatedEntity department = store.getDepartment().getFirstNotNullGlnEntity();
        if (department != null && department.getGln() != null && !(department instanceof JurPerson)) {
            ContractorDto contractorDto = new ContractorDto();
            contractorDto.setGuid(Guid.formatUUID(store.getId()));
            contractorDto.setGln(department.getGln());
            contractorDto.setName(department.getName());
            if (store.getCode() != null) {
                contractorDto.setInternalCode(store.getCode());
            }
            return contractorDto;
        }
        
        // The GUID is overwritten with the store id, so every branch identifies the store and not
        // the legal person.
        JurPerson jurPerson = store.getDepartment().getJurPerson();
        ContractorDto contractorDto = toContractorDtoForJurPerson(jurPerson);
        contractorDto.setGuid(Guid.formatUUID(store.getId()));
        return contractorDto;
    }

    @NotNull
    public static ContractorDto toContractorDtoForUser(@NotNull final User user) {
        final String gln = user.getGln();
        final String inn = user.getTaxpayerIdNumber();
        final String kpp = user.getAccountingReasonCode();
        // Either GLN or INN is required. A KPP alone is not enough and leads to the exception
        // below.
        if (gln != null || inn != null) {
            final ContractorDto dto = new ContractorDto();
            if (gln != null) {
                dto.setGln(gln);
            }
            if (inn != null) {
                dto.setInn(inn);
            }
            if (kpp != null) {
                dto.setKpp(kpp);
            }
            // Unlike the store DTOs, no GUID is set here.
            dto.setName(user.getName());
            return dto;
        }
        throw new DisplayableApiException(String.format("Must be specified one of the (GLN, inn) for user: %s", user));
    }
    
    @NotNull
    public static ContractorDto toContractorDtoForJurPerson(@NotNull final JurPerson jurPerson) {
        final String gln = jurPerson.getGln();
        final String inn = jurPerson.getInn();
        final String kpp = jurPerson.getAccountingReasonCode();
        {
            final ContractorDto dto = new ContractorDto();
            if (gln != null) {
                dto.setGln(gln);
            }
            dto.setInn(inn);
            if (kpp != null) {
                dto.setKpp(jurPerson.getAccountingReasonCode());
            }
            dto.setName(jurPerson.getName());
            return dto;
        }
    }

    @NotNull
    public static OrderDto.DeliveryInfo toDeliveryInfo(@Nullable final Date requestedDeliveryDate) {
        final ObjectFactory dtoFactory = new ObjectFactory();
        final OrderDto.DeliveryInfo deliveryInfo = dtoFactory.createOrderDtoDeliveryInfo();
        // A null date leaves the requested delivery time unset instead of storing null.
        if (requestedDeliveryDate != null) {
            deliveryInfo.setRequestedDeliveryDateTime(requestedDeliveryDate);
        }
        return deliveryInfo;
    }

    @NotNull
    public static MeasureUnitDto toMeasureUnitDto(@NotNull final MeasureUnit measureUnit) {
        // Non-system units and units without a code are sent as pieces. The same holds for any
        // system code not listed below.
        if (!measureUnit.getSystem() || measureUnit.getCode() == null) {
            return MeasureUnitDto.PCE;
        }
        // system units are mapped by their OKEI code
        switch (measureUnit.getCode()) {
            case "166": 
                return MeasureUnitDto.KG;
            case "112": 
                return MeasureUnitDto.LT;
            default: 
                return MeasureUnitDto.PCE;
        }
    }


}
