/*
 * Something with a name, plus a function for mapping such objects to their names.
 */
package resto.utils;

import java.util.function.Function;

public interface Named {

    Function<Named, String> FUNCTION_NAME = Named::getName;

    String getName();
}
