/*
 * Reads and writes rows of the AccountingTransaction table with plain JDBC on the connection of
 * the current Hibernate session. TransactionDto.COLUMNS drives every statement: its keys give the
 * column list and parameter order, and its Java types decide how each value is bound or read. The
 * public methods open a session, read-only for the two queries and writable for the insert, and
 * hand off to private workers. Both queries map each result row onto a fresh TransactionDto
 * through setFieldValue, which calls the DTO's setters by reflection. Inserts read the DTO fields
 * through TransactionDto.getFieldValue.
 */
package resto.api.v1.transaction;

import com.google.common.base.Joiner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import resto.RestoException;
import resto.api.v1.transaction.dto.TransactionDto;
import resto.db.hibernate.HibernateSession;

/**
 * Хэлпер для транзакций, содержащийся только SQL код для работы с БД.
 */
public class TransactionDtoHelper {

    /**
     * Returns rows of one department dated from dateFrom inclusive up to dateTo exclusive,
     * optionally limited to one type. A null transactionType means any type.
     */
    public static List<TransactionDto> getTransactions(final Date dateFrom, final Date dateTo,
                                                       final String department,
                                                       final String transactionType) {
        return HibernateSession.execReadonly(() -> doGetTransactions(dateFrom, dateTo, department, transactionType));
    }


    /**
     * Returns the rows whose id is in the list. An empty list fails with RuntimeException rather
     * than returning an empty result.
     */
    public static List<TransactionDto> getTransactions(final List<String> transactionIds) {
        return HibernateSession.execReadonly(() -> doGetTransactions(transactionIds));
    }

    /**
     * Inserts one row per DTO inside a writable session, stamping every row with the same revision
     * instead of the DTO's own value.
     */
    public static void insertTransactions(final List<TransactionDto> transactionList, final int revision) {
        HibernateSession.exec(() -> {
            try {
                doInsertTransactions(transactionList, revision);
            } catch (SQLException e) {
                throw RestoException.rethrow(e);
            }
        });
    }

