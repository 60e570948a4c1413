/*
 * Wraps an outer nomenclature code entity, adding its code string and the isSystem, isMarked and
 * allowSkipMarkScan flags to the base fields. These fields are read-only from Java. They are set
 * by the public constructor or, through field access, by Jackson.
 */
package resto.api.v2.entities.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import org.jetbrains.annotations.NotNull;

import resto.db.ConstructorWithoutArgs;
import resto.front.business.OuterEconomicActivityNomenclatureCode;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class OuterEanCodeDto extends EntityDto {

    private boolean isSystem;

    @NotNull
    private String outerEanCode;

    private boolean isMarked;

    private boolean allowSkipMarkScan;

    /**
     * Starts with outerEanCode null and all flags false until the fields are filled directly.
     */
    @ConstructorWithoutArgs
    private OuterEanCodeDto() {
        this.outerEanCode = null;
    }

    public OuterEanCodeDto(@NotNull OuterEconomicActivityNomenclatureCode outerEanCode) {
        // The base constructor fills id, code, name and deleted from the same entity.
        super(outerEanCode);
        this.isSystem = outerEanCode.isSystem();
        this.outerEanCode = outerEanCode.getOuterEanCode();
        this.isMarked = outerEanCode.isMarked();
        this.allowSkipMarkScan = outerEanCode.isAllowSkipMarkScan();
    }

    public boolean isSystem() {
        return isSystem;
    }

    @NotNull
    public String getOuterEanCode() {
        return outerEanCode;
    }

    public boolean isMarked() {
        return isMarked;
    }

    public boolean isAllowSkipMarkScan() {
        return allowSkipMarkScan;
    }
}
