/*
 * Clears the value held under the "NEOB" key in the shared lock pool.
 */
package app.login;

public final class ClearStoredAccount implements Action {
    @Override
    public void onAction() {
        KeyedLockPool.instance.getLock("NEOB").setValue("");
    }
}
