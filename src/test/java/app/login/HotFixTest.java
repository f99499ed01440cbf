/*
 * Tests the SDK's asset hot-fix step against files published in Backend. The first test publishes
 * four candidate files and starts the app. It then advances the main looper past the 20 s delay
 * and uses the backend's request log to check which files were fetched. Finally it checks that a
 * fetched language file overrides the shipped text. The second test calls the download callback
 * directly with a hand-built 404 response and checks that no file is written.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import com.fenlevo.minisdk.base.NeoLanguageData;
import demo.App;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asset hot-fix that runs 20 s after init. It runs once a process, so one test of the run. */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {
    @Test
    public void changedAssetIsDownloadedAndReadNextUnchangedAndExcludedAreNot() throws Exception {
        byte[] shipped;
        // Reads the shipped NeoLanguage asset so that it can be republished byte for byte.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fenlevo/NeoLanguage")) {
            shipped = in.readAllBytes();
        }
        // Only the English language file differs from what ships; the getString check after
        // setAppLang en shows it was read from the hot-fix copy.
        Backend.putHotFix("fenlevo/language/neo_en", "{\"Neo_Bind_Success\":\"Linked (hot-fixed)\"}".getBytes(StandardCharsets.UTF_8));
        // The unchanged asset has the same MD5 as the shipped one, so it must not be downloaded.
        Backend.putHotFix("fenlevo/NeoLanguage", shipped);
        Backend.putHotFix("fenlevo/language/neo_pt", "{\"Neo_Bind_Success\":\"pt\"}".getBytes(StandardCharsets.UTF_8));
        Backend.putHotFix("fenlevo/slan/extra", "x".getBytes(StandardCharsets.UTF_8));
        App.start();

        // Moves the main looper's clock 20 s ahead so the delayed hot-fix check is posted and
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        File hot = new File(CacheFileUtils.getFilesDirPath(RuntimeEnvironment.getApplication()), ".neohot/fenlevo/language/neo_en");
        // The download runs off the main thread; up to 20 settles wait for the file to appear
        // under .neohot in the app's files directory, and one more settle follows.
        for (int i = 0; i < 20 && !hot.exists(); i++) {
            App.settle();
        }
        App.settle();

        // One update check and exactly one download, of the English file only.
        assertEquals(1, Backend.requests("/v3/mini-sdk/check-hot-update").size());
        assertEquals(1, Backend.requests("/hotfix/fenlevo/language/neo_en").size());
        assertTrue("same md5 as the shipped asset", Backend.requests("/hotfix/fenlevo/NeoLanguage").isEmpty());
        assertTrue("another language's file", Backend.requests("/hotfix/fenlevo/language/neo_pt").isEmpty());
        assertTrue("fenlevo/slan/ is excluded", Backend.requests("/hotfix/fenlevo/slan/extra").isEmpty());

        App.js("setAppLang", "en");
        assertEquals("Linked (hot-fixed)", NeoLanguageData.getInstance().getString("Neo_Bind_Success"));
    }

    @Test
    public void anErrorAnswerIsNotWrittenAsTheHotFixFile() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/hotfix/fenlevo/language/neo_pt").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(404).message("Not Found")
                .body(ResponseBody.create("not found", MediaType.get("text/plain"))).build();
        // Calls the callback with a null call and a 404 answer built by hand; the pair holds the
        // request URL and the asset path relative to the assets root.
        new HotFixDownloadCallback(new StringPair(request.url().toString(), "fenlevo/language/neo_pt")).onResponse(null, response);

        // An error answer leaves no file under .neohot for that path.
        assertFalse(new File(CacheFileUtils.getFilesDirPath(RuntimeEnvironment.getApplication()), ".neohot/fenlevo/language/neo_pt").exists());
    }
}
