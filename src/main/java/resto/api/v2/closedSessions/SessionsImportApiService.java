/*
 * Validates a cash-shift closing document sent by a client and, when it passes, writes its
 * accounts, counteragents and per-transaction items onto the server's stored document and saves
 * it. The REST entry point first finds the server document through the shift's close event. It
 * then runs structural checks that throw DisplayableApiException at the first failure. Account and
 * counteragent checks follow inside an EntityManager transaction; these collect ErrorDto entries
 * instead of throwing. The response carries SUCCESS with the saved document and its resulting
 * status, or ERROR with every collected error and the client's DTO echoed back.
 */
package resto.api.v2.closedSessions;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.ErrorCodesDto;
import resto.api.DisplayableApiException;
import resto.api.v1.helper.EntityResolverHelper;
import resto.api.v2.closedSessions.dto.ClosedSessionDocumentDto;
import resto.api.v2.closedSessions.dto.ClosedSessionDocumentImportResult;
import resto.api.v2.closedSessions.dto.ClosedSessionDocumentImportStatusDto;
import resto.api.v2.closedSessions.dto.ClosedSessionDocumentItemDto;
import resto.api.v2.closedSessions.dto.ErrorDto;
import resto.api.v2.closedSessions.dto.ErrorsDto;
import resto.api.v2.closedSessions.dto.ItemErrorsDto;
import resto.back.accounting.Account;
import resto.back.accounting.AccountType;
import resto.back.accounting.CounteragentType;
import resto.back.documents.CachedSwitchable;
import resto.back.sales.CloseSessionEvent;
import resto.back.sales.ClosedSessionDocument;
import resto.back.sales.ClosedSessionDocumentItem;
import resto.back.sales.ClosedSessionStatus;
import resto.back.sales.ClosedSessionTransactionInfo;
import resto.back.sales.SessionsService;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.hibernate.HibernateSession;
import resto.front.User;
import resto.web.EventsService;

/**
 * JSON or XML POST resource under v2/cashshifts; it keeps no fields, so every request works only
 * with its own DTO and the entities it loads.
 */
@Path("v2/cashshifts")
@Produces("application/json; charset=UTF-8")
@Consumes({"application/xml", "application/json"})
public class SessionsImportApiService {

    // Resolves the server copy first, so a missing sessionId or an unknown shift fails before any
    // validation.
    @POST
    @Path("save")
    public ClosedSessionDocumentImportResult saveDocument(ClosedSessionDocumentDto dto) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        ClosedSessionDocument fromServer = findClosedSessionDocument(dto);

