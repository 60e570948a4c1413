/*
 * Something identified by a code string.
 */
package resto.utils;

public interface WithCode {
    String getCode();
}
