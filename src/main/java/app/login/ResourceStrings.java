/*
 * Looks up a string resource by name in the context's own package. An unknown name or any other
 * failure is logged and yields an empty string.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public abstract class ResourceStrings {
   public static String getResourceString(Context context, String name) {
      try {
         return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
      } catch (Exception e) {
         NeoLog.d("getString", "getString error", "resourceName=" + name + " type=" + "string");
         return "";
      }
   }
}
