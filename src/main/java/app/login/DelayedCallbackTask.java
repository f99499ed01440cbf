/*
 * Runnable that delivers a stored code string to the callback of its owning NeoCoinBalanceTask;
 * the callback is read when run executes, not at construction.
 */
package app.login;

/**
 * Task2 回调结果
 */
final public class DelayedCallbackTask implements Runnable{
    public final NeoCoinBalanceTask owner;
    public final String code;

    public DelayedCallbackTask(NeoCoinBalanceTask task,final String code){
        owner = task;
        this.code=code;
    }

    @Override
    public void run() {
        owner.callback.onResult(code);
    }
}
