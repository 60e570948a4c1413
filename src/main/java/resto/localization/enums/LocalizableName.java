package resto.localization.enums;

/**
 * An enum whose constants are shown to users under a localized name.
 */
public interface LocalizableName {
}
