/*
 * Runs the periodic exchange with the UTM over HTTP. start schedules exchangeLogged, which wraps
 * exchange so that a failed round is only logged and does not escape the scheduled task. A round
 * collects the FSRAR ids, sends each id's waiting documents through every assembler, then reads
 * the UTM's out list once and processes each listed document. Sending marshals a Documents
 * envelope with JAXB, posts it as a multipart form and records either the UTM's answer or the
 * error on the document; receiving unmarshals, hands the body to a processor and deletes it. The
 * HttpClient and the JAXB context are shared by all rounds, and exchange is synchronized so two
 * rounds on one instance never run at once.
 */
package resto.external.egais.transfer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import resto.RestoException;
import resto.RestoProperties;
import resto.chain.corporation.DepartmentEntity;
import resto.core.RestoServiceLocator;
import resto.core.RuntimeManager;
import resto.db.EntityManager;
import resto.external.egais.dto.generated.A;
import resto.external.egais.dto.generated.DocBody;
import resto.external.egais.dto.generated.Documents;
import resto.external.egais.dto.generated.ObjectFactory;
import resto.external.egais.dto.generated.SenderInfo;
import resto.external.egais.model.EgaisDocument;
import resto.utils.log4j.RestoLogger;

/**
 * The exchange with the EGAIS transport module (UTM) at the setting egais-utm-url, every egais-exchange-period-sec
 * seconds, for the departments with a FSRAR id: sends each of their documents waiting to be sent to the UTM url of its
 * assembler (a document the UTM refuses keeps its state and the error), then takes each document the UTM holds
 * (opt/out), hands it to its processor and removes it from the UTM. A document whose processing fails stays there for
 * the next round.
 */
public class EgaisExchange {
    private static final RestoLogger LOG = RestoLogger.getLogger();
    /**
     * One timeout both for connecting and for each whole request.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    /**
     * Set by start and cancelled by stop; null until start runs.
     */
    @Nullable
    private ScheduledFuture<?> task;

    public void start() {
        // The first round comes one full period after start, then one every period.
        int period = RestoServiceLocator.get(RestoProperties.class).getEgaisExchangePeriodSec();
        task = RestoServiceLocator.get(RuntimeManager.class)
                .scheduleAtFixedRate(this::exchangeLogged, period, period, TimeUnit.SECONDS);
    }

    public void stop() {
        if (task != null) {
            // false lets a round already running finish instead of interrupting its HTTP calls.
            task.cancel(false);
        }
    }

    /**
     * One round of the exchange; does nothing while no department has a FSRAR id.
     */
    public synchronized void exchange() {
        // The TreeSet drops an id shared by several departments and sends the ids in sorted order;
        // deleted departments and empty ids are left out.
        Set<String> fsRarIds = RestoServiceLocator.get(EntityManager.class).getAll(DepartmentEntity.class).stream()
                .filter(department -> !department.isDeleted() && StringUtils.isNotEmpty(department.getFsRarId()))
                .map(DepartmentEntity::getFsRarId)
                .collect(Collectors.toCollection(TreeSet::new));
        if (fsRarIds.isEmpty()) {
            return;
        }
        // Each id's documents go through every assembler in list order; a failure to reach the UTM
        // throws out of the round, skipping the remaining ids and the receive.
        for (String fsRarId : fsRarIds) {
            for (EgaisDocumentAssembler<?, ?> assembler : EgaisDocumentsAssemblers.ASSEMBLERS) {
                send(assembler, fsRarId);
            }
        }
        // The out list is read once per round, not once per FSRAR id; each received document
        // carries its owner's id itself.
        receive();
    }

    private void exchangeLogged() {
        // The RestoException raised by failed HTTP and XML steps is unchecked, so it is caught
        // here together with every other RuntimeException.
        try {
            exchange();
        } catch (RuntimeException e) {
            LOG.error("The EGAIS exchange failed", e);
        }
    }

    /**
     * Each document is handled on its own: a failure to assemble or a refusal by the UTM marks
     * only that document, but a transport failure in call ends the whole round.
     */
    private <E extends EgaisDocument> void send(@NotNull EgaisDocumentAssembler<E, ?> assembler, @NotNull String fsRarId) {
        for (E document : assembler.load(fsRarId)) {
            String xml;
            try {
                // The envelope's owner is the FSRAR id the documents were loaded for; the
                // assembler supplies the body.
                SenderInfo owner = new SenderInfo();
                owner.setFsRarId(fsRarId);
                Documents documents = new Documents();
                documents.setOwner(owner);
                documents.setDocument(assembler.assemble(document));
                StringWriter written = new StringWriter();
                // A new marshaller for each document, as JAXB marshallers are not thread-safe
                // while the context is.
                Jaxb.CONTEXT.createMarshaller().marshal(documents, written);
                xml = assembler.postProcess(written.toString());
            } catch (JAXBException | RuntimeException e) {
                LOG.error("Cannot assemble " + assembler.getNodeName() + " " + document, e);
                // The error recorded is e.toString(), the exception class and its message; the
                // loop then moves on to the next document.
                notSent(document, e.toString());
                continue;
            }
            // A random boundary per request, so it is unlikely to appear inside the XML it wraps.
            String boundary = "egais" + UUID.randomUUID();
            // The body is a single multipart part named xml_file, sent as a file upload in UTF-8;
            // the response is returned whatever its status.
            HttpResponse<String> response = call(HttpRequest.newBuilder(utm(assembler.getUrl()))
                    .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                    .POST(HttpRequest.BodyPublishers.ofString("--" + boundary
                            + "\r\nContent-Disposition: form-data; name=\"xml_file\"; filename=\"document.xml\"\r\n"
                            + "Content-Type: text/xml\r\n\r\n" + xml + "\r\n--" + boundary + "--\r\n", StandardCharsets.UTF_8)));
            // A body that is not an A, such as an HTML error page, gives null and so falls to
            // notSent.
            A answer = answer(response.body());
            // Success needs all three: status 200, a parsed A and a url in it; that url is logged
            // as the reply id that later receipts name.
            if (response.statusCode() == 200 && answer != null && answer.getUrl() != null) {
                LOG.info.format("%s %s sent, replyId = '%s'", assembler.getNodeName(), document, answer.getUrl());
                // onSend runs in its own transaction per document, so each sent document is saved
                // before the next one is sent.
                RestoServiceLocator.get(EntityManager.class).runTransacted(() -> assembler.onSend(document, answer));
            } else {
                // The UTM's own error text is preferred; otherwise the status and raw body, e.g.
                // "500 Internal error".
                notSent(document, answer != null && answer.getError() != null ? answer.getError()
                        : response.statusCode() + " " + response.body());
            }
        }
    }

