/*
 * Holds the id of a saved image, fixed at construction; the private no-argument constructor leaves
 * it null.
 */
package resto.back.images;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;

/**
 * A reference to a saved image.
 */
public class SavedImageInfo {

    private Guid imageId;

    private SavedImageInfo() {
    }

    public SavedImageInfo(@NotNull Guid imageId) {
        this.imageId = imageId;
    }

    @NotNull
    public Guid getImageId() {
        return imageId;
    }
}
