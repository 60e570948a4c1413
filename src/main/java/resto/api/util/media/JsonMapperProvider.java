package resto.api.util.media;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

/**
 * The mapper of JSON bodies, as Jersey's own (Jackson's annotations before JAXB's, java.time), except that a list
 * wrapped by @XmlElementWrapper is named by its wrapper: the name of its elements in XML ("i" for many) is no name of
 * a JSON field.
 */
@Provider
public class JsonMapperProvider implements ContextResolver<ObjectMapper> {

    /**
     * One mapper serves every type. Jackson's introspector is asked first, and the JAXB-based one
     * only for what Jackson's leaves unanswered.
     */
    private final ObjectMapper mapper = JsonMapper.builder()
            .annotationIntrospector(AnnotationIntrospector.pair(new JacksonAnnotationIntrospector(), new WrapperNames()))
            .addModule(new JavaTimeModule())
            .build();

    @Override
    public ObjectMapper getContext(Class<?> type) {
        return mapper;
    }

    private static class WrapperNames extends JaxbAnnotationIntrospector {

        WrapperNames() {
            super(TypeFactory.defaultInstance());
        }

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            // findWrapperName gives the @XmlElementWrapper name. When there is none it gives null,
            // and the usual JAXB naming applies.
            PropertyName wrapper = findWrapperName(a);
            return wrapper != null ? wrapper : super.findNameForSerialization(a);
        }

        @Override
        public PropertyName findNameForDeserialization(Annotated a) {
            // Reading uses the same name as writing, so JSON written by this mapper reads back.
            PropertyName wrapper = findWrapperName(a);
            return wrapper != null ? wrapper : super.findNameForDeserialization(a);
        }
    }
}
