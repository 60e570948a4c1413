/*
 * An immutable RGB triple with no range checks on its components.
 */
package resto.utils;

/**
 * A color of the user interface.
 */
public final class RGBColor {

    private final int red;
    private final int green;
    private final int blue;

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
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
