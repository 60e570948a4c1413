/*
 * Answers which payment strategy applies on a date by scanning every stored strategy with
 * isInForce.
 */
package resto.back.employees;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;

/**
 * The payment strategies of the employees in force on a date.
 */
public class PaymentTable {

    @NotNull
    public Map<User, PaymentStrategy> getAllByDate(@NotNull Date date) {
        // When one employee has more than one strategy in force, the merge function keeps the
        // first one met, so toMap does not throw on the duplicate key.
        return RestoServiceLocator.get(EntityManager.class).getAll(PaymentStrategy.class).stream()
                .filter(strategy -> strategy.isInForce(date))
                .collect(Collectors.toMap(PaymentStrategy::getEmployee, Function.identity(), (first, second) -> first));
    }

    @Nullable
    public PaymentStrategy getByDate(@NotNull User employee, @NotNull Date date) {
        // Null when none is in force; when several are, the first in the entity manager's order is
        // returned.
        return RestoServiceLocator.get(EntityManager.class).getAll(PaymentStrategy.class).stream()
                .filter(strategy -> employee.equals(strategy.getEmployee()) && strategy.isInForce(date))
                .findFirst().orElse(null);
    }
}
