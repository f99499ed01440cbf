/*
 * Receives a result code together with the original data and an error message.
 */
package app.login;

public interface ResultCallback {
    void onResult(int resultCode, String originalData, String errorMessage);
}
