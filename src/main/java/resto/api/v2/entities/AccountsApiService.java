/*
 * Serves the account list as JSON. It takes the accounts from the EntityManager, keeps those
 * changed after a given revision and turns each into an AccountDto.
 */
package resto.api.v2.entities;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import resto.api.v2.entities.dto.AccountDto;
import resto.back.accounting.Account;
import resto.db.EntityManager;

import static resto.core.RestoServiceLocator.get;

/**
 * Сервис доступа ко справочнику счетов:
 * resto/api/v2/entities/accounts/list
 */
@Path("v2/entities/accounts")
@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class AccountsApiService {

    @GET
    @Path("list")
    public static Collection<AccountDto> getAll(@QueryParam("includeDeleted") @DefaultValue("false") boolean includeDeleted,
                                                @QueryParam("revisionFrom") @DefaultValue("-1") int revisionFrom) {
        EntityManager em = get(EntityManager.class);
        // When includeDeleted is false (the default), the source is getAllNotDeletedCopy;
        // otherwise it is getAll.
        final Stream<Account> sourceAccounts = includeDeleted ?
                em.getAll(Account.class).stream() :
                em.getAllNotDeletedCopy(Account.class).stream();

        // Only revisions strictly above revisionFrom pass: with the default -1 any entity whose
        // revision is 0 or more is returned, and with 5 only revisions 6 and up.
        return sourceAccounts.
                filter(entity -> entity.getRevision() > revisionFrom)
                .map(AccountDto::new)
                .collect(Collectors.toList());
    }

}
