/*
 * Chooses the locale for each request and passes it to LocalizationHelper.setLocale.
 */
package resto.api.v1;

import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.Locale;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;

import resto.core.RestoServiceLocator;
import resto.localization.DbLocaleAccessor;
import resto.web.LocalizationHelper;

public class ApiLocalizationFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext request) throws IOException {
        final DbLocaleAccessor localeAccessor = RestoServiceLocator.get(DbLocaleAccessor.class);
        // Uses the request's first acceptable language. The database locale is used instead when
        // the request lists none or only the wildcard "*".
        final Locale acceptable = Iterables.getFirst(request.getAcceptableLanguages(), null);
        final Locale locale = acceptable == null || "*".equals(acceptable.getLanguage())
                ? localeAccessor.getLocale() : acceptable;

        LocalizationHelper.setLocale(locale);
    }

}