    private static void notSent(@NotNull EgaisDocument document, @NotNull String error) {
        LOG.warn.format("%s is not sent: %s", document, error);
        // updating before the setter and update after it bracket the change inside this
        // transaction.
        RestoServiceLocator.get(EntityManager.class).runTransacted(() -> {
            document.updating();
            document.setError(error);
            document.update();
        });
    }

    /**
     * The UTM's answer A; null when the text is none.
     */
    @Nullable
    private static A answer(@NotNull String text) {
        try {
            Object answer = unmarshal(text);
            // Anything that unmarshals to a type other than A, and any unmarshal failure, gives
            // null.
            return answer instanceof A ? (A) answer : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void receive() {
        // send throws on any status but 200, so a list that cannot be fetched ends the round here.
        String list = send(HttpRequest.newBuilder(utm("opt/out")).GET());
        NodeList urls;
        try {
            // Every url element anywhere in the list is taken: its text is the document's address
            // and its replyId attribute the reply id.
            urls = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(list)))
                    .getElementsByTagName("url");
        } catch (Exception e) {
            // A list that is not well-formed XML ends the round.
            throw RestoException.rethrow(e);
        }
        for (int i = 0; i < urls.getLength(); i++) {
            Element url = (Element) urls.item(i);
            String replyId = url.getAttribute("replyId");
            // trim drops the whitespace around the address in the element's text.
            URI uri = URI.create(url.getTextContent().trim());
            try {
                // getAttribute gives an empty string for a missing replyId; it is passed on as
                // null.
                receive(uri, replyId.isEmpty() ? null : replyId);
            } catch (RuntimeException e) {
                LOG.error("Cannot process the EGAIS document " + uri + ", it stays in the UTM", e);
            }
        }
    }

    private void receive(@NotNull URI uri, @Nullable String replyId) {
        // Anything but a Documents envelope throws ClassCastException, which the caller catches,
        // leaving the document in the UTM.
        Documents documents = (Documents) unmarshal(send(HttpRequest.newBuilder(uri).GET()));
        DocBody body = documents.getDocument();
        // The processor is chosen by the body's content; a missing body or one no processor takes
        // is logged as dropped.
        EgaisDocumentProcessor<?> processor = body == null ? null : EgaisDocumentsProcessors.getProcessor(body);
        if (processor == null) {
            LOG.warn.format("No processor takes the EGAIS document %s: dropped", uri);
        } else {
            LOG.info.format("Processing %s %s, replyId = '%s'", processor.getRootName(), uri, replyId);
            processor.process(new EgaisReceivedData(replyId, documents.getOwner().getFsRarId()), body);
        }
        // Deletion follows processing and also follows a drop, so only a thrown failure keeps the
        // document in the UTM.
        send(HttpRequest.newBuilder(uri).DELETE());
    }

    @NotNull
    private static URI utm(@NotNull String path) {
        return URI.create(StringUtils.removeEnd(RestoServiceLocator.get(RestoProperties.class).getEgaisUtmUrl(), "/") + "/" + path);
    }

    @NotNull
    private String send(@NotNull HttpRequest.Builder request) {
        HttpResponse<String> response = call(request);
        // Only 200 counts as success; the status, the address and the body go into the exception.
        if (response.statusCode() != 200) {
            throw RestoException.format("The UTM answered %d to %s: %s", response.statusCode(), response.uri(), response.body());
        }
        return response.body();
    }

    @NotNull
    private HttpResponse<String> call(@NotNull HttpRequest.Builder request) {
        try {
            // The per-request timeout is set here, so every request built elsewhere gets it.
            return client.send(request.timeout(TIMEOUT).build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw RestoException.rethrow(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so the scheduling thread still sees
            // that it was interrupted.
            Thread.currentThread().interrupt();
            throw RestoException.rethrow(e);
        }
    }

    @NotNull
    private static Object unmarshal(@NotNull String xml) {
        try {
            // A new unmarshaller per call; the result is whichever root type the XML holds.
            return Jaxb.CONTEXT.createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw RestoException.rethrow(e);
        }
    }

    /**
     * The JAXB context of the EGAIS documents, built once on first use.
     */
    private static final class Jaxb {
        /**
         * The holder class defers creation until a marshal or unmarshal first touches Jaxb; if
         * creation fails, that use throws ExceptionInInitializerError and later ones
         * NoClassDefFoundError.
         */
        static final JAXBContext CONTEXT;

        static {
            try {
                // Built from the ObjectFactory, the context knows every type it declares and so
                // can read and write all the generated documents.
                CONTEXT = JAXBContext.newInstance(ObjectFactory.class);
            } catch (JAXBException e) {
                throw RestoException.rethrow(e);
            }
        }
    }
}
