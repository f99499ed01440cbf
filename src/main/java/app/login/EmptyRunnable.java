/*
 * Runnable whose run does nothing, usable wherever a no-op task is needed.
 */
package app.login;

public final class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }
}
