/*
 * Groups the excise marks under one Form B. The registration id is fixed at construction, while
 * the marks list starts empty and is filled through getMarks.
 */
package resto.external.egais.model.markinfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resto.db.Entity;
import resto.db.Guid;

/**
 * Excise marks under a Form B.
 */
public class EgaisMarkItem extends Entity {

    @NotNull
    private String informF2RegId;
    /**
     * getMarks returns this very list; nothing here checks for duplicate marks.
     */
    private List<String> marks = new ArrayList<>();

    public EgaisMarkItem(@NotNull Guid id, @NotNull String informF2RegId) {
        super(id);
        this.informF2RegId = informF2RegId;
    }

    @NotNull
    public String getInformF2RegId() {
        return informF2RegId;
    }

    @NotNull
    public List<String> getMarks() {
        return marks;
    }
}
