/*
 * A list wrapper for request bodies naming products or groups. The items list starts empty, so a
 * body with no items leaves it empty rather than null. getItems returns the list itself, not a
 * copy.
 */
package resto.api.v1.document.dto.product;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

/**
 * A list of products or groups, each by id or, without one, by article.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IdListDto {

    /**
     * In XML this is the repeated items element; in JSON it is an array that Jackson reads through
     * field access.
     */
    @XmlElement
    private List<IdCodeDto> items = new ArrayList<>();

    @NotNull
    public List<IdCodeDto> getItems() {
        return items;
    }
}
