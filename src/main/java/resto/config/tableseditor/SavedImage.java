package resto.config.tableseditor;

import javax.persistence.Table;

import resto.db.Entity;

/**
 * An image saved on the server for the front (buttons of products, plans of halls).
 */
@javax.persistence.Entity
@Table(name = "savedimage")
public class SavedImage extends Entity {

    /**
     * Mapped to the table savedimage; the class adds no fields of its own.
     */
    protected SavedImage() {
    }
}
