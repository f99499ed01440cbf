/*
 * Finds a view under parent by its resource name, resolving the id through ResUtil for the given
 * context.
 */
package app.login;

import android.content.Context;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public abstract class ViewFinder {
    public static <T extends View> T findViewByName(Context context, String name, View parent) {
        return parent.findViewById(ResUtil.getInstance(context).getViewId(name));
    }
}
