/*
 * Runnable that passes a stored int result to ResultCallback2.onResult with an empty message, so
 * that the call can be posted to another thread.
 */
package app.login;

/**
 * 回调结果码
 */
final public class CallbackRunnable3 implements Runnable{
    public final ResultCallback2 callback;
    public final int result;

    public CallbackRunnable3(ResultCallback2 callback,int result){
        this.callback=callback;
        this.result=result;
    }

    @Override
    public void run() {
        callback.onResult(result, "");
    }
}
