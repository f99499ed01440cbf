package app.login;

/**
 * 成功回调接口
 */
public interface SuccessCallback {
    /**
     * Single-method callback that receives the result string.
     */
    public void onSuccess(String result);

    /**
     * Receives the reason when no result can be given.
     */
    public void onFail(String reason);
}
