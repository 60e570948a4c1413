/*
 * Serves employee pay over REST. It lists the payment strategies in effect now, reads one
 * employee's strategy in effect on a given date, and records a new strategy starting from a given
 * date. Each handler's work runs inside entityManager.callTransacted, and strategies become Salary
 * DTOs through one mapper built in the constructor. The setter takes a single amount and reads it
 * as a fixed salary or as an hourly rate, depending on the employee's main role schedule type,
 * then derives the other value with PaymentConverter.
 */
package resto.api.v1.employees;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import resto.api.DisplayableApiException;
import resto.api.util.exceptions.EntityNotFoundException;
import resto.api.util.media.DateProvider;
import resto.api.v1.employees.dto.Salary;
import resto.back.employees.EmployeeHelper;
import resto.back.employees.PaymentStrategy;
import resto.back.employees.PaymentTable;
import resto.back.employees.payroll.PaymentConverter;
import resto.back.employees.payroll.RoleScheduleType;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.front.User;
import resto.utils.DateUtils;

import static resto.core.RestoServiceLocator.get;

@Path("employees/salary")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class SalaryApiService {

    // These three fields are taken from the service locator once per instance in the constructor.
    private final PaymentTable paymentTable;
    private final EntityManager entityManager;
    private final Salary.Mapper mapper;

    public SalaryApiService() {
        paymentTable = get(PaymentTable.class);
        entityManager = get(EntityManager.class);
        mapper = new Salary.Mapper(entityManager);
    }

    @GET
    public List<Salary> listCurrent(@QueryParam("revisionFrom") @DefaultValue("-1") final int revisionFrom) {
        return entityManager.callTransacted(() -> {
            // Fetches the strategies in effect at the current moment. The map is keyed by user,
            // but only its values are read, and each strategy's own employee is checked.
            final Map<User, PaymentStrategy> allByDate = paymentTable.getAllByDate(new Date());
            final List<Salary> result = Lists.newArrayList();
            final Collection<PaymentStrategy> strategies = allByDate.values();
            for (PaymentStrategy paymentStrategy : strategies) {
                final User employee = paymentStrategy.getEmployee();
                // Skips deleted users, non-employees and any strategy whose revision is not above
                // revisionFrom. With the default of -1, no revision of 0 or more is excluded.
                if (!employee.isDeleted() && employee.isEmployee() && paymentStrategy.getRevision() > revisionFrom) {
                    result.add(mapper.createSecondary(paymentStrategy));
                }
            }
            return result;
        });
    }

    @GET
    @Path("byId/{employeeId}/")
    public Salary getEmployeeCurrentSalary(@PathParam("employeeId") final UUID employeeId) {
        return getEmployeeCurrentSalaryAtDate(employeeId, new Date());
    }

    @GET
    @Path("byId/{employeeId}/{date}")
    public Salary getEmployeeCurrentSalaryAtDate(@PathParam("employeeId") final UUID employeeId,
                                                 @PathParam("date") final String dateStr) {
        // DateProvider parses the path string first; the Date overload below then does the lookup.
        return getEmployeeCurrentSalaryAtDate(employeeId, new DateProvider().parse(dateStr));
    }

    // This overload has no HTTP annotation and is reached only through the two handlers above.
    // When the employee has no strategy for the date, the result is HTTP 404.
    public Salary getEmployeeCurrentSalaryAtDate(final UUID employeeId, final Date date) {
        return entityManager.callTransacted(() -> {
            final User employee = entityManager.getStrict(User.class, Guid.fromUUID(employeeId));
            final PaymentStrategy paymentStrategy = paymentTable.getByDate(employee, date);
            if (paymentStrategy != null) {
                return mapper.createSecondary(paymentStrategy);
            } else {
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            }
        });
    }

    @POST
    @Path("byId/{employeeId}/{date}")
    public Salary setEmployeeCurrentSalaryFromDate(@PathParam("employeeId") final UUID employeeId,
                                                   @PathParam("date") final String dateStr,
                                                   @FormParam("payment") BigDecimal payment) {
        return entityManager.callTransacted(() -> {
            final Date date = new DateProvider().parse(dateStr);
            // This uses get rather than getStrict, so a missing employee is reported as
            // EntityNotFoundException with the id in the message.
            final User employee = entityManager.get(User.class, Guid.fromUUID(employeeId));
            if (employee == null) {
                throw new EntityNotFoundException(String.format("Employee with id %s not found", employeeId));
            }

            // Checked after the employee lookup, so an unknown employee is reported before a
            // missing payment.
            if (payment == null) {
                throw new DisplayableApiException("Payment is not specified.");
            }

            BigDecimal paymentPerHourValue;
            BigDecimal salaryValue;

            RoleScheduleType roleScheduleType = employee.getMainRole().getScheduleType();

            // When the main role is STEADY_SALARY, a payment of 1000 is stored as the salary and
            // the hourly rate is derived from it. For any other schedule type, 1000 is the hourly
            // rate and the salary is derived.
            if (roleScheduleType == RoleScheduleType.STEADY_SALARY) {
                salaryValue = payment;
                paymentPerHourValue = PaymentConverter.convertPaymentPerHourFromSalary(payment);
            } else {
                paymentPerHourValue = payment;
                salaryValue = PaymentConverter.convertSalaryFromPaymentPerHour(payment);
            }

            // The new strategy has no end, since it runs from the parsed date to
            // DateUtils.MAX_DATE. The hourly rate goes in through the constructor and the salary
            // through the setter.
            PaymentStrategy paymentStrategy =
                    new PaymentStrategy(employee, date, DateUtils.MAX_DATE, paymentPerHourValue, roleScheduleType);
            paymentStrategy.setSteadySalary(salaryValue);

            // The strategy is passed to EmployeeHelper before it is mapped, so the response
            // describes the strategy that was just handed over to be stored.
            EmployeeHelper.setPaymentStrategy(paymentStrategy);
            return mapper.createSecondary(paymentStrategy);
        });
    }
}
