/*
 * Binds RestoApiHandlerProvider as the HK2 service for ResourceMethodInvocationHandlerProvider, so
 * Jersey takes resource-method invocation handlers from it.
 */
package resto.api;

import org.glassfish.hk2.utilities.binding.AbstractBinder;
import org.glassfish.jersey.server.spi.internal.ResourceMethodInvocationHandlerProvider;

public class RestoApiBinder extends AbstractBinder {

    @Override
    protected void configure() {
        bind(RestoApiHandlerProvider.class).to(ResourceMethodInvocationHandlerProvider.class);
    }

}
