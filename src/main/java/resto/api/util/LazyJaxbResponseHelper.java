/*
 * Streams the JAXB XML of an entity built on a background thread through a pipe, so the caller
 * gets a readable stream before the entity is fetched or fully written. getResponseStream connects
 * the two ends of the pipe, submits a task to a daemon pool and returns the input end at once. The
 * task calls the fetcher and marshals its result into the output end. It then runs the optional
 * callback and closes the pipe, so the reader sees end-of-stream whether the work succeeded or
 * failed.
 */
package resto.api.util;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import javax.xml.bind.JAXB;

import resto.NamedThreadFactory;
import resto.core.RestoServiceLocator;
import resto.core.threadpool.ActivityExecutors;
import resto.core.threadpool.BackgroundTaskTracker;
import resto.utils.log4j.RestoLogger;

/**
 * Помогает отправлять ответ на запрос, не построив его на сервере полностью.
 */
public class LazyJaxbResponseHelper {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent lazy responses do
     * not wait for one another.
     */
    private final ExecutorService executorService = ActivityExecutors.newCachedThreadPool
            (NamedThreadFactory.multiDaemon("LazyJaxb"));

    public <T> InputStream getResponseStream(final Callable<T> entityFetcher, final Runnable afterResponseSent) {
        try {
            // Reader and writer must be on different threads: a piped stream's buffer is bounded,
            // and the writer blocks until the consumer of the returned stream reads.
            final PipedInputStream jaxbInput = new PipedInputStream();
            final PipedOutputStream jaxbOutput = new PipedOutputStream(jaxbInput);

            executorService.submit((Runnable) () -> {
                try {
                    RestoServiceLocator.get(BackgroundTaskTracker.class)
                            .setTaskName("getResponseStream");
                    try {
                        T entity = entityFetcher.call();
                        JAXB.marshal(entity, jaxbOutput);
                    } finally {
                        // Runs in finally, so the callback fires and the pipe closes even if
                        // fetching or marshalling throws. A failure leaves the reader with the
                        // bytes written so far, then end-of-stream.
                        if (afterResponseSent != null) {
                            afterResponseSent.run();
                        }
                        jaxbOutput.close();
                        LOG.debug("Lazy JAXB task completed");
                    }
                } catch (Exception e) {
                    // The failure is only logged; the reader never receives it.
                    LOG.error.stacktrace(e);
                }
            });

            return jaxbInput;
        } catch (Throwable th) {
            // If creating the pipe or submitting the task fails, the callback still runs once
            // before the error is rethrown unchecked.
            if (afterResponseSent != null) {
                afterResponseSent.run();
            }
            throw new RuntimeException(th);
        }
    }
}
