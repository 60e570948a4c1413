/*
 * Serializes objects to the XML text kept for entities, rebuilds them from it, and copies objects
 * in memory. Writing runs from toXml or toElement through writeFields and writeValue, which choose
 * a form by the runtime class; reading runs from fill or fromElement through readFields and
 * readValue, which take the class from the c attribute, else from the declared type. All field
 * walks share one per-class cache through getFields.
 */
package resto.db;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resto.RestoException;
import resto.utils.XmlUtil;
import resto.utils.math.Decimal;

/**
 * Writes an object as XML and reads it back: the root element {@code <r>} holds one child element per field (static and
 * transient fields left out, a null field left out). References to other cached entities are written as their ids
 * (attribute r) and read back through a resolver; any other object is written field by field (attribute c names its
 * class where the declared type does not); collections and arrays hold {@code <i>} elements, maps {@code <e>} elements
 * of {@code <k>} and {@code <v>}.
 */
public final class XMLConverter {

    public static final XMLConverter INSTANCE = new XMLConverter();

    /**
     * ROOT is an element name and REFERENCE an attribute name, so sharing the letter r causes no
     * clash; NULL marks a null item inside a collection, map or array, because null fields are
     * simply left out.
     */
    private static final String ROOT = "r";
    private static final String REFERENCE = "r";
    private static final String CLASS = "c";
    private static final String NULL = "n";

    private final Map<Class<?>, List<Field>> fieldsByClass = new ConcurrentHashMap<>();

    private XMLConverter() {
    }

    @NotNull
    public String toXml(@NotNull Object object) {
        Document document = DocumentHelper.createDocument();
        // For an object whose int count is 3 and whose String note is null this writes
        // <r><count>3</count></r>: Integer is the box of the declared int, so no c attribute, and
        // the null field gets no element.
        writeFields(document.addElement(ROOT), object);
        return document.getRootElement().asXML();
    }

    /**
     * An element of the name holding the value, written as a field's value is.
     */
    @NotNull
    public Element toElement(@NotNull String name, @Nullable Object value) {
        Element element = DocumentHelper.createElement(name);
        // The declared class is the value's own, so the top element never gets a c attribute; a
        // null value leaves an empty element with no n attribute either.
        if (value != null) {
            writeValue(element, value, value.getClass());
        }
        return element;
    }

    /**
     * The value of an element {@link #toElement} wrote, of the declared class unless the element names another;
     * references are resolved by id.
     */
    @Nullable
    public Object fromElement(@NotNull Element element, @NotNull Class<?> declared,
                              @NotNull Function<Guid, CachedEntity> resolver) {
        // A plain Class as declared makes typeArgument give Object for any collection or map
        // inside, so their items are read through the c attribute writeValue puts on every item
        // that is not null, a reference or a bare Object.
        return readValue(element, declared, resolver);
    }

    /**
     * Sets every field of the object from the XML (a field the XML lacks becomes null), resolving references by id.
     */
    public void fill(@NotNull Object target, @NotNull String xml, @NotNull Function<Guid, CachedEntity> resolver) {
        // Absent elements make non-primitive fields null, matching writeFields, which leaves null
        // fields out; primitive fields keep their current value. UpdatableConversionContext.load
        // registers the new entity before calling this, so a reference back to it resolves to the
        // object being filled.
        readFields(XmlUtil.parseXml(xml).getRootElement(), target, resolver);
    }

    /**
     * A copy of the object with copies of everything it holds, except other cached entities, which stay shared.
     */
    @NotNull
    public <T> T deepClone(@NotNull T object) {
        // Passing true shares referenced cached entities, yet the top object itself is copied even
        // when it is a cached entity, since the two-argument form sends a non-container straight
        // to cloneFields.
        return deepClone(object, true);
    }

    /**
     * A copy of the object (or of the collection, map or array) with copies of everything it holds, each copied once;
     * the cached entities it holds stay shared with shareCachedEntities, else they are copied too.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public <T> T deepClone(@NotNull T object, boolean shareCachedEntities) {
        // Keyed by identity rather than equals: two equal but distinct objects get separate
        // copies, and an object met twice, or inside a cycle, maps to its single copy.
        Map<Object, Object> copies = new IdentityHashMap<>();
        // Containers start in copyValue; any other top object goes to cloneFields directly, past
        // copyValue's early return that would hand a simple value or a shared entity back
        // unchanged.
        return (T) (object instanceof Collection || object instanceof Map || object.getClass().isArray()
                ? copyValue(object, shareCachedEntities, copies) : cloneFields(object, shareCachedEntities, copies));
    }

    /**
     * Sets every field of target to the value the same field has in source (target and source of one class).
     */
    public void copyFields(@NotNull Object source, @NotNull Object target) {
        // Shallow: target ends up holding the very objects source holds, inherited fields such as
        // an entity's id included. The classes must match exactly, a subclass is refused, because
        // one field list serves both.
        if (source.getClass() != target.getClass()) {
            throw RestoException.format("Cannot copy %s into %s", source, target);
        }
        for (Field field : getFields(source.getClass())) {
            set(field, target, get(field, source));
        }
    }

