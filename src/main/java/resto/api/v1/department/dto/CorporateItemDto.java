/*
 * Maps corporate-structure entities and stores into one DTO shape for the API. The two public
 * mappers work one way: each creates an empty CorporateItemDto and fills it through copyFrom,
 * which sets the id, name, code and a type taken from the entity's runtime class. Creating an
 * entity or copying back throws. DepartmentMapper sets a code only for a DepartmentEntity and adds
 * the requisites block only for a JurPerson; StoreMapper always passes the store's code.
 */
package resto.api.v1.department.dto;

import java.util.Locale;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.api.util.AbstractObjectsMapper;
import resto.api.v1.dto.IdCodeName;
import resto.back.store.Store;
import resto.chain.corporation.CorporatedEntity;
import resto.chain.corporation.DepartmentEntity;
import resto.chain.corporation.JurPerson;
import resto.db.EntityManager;
import resto.db.PersistedEntity;

/**
 * An item of the corporation's structure (the corporation, a legal person, a department) or a store: its type is the
 * kind in capitals (CORPORATION, JURPERSON, DEPARTMENT, STORE); a legal person carries its requisites.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class CorporateItemDto implements IdCodeName {

    @XmlElement
    private UUID id;
    @XmlElement
    @Nullable
    private String code;
    @XmlElement
    private String name;
    /**
     * The upper-cased simple class name of the source entity, set only by copyFrom.
     */
    @XmlElement
    private String type;
    @XmlElement
    @Nullable
    private JurPersonAdditionalPropertiesDto jurPersonAdditionalPropertiesDto;

    @Override
    public UUID getId() {
        return id;
    }

    @Nullable
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Private, so only the nested mappers inside this class can fill the fields.
     */
    private void copyFrom(PersistedEntity entity, String name, @Nullable String code) {
        id = entity.getId().toUUID();
        this.name = name;
        this.code = code;
        // The type follows the concrete class: an entity of class JurPerson yields JURPERSON, and
        // a subclass yields its own name, so renaming an entity class changes this value in the
        // API.
        type = entity.getClass().getSimpleName().toUpperCase(Locale.ROOT);
    }

    /**
     * One-way mapper of entities of one class to CorporateItemDto.
     */
    private abstract static class Mapper<E> extends AbstractObjectsMapper<E, CorporateItemDto> {

        @NotNull
        @Override
        public E createPrimary() {
            // The mapping only goes from entity to DTO, so building an entity from a DTO fails at
            // once.
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public CorporateItemDto createSecondary() {
            return new CorporateItemDto();
        }

        @Override
        public void copyBackward(@NotNull CorporateItemDto src, @NotNull E dest) {
            throw new IllegalStateException();
        }
    }

    public static class DepartmentMapper extends Mapper<CorporatedEntity> {

        public DepartmentMapper(EntityManager entityManager) {
        }

        @Override
        public void copyForward(@NotNull CorporatedEntity src, @NotNull CorporateItemDto dest) {
            // Only departments get a code here; the corporation and legal persons get null, and
            // JAXB leaves a null element out.
            dest.copyFrom(src, src.getName(), src instanceof DepartmentEntity ? ((DepartmentEntity) src).getCode() : null);
            // This is checked apart from the code: a legal person gets the requisites block, and
            // any other entity leaves it null and absent from the output.
            if (src instanceof JurPerson) {
                JurPerson jurPerson = (JurPerson) src;
                // Each value is passed as read, with no conversion, so the order of the arguments
                // must match the constructor's parameters.
                dest.jurPersonAdditionalPropertiesDto = new JurPersonAdditionalPropertiesDto(jurPerson.getTaxpayerId(),
                        jurPerson.getAccountingReasonCode(), jurPerson.getBusinessClassificationCode(),
                        jurPerson.getEconomicActivityClassificationCode(), jurPerson.getIban(), jurPerson.getSwiftBic(),
                        jurPerson.getRegistrationNumber(), jurPerson.getAddress(), jurPerson.getSettlementAccount(),
                        jurPerson.getBik(), jurPerson.getBank(), jurPerson.getBankCity(), jurPerson.getCorrespondentAccount(),
                        jurPerson.getPhone(), jurPerson.getGln(), jurPerson.getDescription(), jurPerson.getLegalAddress(),
                        jurPerson.getOfficialEmployees());
            }
        }
    }

    public static class StoreMapper extends Mapper<Store> {

        public StoreMapper(EntityManager entityManager) {
        }

        @Override
        public void copyForward(@NotNull Store src, @NotNull CorporateItemDto dest) {
            // A store always passes its code, which may still be null.
            dest.copyFrom(src, src.getName(), src.getCode());
        }
    }
}
