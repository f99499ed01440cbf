/*
 * A callback that receives a single result of any object type.
 */
package app.login;

public interface ResultCallback3 {
    void onResult(Object result);
}