    @NotNull
    public Object newInstance(@NotNull Class<?> cls) {
        try {
            // getDeclaredConstructor finds a no-argument constructor of any access, and
            // setAccessible lets a protected or private one, such as Entity's, run.
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // Without such a constructor, the serialization constructor runs only Object's
            // constructor: none of the class's constructors or field initializers run, so every
            // field starts at null, zero or false until set.
            try {
                Constructor<?> constructor = sun.reflect.ReflectionFactory.getReflectionFactory()
                        .newConstructorForSerialization(cls, Object.class.getDeclaredConstructor());
                return constructor.newInstance();
            } catch (ReflectiveOperationException e2) {
                throw RestoException.wrap(e2).format("Cannot create %s", cls.getName());
            }
        } catch (ReflectiveOperationException e) {
            throw RestoException.wrap(e).format("Cannot create %s", cls.getName());
        }
    }

    private Object copyValue(@Nullable Object value, boolean shareCachedEntities, Map<Object, Object> copies) {
        // Returned as they are: null, a cached entity when shared, and every simple value, so Date
        // and byte[] values are shared by original and copy rather than copied.
        if (value == null || shareCachedEntities && value instanceof CachedEntity || isSimple(value.getClass())) {
            return value;
        }
        if (copies.containsKey(value)) {
            return copies.get(value);
        }
        // newCollection gets the original so that a TreeSet keeps its comparator and an EnumSet is
        // cloned; re-adding enum constants to the cloned EnumSet changes nothing, since simple
        // values come back as themselves.
        if (value instanceof Collection) {
            @SuppressWarnings("unchecked")
            Collection<Object> copy = (Collection<Object>) newCollection(value.getClass(), value);
            // Registered before the elements are copied: a list that contains itself copies to a
            // list that contains the copy, instead of recursing without end.
            copies.put(value, copy);
            for (Object element : (Collection<?>) value) {
                copy.add(copyValue(element, shareCachedEntities, copies));
            }
            return copy;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> copy = (Map<Object, Object>) newMap(value.getClass(), value);
            copies.put(value, copy);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(copyValue(entry.getKey(), shareCachedEntities, copies), copyValue(entry.getValue(), shareCachedEntities, copies));
            }
            return copy;
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            // Array.newInstance keeps the component type, primitives included: for an int[]
            // Array.get boxes each element, copyValue returns the Integer unchanged, and Array.set
            // unboxes it.
            Object copy = Array.newInstance(value.getClass().getComponentType(), length);
            copies.put(value, copy);
            for (int i = 0; i < length; i++) {
                Array.set(copy, i, copyValue(Array.get(value, i), shareCachedEntities, copies));
            }
            return copy;
        }
        return cloneFields(value, shareCachedEntities, copies);
    }

    private Object cloneFields(Object object, boolean shareCachedEntities, Map<Object, Object> copies) {
        Object copy = newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : getFields(object.getClass())) {
            set(field, copy, copyValue(get(field, object), shareCachedEntities, copies));
        }
        return copy;
    }

    private void writeFields(Element element, Object object) {
        for (Field field : getFields(object.getClass())) {
            Object value = get(field, object);
            // A null field gets no element at all; readFields turns the missing element back into
            // null.
            if (value != null) {
                writeValue(element.addElement(field.getName()), value, field.getType());
            }
        }
    }

    private void writeValue(Element element, @Nullable Object value, Class<?> declared) {
        if (value == null) {
            element.addAttribute(NULL, "1");
            return;
        }
        Class<?> cls = value.getClass();
        // Tested before the class attribute, so a reference never carries c and reads back by id
        // whatever the declared type; the entity's own fields are not written.
        if (value instanceof CachedEntity) {
            element.addAttribute(REFERENCE, "1");
            element.setText(((CachedEntity) value).getId().format());
            return;
        }
        // c is needed only when the runtime class differs from the declared one and is not just
        // the box of a declared primitive. Example: a field Object o = 3 becomes <o
        // c="java.lang.Integer">3</o>, while int[] items, declared int, get none.
        if (cls != declared && !(cls.isEnum() && declared.isEnum()) && !isBoxOf(cls, declared)) {
            element.addAttribute(CLASS, classOf(value).getName());
        }
        if (isSimple(cls)) {
            element.setText(formatSimple(value));
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                writeValue(element.addElement("i"), item, Object.class);
            }
        } else if (value instanceof Map) {
            // Keys and values are declared Object, so each one that is neither null nor a
            // reference names its own class, as collection items do.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Element e = element.addElement("e");
                writeValue(e.addElement("k"), entry.getKey(), Object.class);
                writeValue(e.addElement("v"), entry.getValue(), Object.class);
            }
        } else if (cls.isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                writeValue(element.addElement("i"), Array.get(value, i), cls.getComponentType());
            }
        } else {
            writeFields(element, value);
        }
    }

    private void readFields(Element element, Object target, Function<Guid, CachedEntity> resolver) {
        for (Field field : getFields(target.getClass())) {
            Element child = element.element(field.getName());
            // A missing element means the field was null when written; primitive fields are then
            // skipped because setting null into them fails, so they keep what construction gave
            // them.
            if (child != null) {
                set(field, target, readValue(child, field.getGenericType(), resolver));
            } else if (!field.getType().isPrimitive()) {
                set(field, target, null);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object readValue(Element element, Type declared, Function<Guid, CachedEntity> resolver) {
        if (element.attribute(NULL) != null) {
            return null;
        }
        if (element.attribute(REFERENCE) != null) {
            // Guid.parseUUID is lenient, so text that is no UUID hands the resolver a null id
            // instead of failing.
            return resolver.apply(Guid.parseUUID(element.getText()));
        }
        String className = element.attributeValue(CLASS);
        Class<?> cls = className != null ? loadClass(className) : rawClass(declared);
        if (isSimple(cls) || cls.isPrimitive()) {
            return parseSimple(cls, element.getText());
        }
        if (Collection.class.isAssignableFrom(cls)) {
            Type elementType = typeArgument(declared, 0);
            // An EnumSet needs its enum class, which only the declared element type supplies;
            // every other collection comes from newCollection with no original.
            Collection<Object> collection = EnumSet.class.isAssignableFrom(cls)
                    ? (Collection) EnumSet.noneOf((Class<Enum>) rawClass(elementType))
                    : (Collection<Object>) newCollection(cls, null);
            for (Object item : element.elements("i")) {
                collection.add(readValue((Element) item, elementType, resolver));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(cls)) {
            Class<?> keyClass = rawClass(typeArgument(declared, 0));
            Map<Object, Object> map = EnumMap.class.isAssignableFrom(cls) && keyClass.isEnum()
                    ? (Map) new EnumMap(keyClass)
                    : (Map<Object, Object>) newMap(cls, null);
            for (Object e : element.elements("e")) {
                Element entry = (Element) e;
                map.put(readValue(entry.element("k"), typeArgument(declared, 0), resolver),
                        readValue(entry.element("v"), typeArgument(declared, 1), resolver));
            }
            return map;
        }
        if (cls.isArray()) {
            List<Element> items = element.elements("i");
            // The component type comes from the resolved class: an Object[] field holding a
            // String[] gets c="[Ljava.lang.String;" and is rebuilt as a String[].
            Object array = Array.newInstance(cls.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, readValue(items.get(i), cls.getComponentType(), resolver));
            }
            return array;
        }
        Object object = newInstance(cls);
        readFields(element, object, resolver);
        return object;
    }

    private static boolean isSimple(Class<?> cls) {
        // Number subclasses count only from java.* packages, BigDecimal subclasses from any
        // package, and an enum constant with a body through its enum superclass; copyValue shares
        // every such value.
        return cls == String.class || cls == Boolean.class || BigDecimal.class.isAssignableFrom(cls)
                || Number.class.isAssignableFrom(cls) && cls.getName().startsWith("java.")
                || cls == Character.class || cls == Date.class || cls == java.sql.Date.class || cls == java.sql.Timestamp.class
                || cls == Guid.class || cls == UUID.class || cls.isEnum() || cls.getSuperclass() != null && cls.getSuperclass().isEnum()
                || cls == Class.class || cls == Locale.class || cls == byte[].class || cls == LocalDate.class
                || cls == LocalDateTime.class || cls == LocalTime.class || cls == Instant.class;
    }

    private static String formatSimple(Object value) {
        if (value instanceof Date) {
            return Long.toString(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Class) {
            return ((Class<?>) value).getName();
        }
        if (value instanceof Locale) {
            return ((Locale) value).toLanguageTag();
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof BigDecimal) {
            // toPlainString avoids exponent form: 1E+3 is written as 1000, which new BigDecimal
            // reads back equal in value but with scale 0.
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parseSimple(Class<?> cls, String text) {
        if (cls == String.class) {
            return text;
        } else if (cls == Boolean.class || cls == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (cls == Integer.class || cls == int.class) {
            return Integer.parseInt(text);
        } else if (cls == Long.class || cls == long.class) {
            return Long.parseLong(text);
        } else if (cls == Short.class || cls == short.class) {
            return Short.parseShort(text);
        } else if (cls == Byte.class || cls == byte.class) {
            return Byte.parseByte(text);
        } else if (cls == Double.class || cls == double.class) {
            return Double.parseDouble(text);
        } else if (cls == Float.class || cls == float.class) {
            return Float.parseFloat(text);
        } else if (cls == Character.class || cls == char.class) {
            return text.charAt(0);
        } else if (cls == BigDecimal.class) {
            return new BigDecimal(text);
        } else if (cls == Decimal.class) {
            return Decimal.valueOf(new BigDecimal(text));
        } else if (cls == BigInteger.class) {
            return new BigInteger(text);
        } else if (cls == Date.class) {
            return new Date(Long.parseLong(text));
        } else if (cls == java.sql.Date.class) {
            return new java.sql.Date(Long.parseLong(text));
        } else if (cls == java.sql.Timestamp.class) {
            return new java.sql.Timestamp(Long.parseLong(text));
        } else if (cls == Guid.class) {
            return Guid.parseUUID(text);
        } else if (cls == UUID.class) {
            return UUID.fromString(text);
        } else if (cls.isEnum()) {
            return Enum.valueOf((Class<Enum>) cls, text);
        } else if (cls == Class.class) {
            return loadClass(text);
        } else if (cls == Locale.class) {
            return Locale.forLanguageTag(text);
        } else if (cls == byte[].class) {
            return Base64.getDecoder().decode(text);
        } else if (cls == LocalDate.class) {
            return LocalDate.parse(text);
        } else if (cls == LocalDateTime.class) {
            return LocalDateTime.parse(text);
        } else if (cls == LocalTime.class) {
            return LocalTime.parse(text);
        } else if (cls == Instant.class) {
            return Instant.parse(text);
        }
        throw RestoException.format("Cannot read a %s from XML", cls.getName());
    }

    /** The enum of a constant with a body, else the value's class. */
    private static Class<?> classOf(Object value) {
        // Enum.valueOf and isEnum need the enum class itself; the class of a constant with a body
        // is an anonymous subclass for which isEnum is false.
        return value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
    }

    private static boolean isBoxOf(Class<?> box, Class<?> primitive) {
        return primitive.isPrimitive() && (box == Boolean.class && primitive == boolean.class
                || box == Integer.class && primitive == int.class || box == Long.class && primitive == long.class
                || box == Double.class && primitive == double.class || box == Float.class && primitive == float.class
                || box == Short.class && primitive == short.class || box == Byte.class && primitive == byte.class
                || box == Character.class && primitive == char.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Collection<?> newCollection(Class<?> cls, @Nullable Object original) {
        // original is the collection being copied, or null when reading; an EnumSet only gets here
        // with an original, because readValue builds its own.
        if (EnumSet.class.isAssignableFrom(cls)) {
            return ((EnumSet) original).clone();
        }
        if (original instanceof TreeSet) {
            // A copied TreeSet keeps the original's comparator; a TreeSet being read has no
            // original and is built below with natural ordering.
            return new TreeSet<>(((TreeSet) original).comparator());
        }
        // Only concrete top-level java.util classes are built by reflection; a nested one such as
        // java.util.Arrays$ArrayList falls through, so a list from Arrays.asList comes back as an
        // ArrayList and an unmodifiable set as a LinkedHashSet.
        if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers()) && cls.getName().startsWith("java.util.")
                && !cls.getName().contains("$")) {
            return (Collection<?>) newInstance(cls);
        }
        if (SortedSet.class.isAssignableFrom(cls)) {
            return new TreeSet<>();
        }
        return Set.class.isAssignableFrom(cls) ? new LinkedHashSet<>() : new ArrayList<>();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<?, ?> newMap(Class<?> cls, @Nullable Object original) {
        if (EnumMap.class.isAssignableFrom(cls)) {
            // No original occurs only when reading with a non-enum key type; a LinkedHashMap then
            // takes the EnumMap's place.
            return original == null ? new LinkedHashMap<>() : new EnumMap((EnumMap) original);
        }
        if (original instanceof TreeMap) {
            return new TreeMap<>(((TreeMap) original).comparator());
        }
        if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers()) && cls.getName().startsWith("java.util.")
                && !cls.getName().contains("$")) {
            return (Map<?, ?>) newInstance(cls);
        }
        return SortedMap.class.isAssignableFrom(cls) ? new TreeMap<>() : new LinkedHashMap<>();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw RestoException.rethrow(e);
        }
    }

    private List<Field> getFields(Class<?> cls) {
        return fieldsByClass.computeIfAbsent(cls, c -> {
            List<Field> fields = new ArrayList<>();
            // Walks from the class up through its superclasses, own fields first; static and
            // transient fields are never written, read or copied, and synthetic ones, such as an
            // inner class's reference to its outer instance, are left out too.
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                            && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw RestoException.rethrow(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw RestoException.rethrow(e);
        }
    }
}
