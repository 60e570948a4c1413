/*
 * Describes how a modifier is bound to a choice, as a nested XML element: a modifier id, three
 * integer amounts and three flags, each with a plain getter and setter.
 */
package resto.api.v1.document.dto.product;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import resto.db.Guid;

@XmlAccessorType(XmlAccessType.NONE)
public class ChoiceBindingDto {
    /**
     * No constructor sets it, so it is null until assigned, and JAXB omits the <modifier> element
     * while it is null.
     */
    @XmlElement
    private Guid modifier;

    /**
     * The three amounts default to 0, and the setters store any int as given with no check that
     * minimum ≤ default ≤ maximum. For example, minimum 2 with maximum 1 is kept unchanged.
     */
    @XmlElement
    private int minimumAmount;

    @XmlElement
    private int maximumAmount;

    @XmlElement
    private int defaultAmount;

    /**
     * The three flags default to false and, being primitives, are always written to the XML.
     */
    @XmlElement
    private boolean hideIfDefaultAmount;

    @XmlElement
    private boolean required;

    @XmlElement
    private boolean childModifiersHaveMinMaxRestrictions;

    public Guid getModifier() {
        return modifier;
    }

    public int getMinimumAmount() {
        return minimumAmount;
    }

    public int getMaximumAmount() {
        return maximumAmount;
    }

    public int getDefaultAmount() {
        return defaultAmount;
    }

    public boolean isHideIfDefaultAmount() {
        return hideIfDefaultAmount;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isChildModifiersHaveMinMaxRestrictions() {
        return childModifiersHaveMinMaxRestrictions;
    }

    public void setModifier(Guid modifier) {
        this.modifier = modifier;
    }

    public void setMinimumAmount(int minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setMaximumAmount(int maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    public void setDefaultAmount(int defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public void setHideIfDefaultAmount(boolean hideIfDefaultAmount) {
        this.hideIfDefaultAmount = hideIfDefaultAmount;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setChildModifiersHaveMinMaxRestrictions(boolean childModifiersHaveMinMaxRestrictions) {
        this.childModifiersHaveMinMaxRestrictions = childModifiersHaveMinMaxRestrictions;
    }
}
