/*
 * Binds one kind of received EGAIS document to its handling: the map function pulls the typed DTO
 * out of the body, and process passes that DTO, with where it came from, to the handler. The root
 * name is what the exchange logs for the processor it picked.
 */
package resto.external.egais.transfer;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import resto.external.egais.dto.generated.DocBody;

/**
 * Processes one type of document received from EGAIS: takes it out of the body and hands it to its handler.
 */
public class EgaisDocumentProcessor<T> {

    @NotNull
    private final String rootName;
    @NotNull
    private final Function<DocBody, T> mapFunction;
    @NotNull
    private final BiConsumer<EgaisReceivedData, T> handler;

    public EgaisDocumentProcessor(@NotNull String rootName, @NotNull Function<DocBody, T> mapFunction,
                                  @NotNull BiConsumer<EgaisReceivedData, T> handler) {
        this.rootName = rootName;
        this.mapFunction = mapFunction;
        this.handler = handler;
    }

    @NotNull
    public String getRootName() {
        return rootName;
    }

    @NotNull
    public Function<DocBody, T> getMapFunction() {
        return mapFunction;
    }

    public void process(@NotNull EgaisReceivedData receivedData, @NotNull DocBody body) {
        // The map function runs first, so a body it cannot read throws before the handler is
        // called.
        handler.accept(receivedData, mapFunction.apply(body));
    }
}
