package resto.chain.corporation;

/**
 * The role an official employee signs documents of a legal person in.
 */
public enum OfficialEmployeeRole {
    /**
     * JurPerson's EnumMap is keyed by these roles, in this declaration order.
     */
    ACCOUNTANT,
    LEADER,
    TECHNOLOGIST,
    WORKS_MANAGER
}
