/*
 * Action that sets an empty string on the shared "finish" ValueHolder from KeyedLockPool, which
 * creates that holder on first use.
 */
package app.login;

/**
 * FinishFlag 设置结束标记
 */
final public class FinishFlagSetter implements Action {
    public FinishFlagSetter() {
    }

    @Override
    public void onAction() {
        KeyedLockPool.instance.getLock("finish").setValue("");
    }
}
