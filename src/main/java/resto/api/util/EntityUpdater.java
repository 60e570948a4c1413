/*
 * Builds field-level patches for an entity from request parameters by writing them into an XML
 * document and letting JAXB turn the text into typed values. The constructor collects every
 * declared field of the class and its superclasses into a name-keyed map. createPatch adds one
 * child element per parameter value under a root named after the class's simple name, unmarshals
 * that document into a scratch instance, and reads back only the fields that the parameters named.
 * Patch.apply then writes those values onto a real entity by reflection, so fields that were not
 * named keep their values.
 */
package resto.api.util;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.bind.JAXB;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.dom.DOMDocument;
import org.jetbrains.annotations.NotNull;

import resto.RestoException;
import resto.utils.XmlUtil;
import resto.utils.log4j.RestoLogger;

public class EntityUpdater<T> {
    private static final RestoLogger LOG = RestoLogger.getLogger();

    public class Patch {
        /**
         * Holds one value per field, keyed by the reflected Field; put replaces any earlier value
         * for the same field.
         */
        private final Map<Field, Object> changes = Maps.newHashMap();

        private Object put(final Field key, final Object value) {
            return changes.put(key, value);
        }

        /**
         * Sets each recorded field on the entity in HashMap order, which is unspecified. The first
         * failure throws a wrapped exception, and fields already set by then stay changed.
         */
        public void apply(final T entity) {
            for (final Map.Entry<Field, Object> changeItem : changes.entrySet()) {
                final Field field = changeItem.getKey();
                final Object value = changeItem.getValue();

                try {
                    field.set(entity, value);
                } catch (final Exception e) {
                    throw RestoException.wrap(e)
                            .format("Unable to patch object %s. " +
                                            "Error setting value of field %s to %s", entity, field, value);
                }
            }
        }
    }

    @NotNull
    private final Class<T> entityClass;
    @NotNull
    private final Map<String, Field> fields;

    public EntityUpdater(@NotNull final Class<T> entityClass) {
        this.entityClass = entityClass;

        final ImmutableMap.Builder<String, Field> builder = ImmutableMap.builder();
        // Walks from the entity class up to, but not including, Object. Guava's ImmutableMap
        // builder rejects duplicate keys at build(), so a field name reused in a superclass makes
        // the constructor fail.
        for (Class<?> cls = entityClass; cls != Object.class; cls = cls.getSuperclass()) {
            for (final Field field : cls.getDeclaredFields()) {
                // Lets createPatch read private fields and Patch.apply write them later.
                field.setAccessible(true);
                builder.put(field.getName(), field);
            }
        }
        this.fields = builder.build();
    }

    public void update(
            @NotNull final T entity,
            @NotNull final Map<String, List<String>> parameters
    ) {
        // A null predicate means every value is written as element text and is never parsed as
        // XML.
        final Patch patch = createPatch(parameters, null);
        patch.apply(entity);
    }

    public Patch createPatch(final Map<String, List<String>> parameters, final Predicate<Field> parseXmlPredicate) {
        try {

            final Set<Field> patchingFields = Sets.newHashSet();
            final DOMDocument document = new DOMDocument(entityClass.getSimpleName());
            document.addElement(entityClass.getSimpleName());

            for (final Map.Entry<String, List<String>> parameter : parameters.entrySet()) {
                final String name = parameter.getKey();
                // Parameter names must match Java field names exactly. Unknown names are only
                // logged and skipped.
                final Field field = fields.get(name);
                if (field != null) {
                    patchingFields.add(field);

                    // Fields that pass the predicate get each value parsed as an XML fragment. The
                    // children of the fragment's root are copied, and the root tag itself is
                    // dropped: value "<x><a>1</a></x>" for field items becomes
                    // <items><a>1</a></items>.
                    boolean parseAsXml = parseXmlPredicate != null && parseXmlPredicate.test(field);
                    if (parseAsXml) {
                        for (final String value : parameter.getValue()) {
                            final Element placeHolder = document.getRootElement().addElement(name);
                            final Element contentRoot = XmlUtil.parseXml(value).getRootElement();

                            Iterator<Node> nodeIterator = contentRoot.nodeIterator();
                            while (nodeIterator.hasNext()) {
                                Node contentNode = nodeIterator.next();
                                // Each child is cloned and detached, so it has no parent before it
                                // is added under the placeholder element.
                                Node detachedNode = (Node) contentNode.clone();
                                detachedNode.detach();
                                placeHolder.add(detachedNode);
                            }
                        }
                    } else {
                        // Each value becomes its own element, so ["a","b"] for field tags yields
                        // <tags>a</tags><tags>b</tags>.
                        for (final String value : parameter.getValue()) {
                            document.getRootElement().addElement(name).setText(value);
                        }
                    }
                } else {
                    LOG.warn.format("Entity field '%s' not found.", name);
                }
            }

            // JAXB performs the string-to-type conversion here, for example text "5" into an int
            // field.
            final T entity = JAXB.unmarshal(new StringReader(document.asXML()), entityClass);

            final Patch patch = new Patch();
            // A known parameter with an empty value list is still in patchingFields, so the patch
            // sets that field to whatever the scratch instance holds for it.
            for (final Field field : patchingFields) {
                patch.put(field, field.get(entity));
            }

            return patch;
        } catch (IllegalAccessException e) {
            throw RestoException.rethrow(e);
        }
    }
}
