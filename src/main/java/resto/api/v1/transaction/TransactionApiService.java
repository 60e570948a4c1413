package resto.api.v1.transaction;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import resto.RestoException;
import resto.api.v1.transaction.dto.TransactionDto;
import resto.api.v1.transaction.dto.TransactionListDto;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.replication.ReplicationState;
import resto.replication.ServerNode;
import resto.replication.SourceTargetPair;
import resto.utils.DateUtils;
import resto.utils.log4j.RestoLogger;

/**
 * Веб-сервис для чтения и добавления транзакций.
 */
@Path("trans")
@Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public class TransactionApiService {
    private static final RestoLogger LOG = RestoLogger.getLogger();
    public static final String ALL_TRANS_TYPES = "*";

    /**
     * Добавляет список transactions
     * <p/>
     * REST request: POST trans/add
     * В параметре: Content-Type: application/xml
     */
    @POST
    @Path("add")
    @Consumes({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public Response addTransaction(TransactionListDto transactionListDto) {
        // All transactions in one request are stored with the same revision, which comes from the
        // first transaction's department.
        List<TransactionDto> transactionList = transactionListDto.getTransactionList();

        //убедиться, что переданы транзакции. если нет, то вернуть ошибку
        if (transactionList.isEmpty()) {
            // An empty list is turned down before any lookup, because the department is read from
            // element 0.
            throw RestoException.format("Transaction list is empty");
        }

        //извлечь значение департамента из первой транзакции. по идее оно одно для всех
        TransactionDto firstTransaction = transactionList.get(0);
        String fromDepartment = firstTransaction.getDepartment();
        // The department string must be a UUID that Guid.valueOf accepts; only the first
        // transaction's value is used.
        Guid departmentId = Guid.valueOf(fromDepartment);

        //получить состояние репликации
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        ReplicationState replicationState = em.getSingleton(ReplicationState.class);

        //найти для узла, с которого приходят транзакции, последнюю ревизию (в рамках RMS цепочки)
        int lastRevision = findLastChainRevision(departmentId, replicationState);

        //установить ревизию для принятых транзакций - она на 1 меньше
        lastRevision = Math.max(-1, lastRevision - 1);

        //вставить транзакции; при ошибке вернуть CONFLICT с описанием
        try {
            // On failure the whole batch is rolled back in HibernateSession.exec, and the client
            // gets 409 with the cause and message as text.
            TransactionDtoHelper.insertTransactions(transactionList, lastRevision);
        } catch (Exception e) {
            LOG.error.stacktrace(e);
            return Response.status(Response.Status.CONFLICT)
                    .type("text/plain; charset=UTF-8").entity(e.getCause() + "\n" + e.getMessage()).build();
        }
        return Response.status(Response.Status.OK).type("text/plain; charset=UTF-8").build();
    }

    // Scans every source/target pair; if several non-chain targets match the department, the last
    // one in map iteration order wins.
    private int findLastChainRevision(Guid departmentId, ReplicationState replicationState) {
        int lastRevision = 0;
        //пройти по таблице replicationState
        for (Map.Entry<SourceTargetPair, Integer> entry : replicationState.getLastRevisions().entrySet()) {
            SourceTargetPair sourceTargetPair = entry.getKey();
            //найти ревизию для соответствия target узла id department из первой транзакции
            ServerNode target = sourceTargetPair.getTarget();
            //узлы цепочки скипнуть
            if (target.isChainNode()) {
                continue;
            }
            Guid targetDepartmentId = target.getRmsDepartment().getId();
            if (targetDepartmentId.equals(departmentId)) {
                lastRevision = replicationState.getLastRevision(sourceTargetPair);
            }
        }
        return lastRevision;
    }

    /**
     * Запрос списка транзакций.
     *
     * <p/>
     * REST request: POST api/1/trans/list
     * Параметры: dateFrom, dateTo, department, transaction_type (optional);
     * body: none
     *
     * @return список транзакций
     */
    @POST
    @Path("list")
    public TransactionListDto list(MultivaluedMap<String, String> params) {
        try {
            // Both dates must match DateUtils.DATE_FORMAT; a missing or malformed value ends in a
            // RestoException.
            Date dateFrom = DateUtils.DATE_FORMAT.parse(params.getFirst("dateFrom"));
            Date dateTo = DateUtils.DATE_FORMAT.parse(params.getFirst("dateTo"));
            String department = params.getFirst("department");
            String transactionType = params.getFirst("transaction_type");
            // "*" means all types and is sent as null, so no type condition is added to the query.
            if (ALL_TRANS_TYPES.equals(transactionType)) {
                transactionType = null;
            }
            List<TransactionDto> transactions = TransactionDtoHelper.getTransactions(dateFrom, dateTo, department, transactionType);
            TransactionListDto transactionListDto = new TransactionListDto();
            transactionListDto.setList(transactions);
            return transactionListDto;
        } catch (ParseException e) {
            throw RestoException.rethrow(e);
        }
    }

    @POST
    @Path("list/byIds")
    public TransactionListDto listByIds(MultivaluedMap<String, String> params) {
        // Every value of the repeated transaction_ids parameter is taken; an empty list is
        // rejected by the helper.
        List<String> transactionIds = params.get("transaction_ids");
        List<TransactionDto> transactions = TransactionDtoHelper.getTransactions(transactionIds);
        TransactionListDto transactionListDto = new TransactionListDto();
        transactionListDto.setList(transactions);
        return transactionListDto;
    }
}
