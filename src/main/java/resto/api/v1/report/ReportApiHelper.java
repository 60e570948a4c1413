/*
 * Static helpers for the report API that do three separate jobs. One turns rows of key/value maps
 * into a DOM document. Another walks assembly charts recursively to add up how much of each
 * product a sale writes off. The third builds and runs a SQL query for daily revenue, optionally
 * split by dish. That query is assembled in the same call: optional fragments are chosen first,
 * then parameters are bound in the order their placeholders appear in the final text.
 */
package resto.api.v1.report;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

import resto.RestoException;
import resto.api.v1.report.dto.DayDishValue;
import resto.back.store.Product;
import resto.back.store.ProductWriteoffStrategy;
import resto.back.store.Store;
import resto.back.store.recompute.PreparedAssemblyChart;
import resto.back.store.recompute.PreparedAssemblyChartItem;
import resto.back.store.recompute.PreparedAssemblyChartTable;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.DBUtil;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.utils.DateUtils;
import resto.utils.collect.AmountMap;
import resto.utils.log4j.RestoLogger;

/**
 * Вспомогательные методы для ReportApi.
 */
public final class ReportApiHelper {

    /**
     * Used only to warn when closing the prepared statement fails.
     */
    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * Only static methods exist, so no instances are created.
     */
    private ReportApiHelper() {

    }

    /**
     * Конвертирует переданные данные в xml.
     *
     * @param data данные для конвертации
     * @return документ
     */
    public static DocumentImpl toXmlDocument(Collection<Map<String, Object>> data) {
        // Each map becomes one "r" element under a single "report" root, with one child per key in
        // the map's iteration order. Per the DOM standard, a key that is not a legal XML name
        // makes createElement throw a DOMException.
        DocumentImpl doc = new DocumentImpl();
        Element root = doc.createElement("report");

        for (Map<String, Object> map : data) {
            Element row = doc.createElement("r");
            for (Map.Entry<String, Object> itemEntry : map.entrySet()) {
                String key = itemEntry.getKey();
                Object value = itemEntry.getValue();

                Element field = doc.createElement(key);
                field.setTextContent(value != null ? value.toString() : null);
                row.appendChild(field);
            }

            root.appendChild(row);
        }

        doc.appendChild(root);
        return doc;
    }

    /**
     * Добавляет в карту списание товаров, рассчитанное по техкартам на дату.
     *
     * @param product        продукт
     * @param write          количество продукта
     * @param date           дата, на которую берется техкарта
     * @param store          склад продажи
     * @param accountedWrite карта посчитанного списания
     */
    public static void updateAmountMap(Product product, BigDecimal write, Date date, Store store, AmountMap<Product, BigDecimal> accountedWrite) {
        PreparedAssemblyChartTable table = PreparedAssemblyChartTable.getInstance();
        PreparedAssemblyChart productChart = table.getByDate(product, date);

        // GOODS are counted as is, PREPARED and DISH are expanded through their chart, and any
        // other type adds nothing.
        switch (product.getType()) {
            case GOODS:
                accountedWrite.add(product, write);
                break;
            case PREPARED:
            case DISH:
                updateAmountMapInternal(product, write, date, store, accountedWrite, productChart);
                break;
        }
    }

    /**
     * Without a chart for the date, nothing is added for the product.
     */
    public static void updateAmountMapInternal(Product product, BigDecimal write, Date date, Store store, AmountMap<Product, BigDecimal> accountedWrite,
            PreparedAssemblyChart productChart) {
        if (productChart == null) {
            return;
        }

        // The strategy is chosen per store, so the same chart may be expanded for one store and
        // written off directly for another.
        ProductWriteoffStrategy writeoffStrategy = productChart.getWriteoffStrategyFor(store);
        switch (writeoffStrategy) {
            case ASSEMBLE:
                // Each component's per-unit amount is scaled by the quantity sold. For example,
                // item amount 0.2 with write 5 passes 1.0 down, which goods add and prepared
                // products expand further.
                for (PreparedAssemblyChartItem objectItem : productChart.getItems()) {
                    updateAmountMap(objectItem.getProduct(), objectItem.getAmount().multiply(write), date, store, accountedWrite);
                }
                break;
            case DIRECT:
                accountedWrite.add(product, write);
                break;
            default:
                // Any strategy other than ASSEMBLE or DIRECT aborts with an unchecked exception.
                throw new RuntimeException();
        }
    }

