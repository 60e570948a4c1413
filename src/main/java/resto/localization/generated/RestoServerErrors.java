/*
 * Error messages for users, each a java.text.MessageFormat pattern whose {0}, {1} placeholders
 * take the arguments in order, so Role_code_already_used with "K1" and "Cashier" reads "The code
 * K1 is already used by the role Cashier".
 */
package resto.localization.generated;

/**
 * Messages of the errors the server shows to users ({@link java.text.MessageFormat} patterns).
 */
public enum RestoServerErrors {
    BadMeasureUnitDTO("The measure unit is not one {0} knows"),
    CantShrinkDatabaseInsideDbPeriod("The database can only be shrunk to a date before the period start {0}"),
    DateBeforePeriodStart("The date {0} lies before the start of the open period {1}"),
    Document_number_must_not_be_empty("The document number must not be empty"),
    Error_DateInterval_BeginningAfterEnding("The interval begins ({0}) after it ends ({1})"),
    Error_empty_parameter("The parameter {0} must be given"),
    Error_import_date_parse_with_format("Cannot read the date {0}: the format is {1}"),
    Error_parameter_must_be_empty("The parameter {0} must not be given here"),
    Role_code_already_used("The code {0} is already used by the role {1}"),
    SalesData_sessions_not_found_by_id("No session has the id {0}"),
    WaiterTeam_code_already_used("The code {0} is already used by the waiter team {1}"),
    WaiterTeam_employee_assigned_to_several_teams("The employee {0} is assigned to several waiter teams: {1}"),
    WaiterTeam_name_already_used("The name {0} is already used by the waiter team {1}"),
    WaiterTeam_name_must_not_be_empty("The waiter team name must not be empty");

    /**
     * MessageFormat treats a single quote as an escape, so a pattern that needs a literal
     * apostrophe must write it doubled.
     */
    private final String pattern;

    RestoServerErrors(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns the raw pattern with its placeholders unfilled; the caller formats it with its own
     * arguments.
     */
    public String getPattern() {
        return pattern;
    }
}
