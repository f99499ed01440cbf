/*
 * Clears the value held under the "BIND" key lock whenever the action fires.
 */
package app.login;

public final class BindValueResetTask implements Action {
   @Override
   public final void onAction() {
      KeyedLockPool.instance.getLock("BIND").setValue("");
   }
}
