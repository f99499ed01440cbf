/*
 * Each test starts from a reset fake backend, drives one feature through MiniSDK or the JS bridge,
 * then checks one of three things. These are the backend's recorded requests, the SDK singletons,
 * or the shadow's record of started activities. started pulls started intents off the activity's
 * queue until one targets the wanted class. account reads the signed-in account, which is the key
 * for the backend's account records. Tests that repeat a call sleep just over a second first,
 * because a repeat within a second is dropped as a double tap.
 */
package com.fenlevo.minisdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.SupportActivity;
import com.fenlevo.minisdk.module.login.SupportWebInterface;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.login.PrefsUtil;
import backend.Backend;
import demo.App;
import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Role data, language, review flag, support, questionnaire, share, rating and game info, each from the game's call on a started app signed in as the device's guest. */
@RunWith(RobolectricTestRunner.class)
public class SdkFeaturesTest {
    private static final String COMMON = "/v3/mini-sdk/common";

    @Before
    public void resetBackend() {
        // Backend state is static, so it is cleared before each test to keep one test's requests
        // and settings out of the next.
        Backend.reset();
    }

    /** The next activity the app started for cls (skipping others, e.g. the permission request), or null. */
    static Intent started(Activity activity, Class<?> cls) {
        // Each getNextStartedActivity call removes the intent from the shadow's queue, so intents
        // skipped here cannot be seen by later calls.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    static String account(Activity activity) {
        return LoginManager.getInstance().getUserLoginInfo(activity).getAccount();
    }

    @Test
    public void setRoleDataStoresTheRoleAndRefreshesCommon() {
        MainActivity activity = App.start();
        MiniSDK.getInstance().setRoleData("1", "S1", "role-7", "Hero", "10");
        App.settle();
        assertEquals("role-7", NeoManager.getInstance().getRoleId());
        assertEquals("Hero", NeoManager.getInstance().getRoleName());
        // The common request sent after setRoleData already carries the new roleId.
        assertEquals("role-7", Backend.lastRequest(COMMON).optString("roleId"));
        // The backend's account record for the signed-in guest stores the role too.
        assertEquals("role-7", Backend.account(account(activity)).roleId);
    }

    @Test
    public void appLanguageSwitchesTextsAndFallsBackToEnglish() throws Exception {
        App.start();
        App.js("getAppLang", "");
        // Before setAppLang is called, the language is "en".
        assertEquals("en", App.answer("getAppLang"));
        App.js("setAppLang", "pt");
        App.js("getAppLang", "");
        assertEquals("pt", App.answer("getAppLang"));
        // The language switch also swaps the SDK's text table, here to its Portuguese string.
        assertEquals("Conexão de rede fraca", NeoLanguageData.getInstance().getString("Neo_poor_network"));
        // "fr" is not in the NeoLanguage list; a second call within a second is dropped as a double tap
        Thread.sleep(1100);
        App.js("setAppLang", "fr");
        App.js("getAppLang", "");
        // The unsupported "fr" leaves the language at "en" and the English texts, not at the
        // earlier "pt".
        assertEquals("en", App.answer("getAppLang"));
        assertEquals("Poor network connection", NeoLanguageData.getInstance().getString("Neo_poor_network"));
    }

    @Test
    public void isReviewFollowsInitReviewStatus() throws Exception {
        Backend.init.put("review_status", "0");
        App.start();
        App.js("isReview", "");
        // A review_status of "0" in the init data answers "true".
        assertEquals("true", App.answer("isReview"));
    }

