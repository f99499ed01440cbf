/*
 * Runnable that asks NeoUtils for the device id of the stored activity and discards the returned
 * value.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUtils;

public final class DeviceIdTask implements Runnable {
   public final Activity activity;

   public DeviceIdTask(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      NeoUtils.getDEVICE_ID(this.activity);
   }
}
