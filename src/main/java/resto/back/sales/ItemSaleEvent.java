/*
 * Maps rows of itemsaleevent as a RestoEvent. It has no accessors: callers reach its fields
 * through the public property constants, which name them for building queries. Hibernate fills the
 * fields when rows are loaded.
 */
package resto.back.sales;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import resto.back.store.Product;
import resto.back.store.Store;
import resto.chain.corporation.DepartmentEntity;
import resto.db.Guid;
import resto.db.hibernate.ComparableProperty;
import resto.db.hibernate.Property;
import resto.event.RestoEvent;

/**
 * A dish (or good) sold in an order as the front reports it: the amount sold from the store and its sum after
 * discounts.
 */
@javax.persistence.Entity
@Table(name = "itemsaleevent")
public class ItemSaleEvent extends RestoEvent {

    /**
     * Each string repeats a field name below, so renaming a field means changing its string as
     * well.
     */
    public static final ComparableProperty<Date> OPEN_TIME = new ComparableProperty<>("openTime");
    public static final Property<DepartmentEntity> DEPARTMENT = new Property<>("department");
    public static final Property<Product> DISH_INFO = new Property<>("dishInfo");
    public static final Property<Store> STORE = new Property<>("store");
    public static final Property<BigDecimal> DISH_AMOUNT = new Property<>("dishAmount");

    private static final String REFERENCE_TYPE = "resto.db.hibernate.type.ReferenceEntityType";

    /**
     * The order the dish was sold in, stored as a Guid.
     */
    @Type(type = "resto.db.hibernate.type.GuidType")
    private Guid orderId;
    /** When the order was opened. */
    @Temporal(TemporalType.TIMESTAMP)
    private Date openTime;
    @Type(type = REFERENCE_TYPE)
    private DepartmentEntity department;
    @Type(type = REFERENCE_TYPE)
    private Product dishInfo;
    @Type(type = REFERENCE_TYPE)
    private Store store;
    private BigDecimal dishAmount;
    /**
     * Mapped but with no property constant, so it has no name for queries here.
     */
    private BigDecimal dishDiscountSum;

    /**
     * The class has no public constructor, so its instances come from loaded rows.
     */
    protected ItemSaleEvent() {
    }
}
