/*
 * Builds HotFixManager's map from asset path to MD5 once, then looks for hot-fix downloads. It
 * lists the assets under two module folders, skipping excluded paths, collects the files in the
 * .neohot folder when that folder exists, then fetches a hot-fix list and starts downloads if the
 * list is non-empty. A non-null map marks the work as done, so a run that finds the map already
 * set does nothing.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.fenlevo.minisdk.MiniSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ConfigLoader 热修复
 */
final public class ConfigLoaderTask implements Runnable{

    public final HotFixManager instance;
    public final Context context;

    public ConfigLoaderTask(HotFixManager instance, Activity activity){
        this.instance = instance;
        this.context = activity;
    }

    @Override
    public void run() {
        try {
            // The map is assigned before it is filled. After a failure partway through, it is cleared
            // so a later run scans again.
            if(instance.fileMd5Map == null){
                instance.fileMd5Map = new HashMap<>();
                //main
                final String moduleName1 = "fenlevo";
                // The cast needs listAssets to return an ArrayList at runtime; any other list type
                // throws ClassCastException, which the catch below turns into a cleared map.
                ArrayList<String> assets = (ArrayList<String>) AssetLister.listAssets(context, moduleName1);
                for(final String path: assets){
                    if(HotFixManager.isExcludedPath(path)){
                        continue;
                    }
                    final String md5 = HotFixManager.computeMd5(context,true,path);
                    instance.fileMd5Map.put(path, md5);
                }
                // A path that is listed under both modules keeps the MD5 from this second loop,
                // because put replaces the earlier value.
                final String moduleName2 = "NeoPlatform";
                //platform
                ArrayList<String> assets2 = (ArrayList<String>) AssetLister.listAssets(context, moduleName2);
                for(final String path: assets2){
                    if(HotFixManager.isExcludedPath(path)){
                        continue;
                    }
                    final String md5 = HotFixManager.computeMd5(context,true,path);
                    instance.fileMd5Map.put(path, md5);
                }
                //hotfix
                File hotFixDir = new File(CacheFileUtils.getFilesDirPath(MiniSDK.mContext), ".neohot");
                if (hotFixDir.exists()) {
                    instance.collectHotFixFiles(hotFixDir);
                }

                // Downloads are looked for only after both asset scans and the hot-fix scan
                // succeed; a null or empty list starts nothing.
                ArrayList hotFixList = instance.fetchHotFixList(context);
                if(null != hotFixList && hotFixList.size() > 0){
                    HotFixManager.startDownloads(hotFixList);
                }
            }
        }catch (Exception e){
            instance.fileMd5Map = null;
            e.printStackTrace();
        }
    }
}
