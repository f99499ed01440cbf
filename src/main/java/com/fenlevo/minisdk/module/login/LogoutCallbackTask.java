/*
 * Runnable that, when run, reports a successful logout to the given callback with code 0 and a
 * fixed message.
 */
package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.callback.MiniLogoutCallBack;

public final class LogoutCallbackTask implements Runnable {
  public final MiniLogoutCallBack callback;

  public LogoutCallbackTask(MiniLogoutCallBack callback) {
    this.callback = callback;
  }

	@Override
  public final void run() {
    this.callback.onLogout(0, "logout success");
  }
}
