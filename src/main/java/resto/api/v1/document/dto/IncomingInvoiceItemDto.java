package resto.api.v1.document.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.back.store.IncomingInvoiceItem;
import resto.db.DefaultBool;
import resto.db.Guid;

/**
 * Item element for an incoming invoice; it has no root annotation and is only bound inside the
 * parent's items wrapper.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class IncomingInvoiceItemDto {
    /**
     * The element is named isAdditionalExpense after the field, and the primitive boolean reads as
     * false when the element is absent.
     */
    @XmlElement
    @DefaultBool(false)
    private boolean isAdditionalExpense;// Признак дополнительных расходов
    @XmlElement
    private BigDecimal actualAmount;// Фактическое количество (при переучете)

    @XmlElement
    private String customsDeclarationNumber;// Номер таможенной декларации

    @XmlElement
    private UUID store; //id склада приходования

    @XmlElement
    private UUID producer; //id производителя

    @XmlElement
    private String code;// Номер

    @XmlElement
    private BigDecimal price;// Цена, с учетом НДС

    @XmlElement
    private BigDecimal priceWithoutVat;// Цена, без учета НДС

    @XmlElement
    private UUID priceUnit; //id единицы измерения цены

    @XmlElement
    private BigDecimal sum;// Сумма

    @XmlElement
    private BigDecimal vatPercent;// НДС, %

    @XmlElement
    private BigDecimal vatSum;// Сумма НДС

    @XmlElement
    private BigDecimal discountSum;// Сумма скидки

    @XmlElement
    private BigDecimal actualUnitWeight;// Фактический вес единицы измерения (при переучете)

    @XmlElement
    private UUID amountUnit; //id единицы измерения количества

    @XmlElement
    private UUID containerId; //id контейнера

    @XmlElement
    private Integer num;// Порядковый номер

    @XmlElement
    private UUID product; //id продукта

    @XmlElement
    private String productArticle; //артикул продукта

    @XmlElement
    private UUID supplierProduct; //id продукта поставщика

    @XmlElement
    private String supplierProductArticle; //артикул продукта поставщика

    @XmlElement
    private BigDecimal amount;// Количество


    public IncomingInvoiceItemDto() {
    }

    /**
     * Product is dereferenced without a null check, so an item with no product throws here; all
     * other references go through the null-tolerant conversion.
     */
    public IncomingInvoiceItemDto(@NotNull IncomingInvoiceItem item) {
        this.isAdditionalExpense = item.isAdditionalExpense();
        this.actualAmount = item.getActualAmount();
        this.customsDeclarationNumber = item.getCustomsDeclarationNumber();
        this.store = Guid.toUuidNullable(item.getStore());
        this.producer = Guid.toUuidNullable(item.getProducer());
        this.code = item.getCode();
        this.price = item.getPrice();
        // Entity getters use the "Nds" naming while the XML uses "vat"; these lines are the only
        // mapping between the two names.
        this.priceWithoutVat = item.getPriceWithoutNds();
        this.priceUnit = Guid.toUuidNullable(item.getPriceUnit());
        this.sum = item.getSum();
        this.vatPercent = item.getNdsPercent();
        this.vatSum = item.getSumNds();
        this.discountSum = item.getDiscountSum();
        this.actualUnitWeight = item.getActualUnitWeight();
        this.amountUnit = Guid.toUuidNullable(item.getAmountUnit());
        this.containerId = Guid.toUuidNullable(item.getContainer());
        this.product = Guid.toUUID(item.getProduct().getId());
        // The null test changes nothing: both branches yield getNum() as it is.
        this.productArticle = item.getProduct().getNum() == null ? null : item.getProduct().getNum();
        this.supplierProduct = Guid.toUuidNullable(item.getSupplierProduct());
        // The supplier article is read only when a supplier product is linked; otherwise both the
        // id and the article are null.
        this.supplierProductArticle = item.getSupplierProduct() == null ? null : item.getSupplierProduct().getNum();
        // The position number is an Integer, so a missing number stays null rather than becoming
        // 0.
        this.num = item.getNum();
        this.amount = item.getAmount();
    }

    /** Признак дополнительных расходов **/
    public boolean isAdditionalExpense()
    {
        return this.isAdditionalExpense;
    }

    /** Фактическое количество (при переучете) **/
    public BigDecimal getActualAmount()
    {
        return this.actualAmount;
    }

    /** Номер таможенной декларации **/
    public String getCustomsDeclarationNumber()
    {
        return this.customsDeclarationNumber;
    }


    /** id склада приходования **/
    public UUID getStore()
    {
        return this.store;
    }

    /** id производителя **/
    public UUID getProducer()
    {
        return this.producer;
    }

    /** Номер **/
    public String getCode()
    {
        return this.code;
    }

    /** Цена, с учетом НДС **/
    public BigDecimal getPrice()
    {
        return this.price;
    }

    /** Цена, без учета НДС **/
    public BigDecimal getPriceWithoutVat()
    {
        return this.priceWithoutVat;
    }

    /** id единицы измерения цены **/
    public UUID getPriceUnit()
    {
        return this.priceUnit;
    }

    /** Сумма **/
    public BigDecimal getSum()
    {
        return this.sum;
    }

    /** НДС, % **/
    public BigDecimal getVatPercent()
    {
        return vatPercent;
    }

    /** Сумма НДС **/
    public BigDecimal getVatSum()
    {
        return this.vatSum;
    }

    /** Сумма скидки **/
    public BigDecimal getDiscountSum()
    {
        return this.discountSum;
    }

    /** Фактический вес единицы измерения (при переучете) **/
    public BigDecimal getActualUnitWeight()
    {
        return this.actualUnitWeight;
    }

    /** id единицы измерения количества **/
    public UUID getAmountUnit()
    {
        return this.amountUnit;
    }
    /** id контейнера **/
    public UUID getContainerId()
    {
        return this.containerId;
    }

    /** Порядковый номер **/
    public Integer getNum()
    {
        return this.num;
    }

    /** id продукта **/
    public UUID getProduct()
    {
        return this.product;
    }

    /** артикул продукта **/
    public String getProductArticle()
    {
        return this.productArticle;
    }

    /** id продукта поставщика **/
    public UUID getSupplierProduct()
    {
        return this.supplierProduct;
    }

    /** артикул продукта поставщика **/
    public String getSupplierProductArticle()
    {
        return this.supplierProductArticle;
    }

    /** Количество **/
    public BigDecimal getAmount() 
    {
        return amount;
    }
}