    @Test
    public void feedBackOpensTheSupportPageWithTheSealedQuery() throws Exception {
        MainActivity activity = App.start();
        App.js("feedBack", "");
        Intent intent = started(activity, SupportActivity.class);
        String url = intent.getStringExtra("webUrl");
        assertTrue(url, url.startsWith(Backend.baseUrl() + "/home?"));
        // the support host opens data with the key sealed in sign
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // A real HTTP request to the fake backend's /home, which decodes the sealed query and
        // records what it found.
        assertEquals(200, page.getResponseCode());
        JSONObject query = Backend.lastRequest("/home");
        assertEquals(account(activity), query.getString("account"));
        assertEquals(1, query.getInt("serverId"));
        // No envelopeError means the backend could open the sealed query.
        assertFalse(query.has("envelopeError"));

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        // The support activity loads exactly the URL from the intent's webUrl extra.
        assertEquals(url, shadowOf(support.webView).getLastLoadedUrl());
        // the page's file input: the picker's answer reaches the page
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> toPage = picked::add;
        // Simulates the page's file input; the chrome client is expected to start a GET_CONTENT
        // picker for a result.
        shadowOf(support.webView).getWebChromeClient().onShowFileChooser(support.webView, toPage, null);
        ShadowActivity.IntentForResult pick = shadowOf(support).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // Feeding the picker's result back must hand the chosen Uri to the page's callback.
        shadowOf(support).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked.get(0)[0]);
    }

    @Test
    public void questionnaireOpensWhenCommonAsksAndAnswersOnClose() throws Exception {
        MainActivity activity = App.start();
        List<Integer> calls = new ArrayList<>();
        // questionnaireLevel 0: no questionnaire, the callback hears 2
        MiniSDK.getInstance().callQuestionnaire((code, msg) -> calls.add(code));
        App.settle();
        // Code 2 comes back without any page being opened.
        assertEquals(List.of(2), calls);
        assertNull(started(activity, SupportActivity.class));

        // The backend's common response now asks for a questionnaire; the sleep keeps the second
        // call from being dropped as a double tap.
        Backend.common.put("questionnaireLevel", 1);
        Thread.sleep(1100);
        MiniSDK.getInstance().callQuestionnaire((code, msg) -> calls.add(code));
        App.settle();
        Intent intent = started(activity, SupportActivity.class);
        assertTrue(intent.getStringExtra("webUrl").startsWith(Backend.baseUrl() + "/questionnaire?"));
        SupportActivity page = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        WebView web = page.webView;
        ((SupportWebInterface) shadowOf(web).getJavascriptInterface("webview")).closewin(1);
        assertEquals(List.of(2, 1), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareSendsTextOrTheImageThroughTheFileProvider() throws Exception {
        MainActivity activity = App.start();
        App.js("share", "{shareType:1,content:'Join me',uriPath:'https://game.example/invite'}");
        // The started activity is a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The text share joins content and uriPath with a newline.
        assertEquals("Join me\nhttps://game.example/invite", text.getStringExtra(Intent.EXTRA_TEXT));

        File shot = new File(activity.getFilesDir(), "shot.png");
        // The file only has to exist; its three bytes are arbitrary.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        App.js("share", "{shareType:2,content:'',uriPath:'" + shot.getPath() + "'}");
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", image.getType());
        // The image is shared as a content URI from the FileProvider authority, with the files
        // directory mapped to "files".
        assertEquals(Uri.parse("content://com.neo.neosdk.fileProvider/files/shot.png"), image.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void userRatingReviewsThenSendsToTheStoreWithin30Days() throws Exception {
        MainActivity activity = App.start();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo playStore = new ResolveInfo();
        playStore.activityInfo = new ActivityInfo();
        playStore.activityInfo.packageName = "com.android.vending";
        playStore.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, playStore);

        // Clears activities started during startup, such as the permission request.
        shadowOf(activity).clearNextStartedActivities();
        App.js("userRating", "5");
        // The first rating only stores a preference and opens nothing.
        assertFalse(PrefsUtil.readPreference(activity, "userRating", "userRating").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        App.js("userRating", "5");
        // The second rating, made right after, opens the store.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(store.getData(), opened.getData());
        // The intent is pinned to the Play Store package rather than left to a chooser.
        assertEquals("com.android.vending", opened.getPackage());
    }

    @Test
    public void gameInfoAnswersCommonAndAdIdAnswersAdjust() throws Exception {
        App.start();
        List<String> answers = new ArrayList<>();
        StringJsonCallBack callBack = new StringJsonCallBack() {
            @Override
            public void onSuccess(String json) {
                answers.add(json);
            }

            @Override
            public void onError(int code, String errorMsg) {
                answers.add("error " + code);
            }
        };
        MiniSDK.getInstance().getGameInfo(callBack);
        App.settle();
        MiniSDK.getInstance().getAdId(callBack);
        App.settle();
        // Each request answers exactly once, in order: game info first, then the ad id.
        assertEquals(2, answers.size());
        // The game-info JSON includes the neo_coin_switch value, here "2".
        assertEquals("2", new JSONObject(answers.get(0)).optString("neo_coin_switch"));
        // The last Adjust call recorded is getAdid, and its text after the prefix equals the ad id
        // given to the callback.
        String adid = Adjust.calls.get(Adjust.calls.size() - 1);
        assertEquals("getAdid: " + answers.get(1), adid);
    }
}
