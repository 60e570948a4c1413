/*
 * Holds two IdCodeDto references as an XML-bound transfer object, one for the custom category list
 * and one for the value. It is built through the no-argument constructor and then filled by
 * setters or by unmarshalling.
 */
package resto.api.v1.document.dto.product;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;

import resto.db.ConstructorWithoutArgs;

@XmlAccessorType(XmlAccessType.NONE)
public class CustomCategoryDto {

    @XmlElement
    @NotNull
    private IdCodeDto customCategoryList = null;

    @XmlElement
    @NotNull
    private IdCodeDto customCategoryValue = null;

    /**
     * Both fields start null, so a new instance returns null from its getters until the setters
     * run.
     */
    @ConstructorWithoutArgs
    protected CustomCategoryDto() {
    }

    @NotNull
    public IdCodeDto getCustomCategoryList() {
        return customCategoryList;
    }

    @NotNull
    public IdCodeDto getCustomCategoryValue() {
        return customCategoryValue;
    }

    public void setCustomCategoryList(@NotNull IdCodeDto customCategoryList) {
        this.customCategoryList = customCategoryList;
    }

    public void setCustomCategoryValue(@NotNull IdCodeDto customCategoryValue) {
        this.customCategoryValue = customCategoryValue;
    }
}
