package resto.db.hibernate;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.SimpleProjection;
import org.hibernate.type.Type;
import org.jetbrains.annotations.NotNull;

/**
 * An SQL function of properties as a criteria projection: each ? of the SQL stands for the column of the next
 * property. Its return type must be set. Ordering by its single property orders by its value, so a query grouped by
 * the function can be ordered by that property.
 */
public class FunctionProjection extends SimpleProjection {

    private final String sql;
    private final List<? extends Property<?>> properties;
    private final boolean grouped;
    /**
     * Null until setType is called; getTypes then returns an array holding null.
     */
    private Type type;

    public FunctionProjection(@NotNull String sql, @NotNull List<? extends Property<?>> properties, boolean grouped) {
        this.sql = sql;
        this.properties = properties;
        this.grouped = grouped;
    }

    public void setType(@NotNull Type type) {
        this.type = type;
    }

    /**
     * The SQL with the columns of the properties in place of the ?s.
     */
    @NotNull
    String toSql(Criteria criteria, CriteriaQuery criteriaQuery) {
        StringBuilder result = new StringBuilder();
        int property = 0;
        // Every '?' is replaced, even one inside a string literal. E.g. "coalesce(?, ?)" with
        // properties a and b gives "coalesce(<column of a>, <column of b>)". More ?s than
        // properties throws IndexOutOfBoundsException; extra properties are ignored.
        for (char c : sql.toCharArray()) {
            if (c == '?') {
                result.append(criteriaQuery.getColumn(criteria, properties.get(property++).getName()));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    @Override
    public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery) {
        // Aliased so the result column can be read back by position.
        return toSql(criteria, criteriaQuery) + " as " + getColumnAliases(position)[0];
    }

    @Override
    public String toGroupSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
        // Grouping uses the bare expression, without the alias.
        return toSql(criteria, criteriaQuery);
    }

    @Override
    public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery) {
        return new Type[] {type};
    }

    @Override
    public String[] getColumnAliases(String alias, int position) {
        // Aliases are returned only when the function has exactly one property and alias is its
        // name; otherwise null.
        return properties.size() == 1 && properties.get(0).getName().equals(alias) ? getColumnAliases(position) : null;
    }

    @Override
    public boolean isGrouped() {
        return grouped;
    }
}