    private static List<TransactionDto> doGetTransactions(Date dateFrom, Date dateTo,
                                                          String department, String transactionType) throws Exception {
        List<TransactionDto> result = new ArrayList<TransactionDto>();
        // Only the statement is closed below; the connection itself is left open for the session.
        Connection connection = HibernateSession.getJDBCConnection().getMetaData().getConnection();

        //получить имена колонок таблицы accountingtransaction
        StringBuilder columnStr = new StringBuilder();
        // Column names are joined in COLUMNS iteration order, e.g. three keys a, b, c give a,b,c.
        // The same order is used when reading each row.
        Joiner.on(",").appendTo(columnStr, TransactionDto.COLUMNS.keySet());


        StringBuilder query = new StringBuilder("SELECT " + columnStr + " FROM AccountingTransaction"
                + " WHERE date >= ? AND date < ?"
                + " AND department = ? ");

        // The type filter and its fourth parameter are added together, so both checks on
        // transactionType must stay in step.
        if (transactionType != null) {
            query.append(" AND type = ?");
        }

        PreparedStatement preparedStatement = connection.prepareStatement(query.toString());
        try {
            // Dates are bound as java.sql.Date values built from the same millisecond values.
            preparedStatement.setDate(1, new java.sql.Date(dateFrom.getTime()));
            preparedStatement.setDate(2, new java.sql.Date(dateTo.getTime()));
            preparedStatement.setString(3, department);
            if (transactionType != null) {
                preparedStatement.setString(4, transactionType);
            }

            ResultSet resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                TransactionDto transaction = new TransactionDto();

                for (Map.Entry<String, Class<?>> entry : TransactionDto.COLUMNS.entrySet()) {
                    setFieldValue(resultSet, transaction, entry);
                }

                result.add(transaction);
            }
        } finally {
            if (preparedStatement != null) {
                preparedStatement.close();
            }
        }
        return result;
    }

    private static List<TransactionDto> doGetTransactions(List<String> transactionIds) throws Exception {
        // Checked first because zero ids would produce the invalid clause IN ().
        if (transactionIds.isEmpty()) {
            throw new RuntimeException("Empty id list");
        }

        List<TransactionDto> result = new ArrayList<TransactionDto>();
        Connection connection = HibernateSession.getJDBCConnection().getMetaData().getConnection();

        //получить имена колонок таблицы accountingtransaction
        StringBuilder columnStr = new StringBuilder();
        Joiner.on(",").appendTo(columnStr, TransactionDto.COLUMNS.keySet());

        //в запрос пронатыкать условие (по параметру на каждый id)
        StringBuilder ids = new StringBuilder();
        // One placeholder per id, e.g. three ids give ?,?,? bound in list order at positions 1 to
        // 3. Duplicate ids are bound twice, but each matching row still comes back once.
        Joiner.on(",").appendTo(ids, Collections.nCopies(transactionIds.size(), "?"));
        PreparedStatement preparedStatement = connection.prepareStatement(String.format("SELECT " + columnStr + " FROM AccountingTransaction"
                + " WHERE id IN (%s)", ids));
        try {
            for (int i = 0; i < transactionIds.size(); i++) {
                preparedStatement.setString(i + 1, transactionIds.get(i));
            }

            ResultSet resultSet = preparedStatement.executeQuery();

            // There is no ORDER BY, so rows come back in database order, not list order, and ids
            // with no row are simply absent from the result.
            while (resultSet.next()) {
                TransactionDto transaction = new TransactionDto();

                for (Map.Entry<String, Class<?>> entry : TransactionDto.COLUMNS.entrySet()) {
                    setFieldValue(resultSet, transaction, entry);
                }

                result.add(transaction);
            }
        } finally {
            if (preparedStatement != null) {
                preparedStatement.close();
            }
        }
        return result;
    }

    /**
     * Reuses one prepared statement for all DTOs, executing and clearing it once per row without
     * batching.
     */
    private static void doInsertTransactions(List<TransactionDto> transactionList, int revision) throws SQLException {
        PreparedStatement statement = null;
        try {
            Connection connection = HibernateSession.getJDBCConnection().getMetaData().getConnection();

            //получить имена колонок таблицы accountingtransaction
            StringBuilder columnStr = new StringBuilder();
            Joiner.on(",").appendTo(columnStr, TransactionDto.COLUMNS.keySet());

            //подготовить запрос вставки с параметром на каждую колонку
            StringBuilder paramPlaceholderBuilder = new StringBuilder();
            // The placeholder count equals the column count, e.g. five columns give ?,?,?,?,?. The
            // paramIndex below walks COLUMNS in the same order, so position n matches the n-th
            // column.
            List<String> params = Collections.nCopies(TransactionDto.COLUMNS.size(), "?");
            Joiner.on(",").appendTo(paramPlaceholderBuilder, params);
            statement = connection.prepareStatement(
                    String.format("INSERT INTO accountingtransaction(%s) VALUES(%s)", columnStr.toString(), paramPlaceholderBuilder.toString()));
            for (TransactionDto transactionDto : transactionList) {
                //по каждой колонке заполнить параметр запроса значением поля дто транзакции
                int paramIndex = 0;
                for (Map.Entry<String, Class<?>> column : TransactionDto.COLUMNS.entrySet()) {
                    paramIndex++;
                    String fieldName = column.getKey();
                    // The revision column never takes the DTO's value; every row gets the revision
                    // argument computed by the caller.
                    if ("revision".equals(fieldName)) {
                        statement.setInt(paramIndex, revision);
                        continue;
                    }
                    Class<?> fieldClass = column.getValue();
                    // Only String, Date and BigDecimal columns can be written. Any other column
                    // type throws, which stops the remaining DTOs from being inserted.
                    if (String.class.equals(fieldClass)) {
                        String fieldValue = (String) TransactionDto.getFieldValue(transactionDto, fieldName);
                        statement.setString(paramIndex, fieldValue);
                    } else if (Date.class.equals(fieldClass)) {
                        Date fieldValue = (Date) TransactionDto.getFieldValue(transactionDto, fieldName);
                        // A null Date value is stored as SQL NULL, and the time of day
                        // is dropped by java.sql.Date.
                        if (fieldValue == null) {
                            statement.setNull(paramIndex, java.sql.Types.DATE);
                        } else {
                            statement.setDate(paramIndex, new java.sql.Date(fieldValue.getTime()));
                        }
                    } else if (BigDecimal.class.equals(fieldClass)) {
                        BigDecimal fieldValue = (BigDecimal) TransactionDto.getFieldValue(transactionDto, fieldName);
                        statement.setBigDecimal(paramIndex, fieldValue);
                    } else {
                        throw RestoException.format("Unknown field type: %s", fieldClass.getName());
                    }
                }
                statement.executeUpdate();
                statement.clearParameters();
            }
        } catch (SQLException e) {
            // SQL failures from preparing or executing leave this method wrapped in
            // RuntimeException.
            throw new RuntimeException(e);
        } finally {
            // The statement is null when the failure happened before it was prepared.
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Derives the setter name from the column name, e.g. department becomes setDepartment,
     * upper-casing with Locale.ROOT so the result does not depend on the default locale. It then
     * picks the ResultSet getter and setter parameter type from the column class. Any class other
     * than Date or BigDecimal is read as a String, so such a column needs a String setter or
     * getMethod throws NoSuchMethodException.
     */
    private static void setFieldValue(ResultSet resultSet, TransactionDto transaction, Map.Entry<String, Class<?>> entry) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> aClass = entry.getValue();
        String fieldName = entry.getKey();
        String setterName = "set" + Character.toString(fieldName.charAt(0))
                .toUpperCase(Locale.ROOT) + fieldName.substring(1);
        if (Date.class.equals(aClass)) {
            java.sql.Date date = resultSet.getDate(fieldName);
            // SQL NULL stays null; otherwise the java.sql.Date is rewrapped as a plain Date with
            // the same millisecond value.
            Date value = date != null ? new Date(date.getTime()) : null;
            Method method = TransactionDto.class.getMethod(setterName, Date.class);
            method.invoke(transaction, value);
        } else if (BigDecimal.class.equals(aClass)) {
            BigDecimal value = resultSet.getBigDecimal(fieldName);
            Method method = TransactionDto.class.getMethod(setterName, BigDecimal.class);
            method.invoke(transaction, value);
        } else {
            String value = resultSet.getString(fieldName);
            Method method = TransactionDto.class.getMethod(setterName, String.class);
            method.invoke(transaction, value);
        }
    }

}