    /**
     * Подсчитывает выручку за период (дни)
     *
     * @param dateFrom         период с
     * @param dateTo           период по
     * @param timeFrom         время с (часы), -1 - без ограничения
     * @param timeTo           время по (часы), -1 - без ограничения
     * @param allRevenue       учитывать оплаты всех типов, включая списания
     * @param dishDetails      разбивка по блюдам
     * @param departmentEntity заведение
     * @return список строк (день, выручка)
     */
    public static List<DayDishValue> getDishSalesByDate(Date dateFrom, Date dateTo, Integer timeFrom, Integer timeTo, boolean allRevenue,
                                                        boolean dishDetails, DepartmentEntity departmentEntity) {
        // Starting as a bare newline keeps the SELECT list and GROUP BY valid. With dish details,
        // both get ", dish.dishinfo", so rows are grouped by day and dish.
        String dishParam = "\n";
        String from = "", whereOrder = "";
        String sum = "ord.ordersumafterdiscount";

        final Connection connection = HibernateSession.getJDBCConnection();
        // The database's literal for false is inlined so that only rows whose storned flag is null
        // or false are kept.
        final String FALSE = DBUtil.getBooleanValue(connection, false);
        if (dishDetails) {
            dishParam = ", dish.dishinfo \n";
            from = ", itemsaleevent dish \n";
            whereOrder = "   AND dish.orderid = ord.\"order\" \n";
            // Per-dish rows sum the dish's discounted sum instead of the order total.
            sum = "dish.dishdiscountsum";
        }
        // Casting the close time to a date makes grouping per day. The range is half-open: from
        // day 1 to day 3 covers days 1 and 2 only.
        final String trunkDate = "CAST(ord.closeTime AS DATE)";
        final MessageFormat qpattern = new MessageFormat(
                "SELECT " + trunkDate + ",                                         \n" +
                        "       SUM(" + sum + ")                                      \n" +
                        dishParam + "  FROM orderpaymentevent ord                                      \n" + from +
                        "       {0}                                                        \n" +
                        " WHERE " + trunkDate + " >= ?                                     \n" +
                        "   AND " + trunkDate + " < ?                                      \n" +
                        whereOrder +
                        "   AND ord.closetime IS NOT NULL                                  \n" +
                        "   AND (ord.storned IS NULL OR ord.storned = " + FALSE + ")\n" +
                        "   AND ord.department = ?                                         \n" +
                        "   {1}                                                            \n" +
                        "   {2}                                                            \n" +
                        " GROUP BY " + trunkDate + dishParam + " ORDER BY " + trunkDate);

        // Подзапрос заказов, оплаченных не списанием
        String writeoffParam = "";
        String nonwriteoffParam = "";
        if (!allRevenue) {
            // paymentGroup is read from the entity's xml column, with xpath on PostgreSQL and the
            // XML value() method otherwise.
            final String getPaymentGroup = DBUtil.isPostgreSQL(connection)
                    ? "xpath('(/r/paymentGroup)[1]/text()', xml::xml)::varchar"
                    : "CAST(xml as XML).value('(/r/paymentGroup)[1]', 'varchar(max)')";
            // order_ids - заказы с оплатами типов, отличных от списания
            writeoffParam = ",(SELECT DISTINCT orderid                              \n" +
                    "    FROM accountingtransaction payment,                \n" +
                    "         (SELECT id                                    \n" +
                    "            FROM entity                                \n" +
                    "           WHERE type LIKE '%PaymentType'              \n" +
                    "             AND " + getPaymentGroup + " != 'WRITEOFF' \n" +
                    "         ) revtype                                     \n" +
                    "   WHERE payment.date >= ?                             \n" +
                    "     AND payment.date < ?                              \n" +
                    "     AND payment.department = ?                        \n" +
                    "     AND payment.paymentType IN (revtype.id)           \n" +
                    "  ) order_ids                                          \n";
            // Joining to order_ids keeps only orders that have at least one payment outside the
            // WRITEOFF group within the same date range and department.
            nonwriteoffParam = "   AND ord.\"order\" = order_ids.orderId  ";
        }

        // условие на час закрытия
        String timeParam = "";
        // The hour filter applies only when both bounds differ from -1, and BETWEEN is inclusive,
        // so 9 and 18 keep closing hours 9 through 18. A null bound throws NullPointerException on
        // intValue().
        if (timeFrom.intValue() != -1 && timeTo.intValue() != -1) {
            timeParam = DBUtil.isPostgreSQL(connection)
                    ? " AND date_part('hour', ord.closetime) BETWEEN ? AND ? \n"
                    : " AND DATEPART(HOUR, ord.closetime) BETWEEN ? AND ? \n";
        }

        // The fragments go in as arguments, not pattern text, so their single quotes are not taken
        // as MessageFormat quoting.
        String query = qpattern.format(new Object[]{writeoffParam, timeParam, nonwriteoffParam});
        // Placeholders are numbered in text order, so binding must follow the order of the
        // fragments in the query.
        int argIndex = 1;
        PreparedStatement ps = null;
        try {
            Connection connection1 = HibernateSession.getJDBCConnection().getMetaData().getConnection();
            ps = connection1.prepareStatement(query);

            // The order_ids subquery sits in FROM, before WHERE, so its three parameters come
            // first.
            if (!allRevenue) {
                // Подзапрос в order_id заказы не списаные
                DBUtil.setArg(ps, argIndex++, new java.sql.Date(dateFrom.getTime()));
                DBUtil.setArg(ps, argIndex++, new java.sql.Date(dateTo.getTime()));
                DBUtil.setArg(ps, argIndex++, departmentEntity.getId());
            }

            // Основной запрос на получение выручки
            DBUtil.setArg(ps, argIndex++, new java.sql.Date(dateFrom.getTime()));
            DBUtil.setArg(ps, argIndex++, new java.sql.Date(dateTo.getTime()));
            DBUtil.setArg(ps, argIndex++, departmentEntity.getId());

            // This repeats the check that added the hour clause, so the number of bound arguments
            // matches the placeholders.
            if (timeFrom.intValue() != -1 && timeTo.intValue() != -1) {
                DBUtil.setArg(ps, argIndex++, timeFrom);
                DBUtil.setArg(ps, argIndex++, timeTo);
            }

            ResultSet rs = ps.executeQuery();
            final EntityManager em = RestoServiceLocator.get(EntityManager.class);
            final List<DayDishValue> result = new ArrayList<DayDishValue>();
            while (rs.next()) {
                // The SQL date is converted to a java.util.Date and then formatted with
                // DateUtils.DATE_FORMAT into the row's day string.
                final Date date = new Date(rs.getDate(1).getTime());
                final BigDecimal revenue = rs.getBigDecimal(2);
                final String chDate = DateUtils.DATE_FORMAT.format(date);

                String dishName = null;
                UUID dishId = null;

                if (dishDetails) {
                    // Column 3 holds the dish id as a string. It is parsed into a Guid and
                    // resolved through the EntityManager to get the name and id.
                    String dishIdStr = rs.getString(3);
                    final Product product = em.getStrict(Product.class, Guid.parseUUID(dishIdStr));
                    dishName = product.getName();
                    dishId = product.getId().toUUID();
                }

                // Without dish details, the name and id stay null and the row carries only the day
                // and revenue.
                result.add(new DayDishValue(chDate, revenue, dishName, dishId));
            }

            return result;
        } catch (SQLException e) {
            // SQL failures are rethrown through RestoException, so callers see no checked
            // exception.
            throw RestoException.rethrow(e);
        } finally {
            // A failure to close is only logged, so it does not replace the returned result or the
            // exception already in flight.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    LOG.warn.format(e, "While closing statement");
                }
            }
        }
    }
}
