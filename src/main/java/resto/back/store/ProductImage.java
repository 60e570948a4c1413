/*
 * Holds one image of a product with its kind (front or web) and the start and end dates of its
 * period; it only receives values through setters and exposes none back.
 */
package resto.back.store;

import java.util.Date;

import resto.back.images.SavedImageInfo;

/**
 * An image of a product, shown in its period.
 */
public class ProductImage {

    private ProductImageType type;
    private Date dateStart;
    private Date dateEnd;
    private SavedImageInfo image;

    public void setType(ProductImageType type) {
        this.type = type;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setImage(SavedImageInfo image) {
        this.image = image;
    }
}
