/*
 * Copies an RGBColor's three channel values for the API. JAXB and Jackson both bind the int fields
 * directly.
 */
package resto.api.v2.entities.product.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.jetbrains.annotations.NotNull;

import resto.utils.RGBColor;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RGBColorDto {

    private int red;
    private int green;
    private int blue;

    /**
     * Public no-argument constructor for JAXB and Jackson. All channels start at 0 until the
     * fields are read in.
     */
    public RGBColorDto() {
    }

    public RGBColorDto(@NotNull RGBColor color) {
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
