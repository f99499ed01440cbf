/*
 * Callback with three outcomes: finished, failed with a message, or cancelled.
 */
package app.login;

public interface PushCallback {
    void onFinish();

    void onError(String str);

    void onCancel();
}
