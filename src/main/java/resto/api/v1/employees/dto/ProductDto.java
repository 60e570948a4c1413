/*
 * Carries one product-tree node, either a product or a product group, as an XML-bound transfer
 * object and fills it from the store entity in one direction only. ProductMapper.copyForward
 * copies the shared fields, then branches on whether the entity is a Product. Products get type,
 * containers, barcodes, cooking place and main unit; any other entity is cast to ProductGroup and
 * gets only its group type. Containers and barcodes are converted entry by entry through their own
 * DTO mappers. ALPHABETICAL orders DTOs by name, then by code, with nulls first.
 */
package resto.api.v1.employees.dto;

import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

import resto.api.util.AbstractObjectsMapper;
import resto.back.store.BarcodeContainer;
import resto.back.store.Container;
import resto.back.store.Product;
import resto.back.store.ProductGroup;
import resto.back.store.ProductTreeEntity;
import resto.config.CookingPlaceType;
import resto.db.ConstructorWithoutArgs;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class ProductDto{

    @XmlElement
    @NotNull
    private UUID id;

    @XmlElement
    private UUID parentId;

    @XmlElement
    private String num;

    @XmlElement
    private String code;

    @XmlElement
    private String name;

    /**
     * copyForward sets productType only for Product entities and productGroupType only for groups,
     * so one of these two fields stays null.
     */
    @XmlElement
    private String productType;

    @XmlElement
    private String productGroupType;

    @XmlElement
    private String cookingPlaceType;

    @XmlElement
    private String mainUnit;

    /**
     * The full constructor does not take productCategory; only copyForward or the setter fills it,
     * using the category's name.
     */
    @XmlElement
    private String productCategory;

    /**
     * Written as a "containers" wrapper element holding one "container" element per entry.
     */
    @XmlElementWrapper(name = "containers")
    @XmlElement(name = "container")
    private List<ContainerDto> containers;

    @XmlElementWrapper(name = "barcodes")
    @XmlElement(name = "barcodeContainer")
    private List<BarcodeContainerDto> barcodes;

    /**
     * Leaves every field null, including id, so the DTO is usable only after copyForward or the
     * setters have run.
     */
    @ConstructorWithoutArgs
    public ProductDto(){
        this.id = null;
    }

    /**
     * productCategory, containers and barcodes are not parameters and stay null after this
     * constructor.
     */
    public ProductDto(@NotNull UUID id,
                      UUID parentId,
                      String num,
                      String code,
                      String name,
                      String productType,
                      String productGroupType,
                      String cookingPlaceType,
                      String mainUnit){
        this.id = id;
        this.parentId = parentId;
        this.num = num;
        this.code = code;
        this.name = name;
        this.productType = productType;
        this.productGroupType = productGroupType;
        this.cookingPlaceType = cookingPlaceType;
        this.mainUnit = mainUnit;
    }

    /**
     * Сортировка по имени, а при равных именах по коду; null идут первыми
     */
    public static final Comparator<ProductDto> ALPHABETICAL = new Comparator<ProductDto>() {

        // With nullsFirst, a null name sorts before any text; e.g. two DTOs both named "Tea" with
        // codes null and "12" put the null-code one first.
        final Ordering<String> ordering = Ordering.natural().nullsFirst();

        @Override
        public int compare(ProductDto o1, ProductDto o2) {

            int cmp = ordering.compare(o1.name, o2.name);

            if (cmp == 0) {
                cmp = ordering.compare(o1.code, o2.code);
            }

            return cmp;
        }
    };

    //конвертор между ProductTreeEntity и ProductDto
    public static class ProductMapper
            extends AbstractObjectsMapper<ProductTreeEntity, ProductDto> {
        @NotNull
        @Override
        public ProductTreeEntity createPrimary() {
            // A DTO is never turned into a new tree entity, so this mapper refuses to create one.
            throw new IllegalStateException();
        }

        @NotNull
        @Override
        public ProductDto createSecondary() {
            return new ProductDto();
        }

        @Override
        public void copyForward(@NotNull ProductTreeEntity entity, @NotNull final ProductDto dto) {
            dto.id = entity.getId().toUUID();
            // Root entities have no parent, so their parentId stays null.
            dto.parentId = entity.getParent() != null ? entity.getParent().getId().toUUID() : null;
            dto.num = entity.getNum();
            dto.code = entity.getCode();
            dto.name = entity.getName();
            dto.productCategory = (entity.getCategory() == null) ? null : entity.getCategory().getName();

            if (entity instanceof Product) {
                Product product = (Product) entity;

                dto.productType = product.getType().name();
                // For a product, containers is always a list, though an empty one if the product
                // has none.
                dto.setContainers(getContainerDtos(product));

                final Map<String, BarcodeContainer> barcodeContainer = product.getBarcodes();
                // Unlike containers, barcodes stays null when the product has no barcode map.
                if (null != barcodeContainer) {
                    dto.setBarcodes(convertBarcodeContainerToDto(barcodeContainer));
                }

                final CookingPlaceType productCookingPlaceType = product.getCookingPlaceType();
                if (productCookingPlaceType != null) {
                    // Without a cooking place type the field keeps its earlier value, which is
                    // null on a DTO made by createSecondary.
                    dto.cookingPlaceType = productCookingPlaceType.getName();
                }

                dto.mainUnit = product.getMainUnit().getName();
            } else {
                // Every non-Product entity is cast to ProductGroup, so another ProductTreeEntity
                // subtype would throw ClassCastException here.
                final ProductGroup productGroup = (ProductGroup) entity;
                dto.productGroupType = productGroup.getType().name();
            }
        }

        @NotNull
        private List<BarcodeContainerDto> convertBarcodeContainerToDto(Map<String, BarcodeContainer> barcodeContainer) {
            // Only the map values are converted and the keys are dropped, so the list follows the
            // map's iteration order.
            List<BarcodeContainerDto>tempBarcodes = new ArrayList<BarcodeContainerDto>();

            for (Map.Entry<String, BarcodeContainer> entrySrc : barcodeContainer.entrySet()) {

                final BarcodeContainerDto barcodeContainerDto = new BarcodeContainerDto();

                final BarcodeContainerDto.BarcodeContainerDtoMapper barcodeContainerDtoMapper = new BarcodeContainerDto.BarcodeContainerDtoMapper();

                // Each barcode entry gets a fresh DTO and a fresh mapper before copyForward fills
                // it.
                barcodeContainerDtoMapper.copyForward(entrySrc.getValue(), barcodeContainerDto);

                tempBarcodes.add(barcodeContainerDto);
            }
            return tempBarcodes;
        }

        @NotNull
        private static List<ContainerDto> getContainerDtos(Product product) {
            List<ContainerDto>tempContainersDto = new ArrayList<ContainerDto>();

            final List<Container> tempContainers = product.getContainers();
            if (tempContainers != null) {
                for(Container src : tempContainers){

                    // Each container gets its own DTO, filled by ContainerDtoMapper and then added
                    // in the product's list order.
                    final ContainerDto containerDto = new ContainerDto();

                    final ContainerDto.ContainerDtoMapper containerDtoMapper = new ContainerDto.ContainerDtoMapper();

                    containerDtoMapper.copyForward(src, containerDto);

                    tempContainersDto.add(containerDto);
                }
            }
            return tempContainersDto;
        }

        @Override
        public void copyBackward(@NotNull ProductDto dto, @NotNull final ProductTreeEntity entity) {
            //нельзя из дто менять
            throw new IllegalStateException();
        }
    }



    @NotNull
    public UUID getId() {
        return id;
    }

    public void setId(@NotNull UUID id) {
        this.id = id;
    }

    public UUID getParentId() {
        return parentId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductGroupType() {
        return productGroupType;
    }

    public void setProductGroupType(String productGroupType) {
        this.productGroupType = productGroupType;
    }

    public String getCookingPlaceType() {
        return cookingPlaceType;
    }

    public void setCookingPlaceType(String cookingPlaceType) {
        this.cookingPlaceType = cookingPlaceType;
    }

    public String getMainUnit() {
        return mainUnit;
    }

    public void setMainUnit(String mainUnit) {
        this.mainUnit = mainUnit;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    @NotNull
    public List<ContainerDto> getContainers() {
        return containers;
    }

    public void setContainers(@NotNull List<ContainerDto> srcContainers) {
        this.containers = srcContainers;
    }

    /**
     * Null for product groups and for products without a barcode map.
     */
    public List<BarcodeContainerDto> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(@NotNull List<BarcodeContainerDto> barcodes) {
        this.barcodes = barcodes;
    }
}
