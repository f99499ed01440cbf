// Stand-in for the LayaAir engine: a host whose game view is a plain View; records options, lifecycle and standalone updates.
package layaair.game.Market;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

public class GameEngine implements IPlugin {
    private final Context context;
    private final Map<String, String> options = new LinkedHashMap<>();
    private IPluginRuntimeProxy proxy;
    private View view;
    private String state = "created";
    private String[] updateUrls;
    private boolean updateApplied;

    public GameEngine(Context context) {
        this.context = context;
        LayaConch5.ms_layaConche = new LayaConch5(this);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    /**
     * Nothing reads the stored options, so unlike the LayaAir engine no gameUrl is loaded or run;
     * init only makes the view and marks the state running.
     */
    @Override
    public void game_plugin_init(int threadMode) {
        view = new View(context);
        // A plain view in one colour, so that a picture of the screen shows the engine is there.
        view.setBackgroundColor(0xFF2E7D32);
        state = "running";
        System.out.println("[engine] init threadMode=" + threadMode + " options=" + options);
    }

    @Override
    public View game_plugin_get_view() {
        if (view == null) view = new View(context);
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        state = "paused";
    }

    @Override
    public void game_plugin_onResume() {
        state = "running";
    }

    @Override
    public void game_plugin_onDestory() {
        state = "destroyed";
    }

    @Override
    public synchronized void startStandaloneUpdate(String[] urls) {
        updateUrls = urls == null ? new String[0] : urls.clone();
        updateApplied = false;
        System.out.println("[engine] startStandaloneUpdate " + String.join(", ", updateUrls));
    }

    /** Called by LayaConch5.applyStandaloneUpdate. */
    public synchronized void applyStandaloneUpdate() {
        updateApplied = updateUrls != null;
        System.out.println("[engine] applyStandaloneUpdate applied=" + updateApplied);
    }

    @Override
    public synchronized Object getStandaloneUpdateStateObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("engineState", state);
            o.put("gameUrl", options.get("gameUrl"));
            o.put("started", updateUrls != null);
            o.put("urls", new JSONArray(updateUrls == null ? new String[0] : updateUrls));
            o.put("applied", updateApplied);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
