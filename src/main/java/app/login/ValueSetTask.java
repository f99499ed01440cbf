/*
 * Runnable that holds a value and passes it to target.setValue on whichever thread runs it.
 */
package app.login;

public final class ValueSetTask implements Runnable {

    public final ValueHolder target;
    public final Object value;

    public ValueSetTask(ValueHolder target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        target.setValue(value);
    }
}
