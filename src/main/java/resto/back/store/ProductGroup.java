package resto.back.store;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.chain.corporation.DepartmentFilter;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.utils.RGBColor;

/**
 * A group of the nomenclature tree: holds products and other groups.
 */
public class ProductGroup extends ProductTreeEntity {

    private static final RGBColor DEFAULT_COLOR = new RGBColor(255, 255, 255);
    private static final RGBColor DEFAULT_FONT_COLOR = new RGBColor(0, 0, 0);

    private ProductGroupType type;
    /** The departments that see the group on the front; null: all. */
    @Nullable
    private DepartmentFilter visibilityFilter;

    protected ProductGroup() {
    }

    /**
     * @param id null for a new id
     * @param modifiers a group of modifiers rather than of products
     */
    public ProductGroup(@Nullable Guid id, String name, @Nullable ProductGroup parent, boolean modifiers) {
        // A null id gets a fresh Guid from Guid.next(). A given id is passed on as it is.
        super(id == null ? Guid.next() : id, name);
        setParent(parent);
        // The type is fixed here by the modifiers flag. This class has no setter for it.
        type = modifiers ? ProductGroupType.MODIFIERS : ProductGroupType.PRODUCTS;
    }

    @Override
    public boolean isProduct() {
        return false;
    }

    public ProductGroupType getType() {
        return type;
    }

    /**
     * The colour the front shows the group in: white unless one is set.
     */
    @NotNull
    @Override
    public RGBColor getColor() {
        // An unset colour reads as white, but the stored field stays null.
        RGBColor color = super.getColor();
        return color == null ? DEFAULT_COLOR : color;
    }

    @NotNull
    @Override
    public RGBColor getFontColor() {
        // An unset font colour reads as black, RGB (0, 0, 0). The stored field stays null.
        RGBColor color = super.getFontColor();
        return color == null ? DEFAULT_FONT_COLOR : color;
    }

    @Nullable
    public DepartmentFilter getVisibilityFilter() {
        return visibilityFilter;
    }

    public void setVisibilityFilter(@Nullable DepartmentFilter visibilityFilter) {
        this.visibilityFilter = visibilityFilter;
    }

    /**
     * The groups whose parent this group is, deleted ones included.
     */
    @NotNull
    public List<ProductGroup> getChildGroups() {
        return getChildren(ProductGroup.class);
    }

    /**
     * The products whose parent this group is, deleted ones included.
     */
    @NotNull
    public List<Product> getChildProducts() {
        return getChildren(Product.class);
    }

    /**
     * Reads every stored entity of the class and keeps those whose parent equals this group. Only
     * direct children are returned, and the cost grows with the whole nomenclature.
     */
    private <T extends ProductTreeEntity> List<T> getChildren(Class<T> cls) {
        return RestoServiceLocator.get(EntityManager.class).getAll(cls).stream()
                .filter(child -> equals(child.getParent()))
                .collect(Collectors.toList());
    }
}
