/*
 * Receives a failure as a message and a code, both strings.
 */
package callbacks;

public interface ErrorCallback {

    void onError(String message, String code);
}
