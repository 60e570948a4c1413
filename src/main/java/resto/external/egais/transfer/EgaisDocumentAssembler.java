package resto.external.egais.transfer;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.external.egais.dto.generated.A;
import resto.external.egais.dto.generated.DocBody;
import resto.external.egais.model.EgaisDocument;

/**
 * Sends one type of our documents to EGAIS: loads those waiting to be sent, assembles each into its DTO, puts that in
 * a document body and, once the UTM took it at its url, hands the UTM's answer to the send handler. The node name only
 * names the document in logs: the element written is the one the linker sets.
 */
public class EgaisDocumentAssembler<E extends EgaisDocument, D> {

    /**
     * A path relative to the UTM, such as opt/in/WayBill_v4.
     */
    @NotNull
    private final String url;
    @NotNull
    private final String nodeName;
    /**
     * Given the FSRAR id, it returns the documents of that id waiting to be sent.
     */
    @NotNull
    private final Function<String, Collection<E>> loader;
    @NotNull
    private final Function<E, D> assembleFunction;
    @NotNull
    private final BiConsumer<D, DocBody> linker;
    /** Mends the XML written, before it is sent. */
    @Nullable
    private final UnaryOperator<String> postProcessor;
    @NotNull
    private final BiConsumer<E, A> sendHandler;

    public EgaisDocumentAssembler(@NotNull String url, @NotNull String nodeName, @NotNull Function<String, Collection<E>> loader,
                                  @NotNull Function<E, D> assembleFunction, @NotNull BiConsumer<D, DocBody> linker,
                                  @Nullable UnaryOperator<String> postProcessor, @NotNull BiConsumer<E, A> sendHandler) {
        this.url = url;
        this.nodeName = nodeName;
        this.loader = loader;
        this.assembleFunction = assembleFunction;
        this.linker = linker;
        this.postProcessor = postProcessor;
        this.sendHandler = sendHandler;
    }

    @NotNull
    public String getUrl() {
        return url;
    }

    @NotNull
    public String getNodeName() {
        return nodeName;
    }

    /**
     * The documents of the FSRAR id waiting to be sent.
     */
    @NotNull
    public Collection<E> load(@NotNull String fsRarId) {
        return loader.apply(fsRarId);
    }

    /**
     * Each call builds a new body, so only the element this document's linker sets is filled.
     */
    @NotNull
    public DocBody assemble(@NotNull E document) {
        DocBody body = new DocBody();
        // The DTO is built before the linker runs, so an exception from assembleFunction leaves no
        // body at all.
        linker.accept(assembleFunction.apply(document), body);
        return body;
    }

    @NotNull
    public String postProcess(@NotNull String xml) {
        // Without a post-processor the XML goes out unchanged. In EgaisDocumentsAssemblers only
        // the shop write-off has one.
        return postProcessor == null ? xml : postProcessor.apply(xml);
    }

    public void onSend(@NotNull E document, @NotNull A answer) {
        sendHandler.accept(document, answer);
    }
}
