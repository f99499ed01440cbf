/*
 * Checks that the SDK refuses to start when its config names a different package. A custom
 * Application writes an altered hot-fix copy of neoConfig, then calls the SDK's own onCreate,
 * which reads that copy. The test expects the 1901007 init error, no init request and no
 * update-state answer.
 */
package demo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import backend.Backend;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.MiniApplication;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Runs in its own JVM: the SDK reads its config once per process, in Application.onCreate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigCheckTest.OtherPackageApp.class)
public class ConfigCheckTest {

    /** An Application whose neoConfig (a hot-fix copy, which the SDK prefers) names another app's package. */
    public static class OtherPackageApp extends MiniApplication {
        @Override
        public void onCreate() {
            try {
                String shipped = NeoUtils.getAssetString(this, "neoConfig");
                // The shipped asset is filler-padded Base64: base64solu strips the filler and
                // Base64 decodes the rest into the JSON config.
                JSONObject config = new JSONObject(new String(Base64.decode(NeoUtils.base64solu(shipped), Base64.DEFAULT), "UTF-8"));
                config.put("packagename", "com.other.game");
                StringBuilder text = new StringBuilder(Base64.encodeToString(config.toString().getBytes("UTF-8"), Base64.NO_WRAP));
                // The three filler characters that NeoUtils.base64solu removes, put back where it looks.
                int i = text.length() / 2;
                // For a 1000-character text, i = 500 and i % 4 = 0. An x goes in at 0, then at
                // 488, then at 508. Each index counts in the text as it stands after the earlier
                // inserts.
                text.insert(0, 'x').insert(i - 12 - i % 4, 'x').insert(i + 8 + i % 4, 'x');
                File hot = new File(getExternalFilesDir(""), ".neohot/neoConfig");
                hot.getParentFile().mkdirs();
                try (FileWriter out = new FileWriter(hot)) {
                    out.write(text.toString());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // This runs last, so the SDK's one config read finds the file already written.
            super.onCreate();
        }
    }

    @Test
    public void aConfigForAnotherPackageStopsInitWith1901007() {
        App.start();

        assertTrue(ShadowLog.getLogsForTag("Laya").stream().anyMatch(l -> l.msg.startsWith("SdkInitError:1901007")));
        // Init stops before any request reaches Backend.
        assertNull(Backend.lastRequest("/v3/mini-sdk/init"));
        assertNull(App.answer("getStandaloneUpdateStateObject"));
    }
}
