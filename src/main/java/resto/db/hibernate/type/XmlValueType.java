package resto.db.hibernate.type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.hibernate.usertype.ParameterizedType;

import resto.RestoException;
import resto.core.RestoServiceLocator;
import resto.db.EntityManager;
import resto.db.XMLConverter;
import resto.utils.XmlUtil;

/**
 * Maps a value (an object, a collection, a map) to a text column holding it as {@link XMLConverter} writes it;
 * cached entities in it are kept as their ids. The parameter class names the declared class of the value. Values are
 * replaced, not changed in place, as with ids.
 */
public class XmlValueType extends GuidType implements ParameterizedType {

    /**
     * Name of the root element of every value written.
     */
    private static final String ELEMENT = "v";

    /**
     * Stays Object until the class parameter of the mapping is set.
     */
    private Class<?> declared = Object.class;

    @Override
    public void setParameterValues(Properties parameters) {
        try {
            // The class parameter is required: a missing name or an unknown class fails when the
            // mapping is set up.
            declared = Class.forName(parameters.getProperty("class"));
        } catch (ClassNotFoundException e) {
            throw RestoException.rethrow(e);
        }
    }

    @Override
    public int[] sqlTypes() {
        // Text overrides the inherited uuid column. The inherited equals, deepCopy and isMutable
        // still apply, so a value changed in place is not seen as changed.
        return new int[]{Types.VARCHAR};
    }

    @Override
    public Class<?> returnedClass() {
        return declared;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        String xml = rs.getString(names[0]);
        // Ids in the XML always resolve through the entity manager, even in a load-all session.
        return xml == null ? null : XMLConverter.INSTANCE.fromElement(XmlUtil.parseXml(xml).getRootElement(), declared,
                RestoServiceLocator.get(EntityManager.class)::get);
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        st.setString(index, value == null ? null : XMLConverter.INSTANCE.toElement(ELEMENT, value).asXML());
    }
}
