/*
 * Walks the asset tree depth-first and returns the path of each leaf entry, built by joining
 * folder and entry names with slashes.
 */
package app.login;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AssetLister {
    // Recursively collects the paths of all asset files below the given folder.
    public static ArrayList listAssets(Context context, String path) {
        ArrayList arrayList = new ArrayList();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(path);
            if (names != null) {
                for (String name : names) {
                    String childPath = path + "/" + name;
                    // AssetManager.list returns an empty array for a file, so an entry with no
                    // children is kept as a leaf; e.g. path "fonts" with child "a.ttf" adds
                    // "fonts/a.ttf". An empty folder is added the same way.
                    if (assets.list(childPath).length == 0) {
                        arrayList.add(childPath);
                    } else {
                        arrayList.addAll(listAssets(context, childPath));
                    }
                }
            }
        } catch (IOException e) {
            // An IOException stops the scan at this level, and the paths gathered so far are still
            // returned.
            e.printStackTrace();
        }
        return arrayList;
    }
}
