/*
 * Serves REST endpoints under "suppliers": listing and searching supplier users, and returning one
 * supplier's price list for a date. Listing and search go through one helper, which the
 * constructor sets up with the user predicate and alphabetical ordering. The static price-list
 * endpoint looks up its own services, parses the optional date outside a transaction, and reads
 * and maps the price list inside one. Bad input is answered with 409 CONFLICT and a plain-text
 * message.
 */
package resto.api.v1.employees;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.Validate;
import org.joda.time.LocalDate;

import resto.api.util.PersistedEntityServiceHelper;
import resto.api.v1.employees.dto.Employee;
import resto.api.v1.employees.dto.supplier.SupplierPriceListItemDto;
import resto.back.employees.dao.LoadedUsers;
import resto.back.store.pricelist.AbstractIncomingPriceList;
import resto.back.store.pricelist.SupplierPriceList;
import resto.back.store.pricelist.SupplierPriceListTable;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.front.User;
import resto.utils.DateUtils;

@Path("suppliers")
@Produces({"application/xml", "application/json"})
public class SupplierApiService {

	// Holds the user-to-Employee mapper and the entity manager, and is shared by list and search.
	private final PersistedEntityServiceHelper<User, Employee> helper;

	public SupplierApiService(){
		EntityManager em = RestoServiceLocator.get(EntityManager.class);
		helper = new PersistedEntityServiceHelper<>(
				User.class,
				Employee.class,
				new Employee.UserMapper(em),
				em
		);
		// Set here, before any request, so the helper's list and search both apply this predicate
		// and ordering.
		helper.setPrimaryPredicate(User.PREDICATE_USER_IS_SUPPLIER);
		helper.setOrdering(Employee.ALPHABETICAL);
	}

	/**
	 * Получить список поставщиков
	 *
	 * @param includeRevision   включать в результат только элементы, ревизия которых больше указанной
	 * @param includeDeleted    флаг включения в результат запроса удаленных элементов
	 * @return список всех объектов, удовлетворяющих заданной ревизии
	 */
	@GET
	public List<Employee> list(@QueryParam("includeDeleted") Boolean includeDeleted,
							   @QueryParam("revisionFrom") @DefaultValue("-1") final int includeRevision){
		// Only users with a revision strictly greater than revisionFrom pass. With the default -1,
		// every non-null user whose revision is 0 or more passes.
		return helper.list(
				user -> user != null && user.getRevision() > includeRevision, includeDeleted
		);
	}


	/**
	 * Получить прайс-лист поставщика
	 *
	 * @param code      код поставщика
	 * @param dateStr   дата, на которую требуется прайс-лист
	 * @return список позиций прайс-листа
	 */
	@GET
	@Path("{code}/pricelist")
	public static List<SupplierPriceListItemDto> getSupplierPriceList(
			@PathParam("code") String code,
			@QueryParam("date") String dateStr
	){
		Validate.notNull(code, "Supplier code is null");
		final LoadedUsers loadedUsers = RestoServiceLocator.get(LoadedUsers.class);
		final User supplier = loadedUsers.getUserByCode(code);
		// An unknown code gives 409 with the code in the message, not an empty list.
		if (supplier == null){
			throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
					.type("text/plain; charset=UTF-8")
					.entity(String.format("Supplier with code '%s' is not found", code))
					.build());
		}

		// With no date parameter, MAX_DATE is passed to getByDate.
		Date date = DateUtils.MAX_DATE;
		if (dateStr != null) {
			try {
				// Going through LocalDate drops the time of day, so the date becomes the start of
				// that day in the default time zone.
				date = new LocalDate(DateUtils.DATE_FORMAT.parse(dateStr)).toDate();
			} catch (ParseException pe) {
				throw new WebApplicationException(Response.status(Response.Status.CONFLICT)
						.type("text/plain; charset=UTF-8")
						.entity(pe.getLocalizedMessage())
						.build());
			}
		}
		// date may be reassigned above, so the lambda captures this separate final variable
		// instead.
		final Date dateFinal = DateUtils.copyDate(date);
		return RestoServiceLocator.get(EntityManager.class).callTransacted(() -> {
			final SupplierPriceList supplierPriceList = RestoServiceLocator.get(SupplierPriceListTable.class)
					.getByDate(supplier, dateFinal);

			// A missing price list yields an empty list. Each item is turned into a DTO while the
			// transaction is still open.
			return Optional.ofNullable(supplierPriceList).map(AbstractIncomingPriceList::getItems).orElse(Collections.emptyList()).stream()
					.map(SupplierPriceListItemDto::createFrom)
					.collect(Collectors.toList());
		});
	}

	/**
	 * Поиск поставщиков
	 *
	 * @param requestInfo       параметры запроса
	 * @return список найденых элементов
	 */
	@GET
	@Path("search")
	public List<Employee> search(@Context final UriInfo requestInfo){
		return helper.search(requestInfo);
	}
}