        return validateAndSaveDocument(fromServer, dto, em);
    }

    // Checks run in a fixed order: department, item numbers, transaction coverage and duplicates,
    // then the transacted account checks. A structural failure throws out immediately, while
    // account and counteragent problems are gathered so one response can report all of them.
    private static ClosedSessionDocumentImportResult validateAndSaveDocument(@NotNull ClosedSessionDocument fromServer,
                                                                      ClosedSessionDocumentDto dto, EntityManager em) {
        final ClosedSessionDocumentImportResult importResult = new ClosedSessionDocumentImportResult();

        DepartmentEntity department = fromServer.getDepartment();
        // A document with no department accepts only a DTO with no departmentId; otherwise the two
        // department ids must be equal.
        if (department == null) {
            if (dto.getDepartmentId() != null) {
                throw new DisplayableApiException(String.format("Wrong Department. Expected %s, but was %s",
                        fromServer.getDepartment(), dto.getDepartmentId()));
            }
        } else if (!department.getId().equals(Guid.fromUUID(dto.getDepartmentId()))) {
            throw new DisplayableApiException(String.format("Wrong Department. Expected %s, but was %s",
                    fromServer.getDepartment(), dto.getDepartmentId()));
        }

        // Item numbers must all be present, because later errors use the number as the item
        // identifier.
        final Collection<ClosedSessionDocumentItemDto> itemWithoutNumbers = dto.getItems()
                .stream()
                .filter(i -> i.getNum() == null)
                .collect(Collectors.toList());
        if (!itemWithoutNumbers.isEmpty()) {
            throw new DisplayableApiException(String.format("%s closed session document items have empty field 'num'", itemWithoutNumbers.size()));
        }

        // These server-side transactions serve three checks: the coverage check, the per-item
        // existence check and the later sum-editability lookup.
        final Collection<ClosedSessionTransactionInfo> sessionTransactions = HibernateSession.exec(
                () -> SessionsService.getSessionTransactions(fromServer.getSession().getId()));
        final Map<Guid, ClosedSessionTransactionInfo> transactionsMap = new HashMap<>();
        for(ClosedSessionTransactionInfo info : sessionTransactions) {
            transactionsMap.put(info.getId(), info);
        }

        // Server ids minus DTO ids: if the server has A, B and C and the items name A and B, the
        // missing set is {C}. Ids that appear only in the DTO are not caught here; the per-item
        // loop rejects them.
        final Set<Guid> missedTransactions = Sets.difference(transactionsMap.keySet(),
                dto.getItems().stream().map(i -> Guid.fromUUID(i.getTransactionId())).collect(Collectors.toSet()));
        if (!missedTransactions.isEmpty()) {
            throw new DisplayableApiException(String.format("Closed session document does not contains all " +
                    "transactions. Missed transactions: %s", missedTransactions));
        }

        // Groups items by transaction id so that two items naming the same transaction become one
        // key with two values.
        final Multimap<Guid, ClosedSessionDocumentItemDto> transactionItemMap = ArrayListMultimap.create();
        for (final ClosedSessionDocumentItemDto item : dto.getItems()) {
            transactionItemMap.put(Guid.fromUUID(item.getTransactionId()), item);
        }

        // With items for A, A and B, only A has more than one value, so the error lists [A].
        final List<Guid> duplicates = transactionItemMap.keySet().stream()
                .filter(guid -> transactionItemMap.get(guid).size() > 1)
                .collect(Collectors.toList());
        if (!duplicates.isEmpty()) {
            throw new DisplayableApiException(String.format("Closed session document contains duplicated " +
                    "transactions: %s", duplicates));
        }

        // Entity resolution, validation, entity changes and the save all run inside this one
        // callback, and its return value becomes the response.
        return em.callTransacted(() -> {
            final List<ErrorDto> documentErrors = new ArrayList<>();

            // Each of the four document-level references is resolved and checked separately, so
            // one response can report problems with all of them at once.
            final Account accountShortage = EntityResolverHelper.resolveCachedEntity(Account.class, dto.getAccountShortageId());
            addErrorsTo(documentErrors, validateAccount(accountShortage));

            final Account accountSurplus = EntityResolverHelper.resolveCachedEntity(Account.class, dto.getAccountSurplusId());
            addErrorsTo(documentErrors, validateAccount(accountSurplus));

            final User counteragentShortage = EntityResolverHelper.resolveCachedEntity(User.class, dto.getCounteragentShortageId());
            addErrorsTo(documentErrors, validateCounteragent(counteragentShortage));

            final User counteragentSurplus = EntityResolverHelper.resolveCachedEntity(User.class, dto.getCounteragentSurplusId());
            addErrorsTo(documentErrors, validateCounteragent(counteragentSurplus));

            // This check throws rather than collecting an error, so it ends the callback before
            // any entity is changed.
            final Collection<Integer> itemsWithoutTransactions = dto.getItems().stream()
                    .filter(i -> i.getTransactionId() == null)
                    .map(ClosedSessionDocumentItemDto::getNum)
                    .collect(Collectors.toList());
            if (!itemsWithoutTransactions.isEmpty()) {
                throw new DisplayableApiException(String.format("Document items with following numbers have empty " +
                        "field 'transactionId': %s", itemsWithoutTransactions));
            }

            final Collection<Guid> existingTransactionsIds = transactionsMap.keySet();
            final List<ItemErrorsDto> documentItemErrors = new ArrayList<>();
            // Only overrides that pass validation go into these maps. The apply phase runs only
            // when no item has errors, so at that point every item's override is present in them.
            final Map<Guid, Account> validOverrideAccounts = new HashMap<>();
            final Map<Guid, User> validOverrideCounteragents = new HashMap<>();

            for (final ClosedSessionDocumentItemDto item : dto.getItems()) {
                final ItemErrorsDto itemError = new ItemErrorsDto();
                // Nums were already checked to be non-null, so the identifier is always the
                // client's item number.
                itemError.setIdentifier(String.valueOf(item.getNum()));

                // Rejects transactions that do not belong to this session, which the earlier set
                // difference cannot detect.
                if (!existingTransactionsIds.contains(Guid.fromUUID(item.getTransactionId()))) {
                    throw new DisplayableApiException(String.format("Cafe session transaction not found: %s", item.getTransactionId()));
                }

                final Account accountOverride = EntityResolverHelper.resolveCachedEntity(Account.class, item.getAccountOverrideId());
                final ErrorDto accountError = validateAccount(accountOverride);
                if (accountError == null) {
                    validOverrideAccounts.put(accountOverride.getId(), accountOverride);
                } else {
                    itemError.getErrors().add(accountError);
                }
                // Three branches keyed on the account's counteragent type and whether an override
                // id was sent. A type that needs a counteragent with an id given validates that
                // user. A NONE type with an id given reports COUNTERAGENT_NOT_ALLOWED_FOR_ACCOUNT.
                // A type that needs one with no id reports COUNTERAGENT_MISSED_FOR_ACCOUNT. A NONE
                // type with no id adds nothing.
                if (accountOverride.getType().getCounteragentType() != CounteragentType.NONE && item.getCounteragentOverrideId() != null) {
                    final User counteragentOverride = EntityResolverHelper.resolveCachedEntity(User.class, item.getCounteragentOverrideId());
                    final ErrorDto counteragentError = validateCounteragent(counteragentOverride);
                    if (counteragentError == null) {
                        validOverrideCounteragents.put(counteragentOverride.getId(), counteragentOverride);
                    } else {
                        itemError.getErrors().add(counteragentError);
                    }
                }
                if (accountOverride.getType().getCounteragentType() == CounteragentType.NONE && item.getCounteragentOverrideId() != null) {
                    itemError.getErrors().add(new ErrorDto(accountOverride.getId().format(), ErrorCodesDto.COUNTERAGENT_NOT_ALLOWED_FOR_ACCOUNT));
                }
                if (accountOverride.getType().getCounteragentType() != CounteragentType.NONE && item.getCounteragentOverrideId() == null) {
                    itemError.getErrors().add(new ErrorDto(accountOverride.getId().format(), ErrorCodesDto.COUNTERAGENT_MISSED_FOR_ACCOUNT));
                }
                // Items without problems are left out, so documentItemErrors lists only the
                // failing item numbers.
                if (!itemError.getErrors().isEmpty()) {
                    documentItemErrors.add(itemError);
                }
            }
            // Nothing is written to fromServer unless both error lists are empty, so a rejected
            // import leaves the loaded entity unchanged.
            if (documentErrors.isEmpty() && documentItemErrors.isEmpty()) {
                importResult.setImportResult(ClosedSessionDocumentImportStatusDto.SUCCESS);
                if (fromServer.getId().equals(Guid.fromUUID(dto.getId()))) {
                    fromServer.setId(Guid.fromUUID(dto.getId()));
                }
                // The four header references are taken from the values resolved during validation,
                // not resolved a second time.
                fromServer.setAccountShortage(accountShortage);
                fromServer.setAccountSurplus(accountSurplus);
                fromServer.setCounteragentShortage(counteragentShortage);
                fromServer.setCounteragentSurplus(counteragentSurplus);
                for (final ClosedSessionDocumentItemDto item : dto.getItems()) {
                    final ClosedSessionTransactionInfo info = transactionsMap.get(Guid.parseUUID(item.getTransactionId()));

                    // An existing item is found by the transaction id; a transaction without an
                    // item gets a new one.
                    final ClosedSessionDocumentItem oldItem =
                            fromServer.findItemByIdOrNull(Guid.fromUUID(item.getTransactionId()));

                    final Account accountOverride = validOverrideAccounts.get(Guid.parseUUID(item.getAccountOverrideId()));
                    // When the account takes no counteragent, the override is cleared to null even
                    // if the item had one before.
                    final User counteragentOverride =
                            accountOverride.getType().getCounteragentType() == CounteragentType.NONE ?
                                    null :
                                    validOverrideCounteragents.get(Guid.parseUUID(item.getCounteragentOverrideId()));
                    // An item sent without a status defaults to UNACCEPTED, both for updates and
                    // for new items.
                    ClosedSessionStatus status = item.getStatus() == null
                            ? ClosedSessionStatus.UNACCEPTED
                            : item.getStatus();
                    if (oldItem != null) {
                        oldItem.setAccountOverride(accountOverride);
                        oldItem.setCounteragentOverride(counteragentOverride);
                        oldItem.setComment(item.getComment());
                        // The real sum of an existing item changes only when the transaction's
                        // group allows editing; otherwise the sent sumReal is ignored. A new item
                        // always takes the sent sumReal.
                        if (info.getGroup().isSumEditable()) {
                            oldItem.setSumReal(item.getSumReal());
                        }
                        oldItem.setStatus(status);
                    } else {
                        // A new item gets a freshly generated id and is linked to its document and
                        // its transaction id.
                        final ClosedSessionDocumentItem newItem = new ClosedSessionDocumentItem(
                                Guid.next(),
                                fromServer,
                                Guid.fromUUID(item.getTransactionId()),
                                item.getSumReal(),
                                accountOverride,
                                counteragentOverride,
                                CachedSwitchable.disabled(null),
                                CachedSwitchable.disabled(null));
                        newItem.setStatus(status);
                        fromServer.addItem(newItem);
                    }
                }
            } else {
                // Both document-level and item-level errors go back together in one ErrorsDto.
                importResult.setImportResult(ClosedSessionDocumentImportStatusDto.ERROR);
                importResult.setErrors(new ErrorsDto(documentErrors, documentItemErrors));
            }

            if (importResult.getImportResult() == ClosedSessionDocumentImportStatusDto.SUCCESS) {
                // The status returned by the save is reported to the client, and the returned
                // document is rebuilt from the saved entity, so it shows the values actually
                // stored.
                final ClosedSessionStatus status = SessionsService.saveClosedSessionDocument(fromServer, true);
                importResult.setStatus(status);
                importResult.setDocument(new ClosedSessionDocumentDto(fromServer));
            } else {
                // On error the client's own DTO is returned as sent.
                importResult.setDocument(dto);
            }
            return importResult;
        });
    }

    private static ErrorDto buildError(UUID value, ErrorCodesDto code) {
        return new ErrorDto(Guid.formatUUID(value), code);
    }

    private static ErrorDto buildError(String value, ErrorCodesDto code) {
        return new ErrorDto(value, code);
    }

    // Lets a validator's null result, meaning no problem, be passed in directly without a check at
    // each call site.
    private static void addErrorsTo(@NotNull final Collection<ErrorDto> errors, @Nullable final ErrorDto error) {
        if (error == null) {
            return;
        }
        errors.add(error);
    }

    @Nullable
    private static ErrorDto validateAccount(@NotNull Account account) {
        // Deletion is tested first, so a deleted inventory-assets account reports only
        // ACCOUNT_DELETED.
        if (account.isDeleted()) {
            return buildError(Guid.formatUUID(account.getId()), ErrorCodesDto.ACCOUNT_DELETED);
        }
        if (account.getType() == AccountType.INVENTORY_ASSETS) {
            return buildError(Guid.formatUUID(account.getId()), ErrorCodesDto.INVENTORY_ASSETS_TYPE_NOT_ALLOWED);
        }
        return null;
    }

    @Nullable
    private static ErrorDto validateCounteragent(@NotNull User counteragent) {
        if (counteragent.isDeleted()) {
            return buildError(Guid.formatUUID(counteragent.getId()), ErrorCodesDto.COUNTERAGENT_DELETED);
        }
        return null;
    }

    // Looks up the closed session document of the cash shift referenced by the dto
    @NotNull
    private static ClosedSessionDocument findClosedSessionDocument(ClosedSessionDocumentDto dto) {
        final ClosedSessionDocument doc;
        // Three cases fail with a displayable error: no session or sessionId in the DTO, no close
        // event for that session, and a close event whose session is empty.
        if (dto.getSession() != null && dto.getSession().getSessionId() != null) {
            final Guid sessionId = Guid.fromUUID(dto.getSession().getSessionId());
            // The close event and its session are read inside a Hibernate session, and the
            // document is looked up through the event's session.
            doc = HibernateSession.exec(() -> {
                CloseSessionEvent close = EventsService.getCloseEventBySessionId(sessionId);
                if (close == null) {
                    throw new DisplayableApiException(String.format("Cash shift not found: %s", sessionId));
                }
                if (close.getSession() != null) {
                    return SessionsService.getClosedSessionDocument(close.getSession());
                }
                throw new DisplayableApiException(String.format("Cafe session property is empty for close session event: %s", close.getId()));
            });
        } else {
            throw new DisplayableApiException("Field 'sessionId' is empty");
        }
        return doc;
    }

}
