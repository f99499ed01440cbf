/*
 * Callback that receives an integer result code and an untyped result object.
 */
package app.login;

public interface ResultCallback2 {
    void onResult(int i, Object obj);
}
