/*
 * Lets a criteria query filter on the value of a computed SQL function. The projection supplies
 * the left-hand SQL, the operator is spliced in as text, and the single value is bound as the one
 * parameter with the given Hibernate type.
 */
package resto.db.hibernate;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.engine.TypedValue;
import org.hibernate.type.Type;
import org.jetbrains.annotations.NotNull;

/**
 * A criterion comparing the value of a function projection with a value: {@code function op ?}.
 */
public class FunctionExpression implements Criterion {

    private final FunctionProjection function;
    private final String op;
    private final Object value;
    private final Type type;

    public FunctionExpression(@NotNull FunctionProjection function, @NotNull String op, @NotNull Object value, @NotNull Type type) {
        this.function = function;
        this.op = op;
        this.value = value;
        this.type = type;
    }

    @Override
    public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
        // The op string goes into the SQL unchanged, so it must be an SQL comparison operator such
        // as = or >=; the one ? it adds matches the single value that getTypedValues returns.
        return function.toSql(criteria, criteriaQuery) + " " + op + " ?";
    }

    @Override
    public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery) {
        return new TypedValue[] {new TypedValue(type, value, EntityMode.POJO)};
    }
}
