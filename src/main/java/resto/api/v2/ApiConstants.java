/*
 * Shared media-type constant naming JSON with an explicit UTF-8 charset.
 */
package resto.api.v2;

public class ApiConstants {

  public static final String APPLICATION_JSON_UTF_8 = "application/json; charset=UTF-8";
}
