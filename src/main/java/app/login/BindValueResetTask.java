package app.login;

public final class BindValueResetTask implements Action {
   @Override
   public final void onAction() {
      GlobalHolder.instance.getItem("BIND").setValue("");
   }
}
