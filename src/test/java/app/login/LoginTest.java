/*
 * Runs the SDK's sign-in paths and logout against Backend under Robolectric. The paths are guest,
 * e-mail sign-up with image and e-mailed codes, password sign-in with MFA, captcha and Cloudflare
 * steps, Google, a saved token, and a test-only super login. freshLaunch clears the backend, the
 * saved user and the Google test account, then each test launches with App.start and clicks
 * through the dialogs by their visible text. assertSignedIn judges success by reading the init
 * result the game gets through JS initSDK and comparing it with both the backend account and the
 * user LoginManager saved.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.Backend;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import demo.App;
import demo.JSBridge;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebSettings;

/** Sign-in and logout: with neoAccountSwitch "1" init waits for a sign-in through the SDK's dialogs; logout forgets the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Each test is a fresh launch with the account switch on and no saved or signed-in user. */
    @Before
    public void freshLaunch() {
        Backend.reset();
        Backend.init.put("neoAccountSwitch", "1");
        SdkFlags.enabled = true;
        JSBridge.sdkResult = null;
        GoogleSignIn.setTestAccount(null, null, null);
        // Removes any saved user, so start does not try a fast login with a stored token unless
        // the test saves one itself.
        LoginManager.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    private static View find(View v, String text) {
        // Exact-text, depth-first search; the first matching TextView in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks v (or its nearest clickable parent) after the SDK's 1-s double-click gate, then settles. */
    private static void click(View v) throws Exception {
        // Keeps consecutive clicks more than a second apart, so the SDK's double-click gate does
        // not swallow one.
        Thread.sleep(1100);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        App.settle();
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void click(String text) throws Exception {
        // A text missing from the latest dialog gives null, and click then ends in a
        // NullPointerException.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Searches every dialog ever shown, not only the latest, and returns the first of this
        // type that is still showing, so a dialog opened under a later one is still found.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    /** Whether a showing dialog has a view with this text. */
    private static boolean showing(String text) {
        // Also looks past the latest dialog, so a login dialog hidden behind a newer one still
        // counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    /** The text of the latest toast, plain or with the SDK's own view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast with its own view has no plain text, so the TextViews in its tree are joined in
        // order and trimmed.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).trim();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static String text(String key) {
        return NeoLanguageData.getInstance().getString(key);
    }

    /** The init result the game gets from JS initSDK, or null while init has not succeeded. */
    private static JSONObject initResult() throws Exception {
        // JSBridge.sdkResult is set only once init reports success, so null means init is still
        // waiting, for example on a sign-in dialog.
        if (JSBridge.sdkResult == null) return null;
        App.js("initSDK", "");
        // The JS answer's data field holds a second JSON document as a string, hence the two
        // parses.
        return new JSONObject(new JSONObject(App.answer("initSDK")).getString("data"));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Init succeeded for this backend account and the SDK saved it as the signed-in user. */
    private static void assertSignedIn(Backend.Account a) throws Exception {
        JSONObject init = initResult();
        assertNotNull("init success", init);
        assertEquals(a.id, init.getString("account"));
        assertEquals(String.valueOf(a.type), init.getString("userType"));
        // The token only has to be one of the account's tokens, since each sign-in may issue a new
        // one.
        assertTrue(a.tokens.contains(init.getString("token")));
        UserInfo saved = LoginManager.getInstance().getUserLoginInfo(context());
        assertEquals(a.id, saved.getAccount());
        // The saved user must hold the very token the game was given.
        assertEquals(init.getString("token"), saved.getAccessToken());
    }

    private static void signIn(String email, String password) throws Exception {
        // The sign-in form is reached through its static instance; click on loginButton also waits
        // out the gate.
        LoginDialog2 form = LoginDialog2.instance;
        form.emailField.setText(email);
        form.passwordField.setText(password);
        click(form.loginButton);
    }

    /** Types a 6-digit code into the MFA dialog's boxes. */
    /** Opens the sign-up form, fills it in for new@example.com and asks for the e-mailed code. */
    private static EmailSignUpView signUpForm() throws Exception {
        // The agreement box is ticked before the fields are filled. The eight-character password
        // passes the form's check, while seven characters are refused in
        // inputChecksStopBeforeTheServer.
        click("Sign up");
        EmailSignUpView form = EmailSignUpView.instance;
        click(form.agreeCheckBox);
        form.emailInput.setText("new@example.com");
        form.passwordInput.setText("abc12345");
        // Asking for the code opens the image-code dialog, which each caller answers itself.
        click(form.getCodeButton);
        return form;
    }

    private static void typeCode(EmailTab tab, String code) {
        // Puts one character into each box of the code input, in order; a code longer than the row
        // of boxes makes get throw IndexOutOfBoundsException.
        for (int i = 0; i < code.length(); i++) ((EditText) tab.codeInput.inputViews.get(i)).setText(code.substring(i, i + 1));
        App.settle();
    }

    @Test
    public void guestSignsIn() throws Exception {
        App.start();
        assertNull(initResult());
        click("Play as guest");
        // The guest click created the only backend account, which the backend records with type 5.
        Backend.Account guest = Backend.accounts().get(0);
        assertEquals(5, guest.type);
        assertSignedIn(guest);
        assertFalse(showing("Play as guest"));
    }

    @Test
    public void guestSignsInWhenTheWebViewAgentIsNotAscii() throws Exception {
        // The default user agent contains é, outside ASCII, and the guest sign-in still has to
        // reach the backend and succeed.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Teléfono)");
        App.start();
        click("Play as guest");
        assertSignedIn(Backend.accounts().get(0));
    }

    @Test
    public void emailSignUpWithImageAndEmailedCodes() throws Exception {
        App.start();
        EmailSignUpView form = signUpForm();
        ImageCodeDialog image = shown(ImageCodeDialog.class);
        image.codeInput.setText(Backend.lastCaptcha());
        click(image.okButton);
        assertFalse(image.isShowing());
        // The right image code makes the backend e-mail a code; typing it and signing up creates
        // the account with the form's password and signs it in.
        form.verifyCodeInput.setText(Backend.emailCode("new@example.com"));
        click(form.signUpButton);
        Backend.Account a = Backend.account("new@example.com");
        assertEquals("abc12345", a.password);
        assertSignedIn(a);
    }

    @Test
    public void passwordSignIn() throws Exception {
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        App.start();
        click("Sign in with e-mail");
        signIn("old@example.com", "abc12345");
        assertSignedIn(a);
    }

    @Test
    public void mfaStepSignsInWithTheEmailedCode() throws Exception {
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        a.mfa = true;
        App.start();
        click("Sign in with e-mail");
        signIn("old@example.com", "abc12345");
        // With mfa set, the right password alone does not finish init; an EmailTab opens for the
        // second step.
        assertNull(initResult());
        EmailTab tab = shown(EmailTab.class);
        click(tab.startText);
        assertEquals("o***@example.com", tab.contentText.getText().toString());
        // Resending asks for the image code first; only then does the backend e-mail the code that
        // typeCode enters box by box.
        click(tab.resendButton);
        ImageCodeDialog image = shown(ImageCodeDialog.class);
        image.codeInput.setText(Backend.lastCaptcha());
        click(image.okButton);
        typeCode(tab, Backend.emailCode("old@example.com"));
        assertSignedIn(a);
    }

    @Test
    public void googleSignInWithTheTestAccount() throws Exception {
        App.start();
        GoogleSignIn.setTestAccount("g-1", "g@example.com", "id-token");
        View email = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sign in with e-mail");
        ViewGroup buttons = (ViewGroup) email.getParent();
        // The Google button is taken by position, as the sibling right after the e-mail button in
        // the same row.
        click(buttons.getChildAt(buttons.indexOfChild(email) + 1));
        Activity activity = App.controller.get();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // No request code is checked here, so the first activity started for result has to be the
        // sign-in screen.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        App.settle();
        Backend.Account a = Backend.accounts().get(0);
        // The Google sign-in created a new account that holds g-1.
        assertEquals("g-1", a.googleId);
        assertSignedIn(a);
    }

    @Test
    public void savedUserSignsInFast() throws Exception {
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        // The saved token is valid on the backend, so start signs in through fast-login without
        // the login dialog and keeps that token rather than issuing another.
        a.tokens.add("saved-token");
        UserInfo saved = new UserInfo();
        saved.setAccount(a.id);
        saved.setAccessToken("saved-token");
        saved.setType("0");
        saved.setUserName("old@example.com");
        LoginManager.getInstance().saveUserInfo(context(), saved);
        App.start();
        assertNotNull(Backend.lastRequest("/v3/mini-sdk/fast-login"));
        assertFalse(showing("Play as guest"));
        assertSignedIn(a);
        assertEquals("saved-token", initResult().getString("token"));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        App.start();
        click("Play as guest");
        assertNotNull(LoginManager.getInstance().getUserLoginInfo(context()));
        // A one-element array serves as a holder the lambda can write to.
        String[] answer = new String[1];
        Thread.sleep(1100);
        MiniSDK.getInstance().logout((code, msg) -> answer[0] = code + " " + msg);
        App.settle();
        // The callback gets code 0 with the message "logout success", and the saved user is then
        // gone.
        assertEquals("0 logout success", answer[0]);
        assertNull(LoginManager.getInstance().getUserLoginInfo(context()));
    }

    @Test
    public void expiredSavedUserGetsTheDialog() throws Exception {
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        UserInfo saved = new UserInfo();
        saved.setAccount(a.id);
        // expired-token is not among the account's tokens, so fast-login is refused: the login
        // dialog shows, init keeps waiting and the saved user is dropped.
        saved.setAccessToken("expired-token");
        saved.setType("0");
        LoginManager.getInstance().saveUserInfo(context(), saved);
        App.start();
        assertNotNull(Backend.lastRequest("/v3/mini-sdk/fast-login"));
        assertTrue(showing("Play as guest"));
        assertNull(initResult());
        assertNull(LoginManager.getInstance().getUserLoginInfo(context()));
    }

    @Test
    public void inputChecksStopBeforeTheServer() throws Exception {
        App.start();
        click("Sign in with e-mail");
        signIn("", "abc12345");
        assertEquals(text("Neo_account_null"), toast());
        signIn("old.example.com", "abc12345");
        assertEquals(text("Neo_not_neEmail"), toast());
        // An empty account and an address without @ are each refused by a toast before any sign-in
        // request reaches the backend.
        assertNull(Backend.lastRequest("/v3/mini-sdk/sign-in"));

        // back to the ways in (the panel's first child), then to sign-up
        click(((ViewGroup) LoginDialog2.instance.emailField.getParent()).getChildAt(0));
        click("Sign up");
        EmailSignUpView form = EmailSignUpView.instance;
        click(form.agreeCheckBox);
        form.emailInput.setText("new@example.com");
        form.passwordInput.setText("abc1234");
        form.verifyCodeInput.setText("123456");
        click(form.signUpButton);
        // A seven-character password is refused with the Neo_password_ditto toast before any
        // sign-up request is sent.
        assertEquals(text("Neo_password_ditto"), toast());
        assertNull(Backend.lastRequest("/v3/mini-sdk/sign-up"));
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        App.start();
        EmailSignUpView form = signUpForm();
        ImageCodeDialog image = shown(ImageCodeDialog.class);
        // Chooses an answer that cannot be right: 1111 when the captcha starts with 0, else 0000.
        image.codeInput.setText("0".equals(Backend.lastCaptcha().substring(0, 1)) ? "1111" : "0000");
        click(image.okButton);
        assertEquals("Please enter the verification code", toast());
        assertNull(Backend.emailCode("new@example.com"));
        // the refusal carries a new image, which replaces the old one
        byte[] shown = shadowOf(((BitmapDrawable) image.codeImage.getDrawable()).getBitmap()).getCreatedFromBytes();
        // The new image's bytes carry a PNG signature, whose bytes 1 to 3 are the ASCII letters
        // PNG.
        assertEquals("PNG", new String(shown, 1, 3, StandardCharsets.US_ASCII));
        image.codeInput.setText(Backend.lastCaptcha());
        click(image.okButton);
        // Same trick for the e-mailed code: 111111 when it is 000000, else 000000.
        form.verifyCodeInput.setText("000000".equals(Backend.emailCode("new@example.com")) ? "111111" : "000000");
        click(form.signUpButton);
        assertEquals("Incorrect verification code", toast());
        assertNull(Backend.account("new@example.com"));
        // After both refusals no account exists and init is still waiting.
        assertNull(initResult());
    }

    @Test
    public void wrongPasswordIsRefusedThenCaptchaIsAsked() throws Exception {
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        App.start();
        click("Sign in with e-mail");
        LoginDialog2 form = LoginDialog2.instance;
        // Backend.captchaAfterFailures wrong passwords are each refused with the backend's message
        // while the captcha field stays hidden.
        for (int i = 0; i < Backend.captchaAfterFailures; i++) {
            ShadowToast.reset();
            signIn("old@example.com", "wrong-password" + i);
            assertEquals("Incorrect account or password", toast());
            assertEquals(View.GONE, form.codeField.getVisibility());
        }
        signIn("old@example.com", "abc12345");
        // After that many failures even the right password is held back: the captcha field
        // appears, and init waits until the captcha is typed.
        assertEquals(View.VISIBLE, form.codeField.getVisibility());
        assertNull(initResult());
        form.codeField.setText(Backend.lastCaptcha());
        signIn("old@example.com", "abc12345");
        assertSignedIn(a);
    }

    @Test
    public void cloudflareStepGivesTheToken() throws Exception {
        Backend.init.put("captcha_method", "2");
        // captcha_method "2" with a failure limit of zero makes the very first sign-in go through
        // the Cloudflare page in a WebLoginDialog.
        Backend.captchaAfterFailures = 0;
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        App.start();
        click("Sign in with e-mail");
        signIn("old@example.com", "abc12345");
        WebLoginDialog web = shown(WebLoginDialog.class);
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("https://accounts.gamevendor.example/client/sdk-cloudflare?"));
        ((TurnstileBridge) shadowOf(web.webView).getJavascriptInterface("webview")).onTurnstileSuccess("cf-token");
        // onTurnstileSuccess is the bridge call the page makes; it closes the dialog, and the next
        // sign-in sends the token as cfToken.
        App.settle();
        assertFalse(web.isShowing());
        signIn("old@example.com", "abc12345");
        assertEquals("cf-token", Backend.lastRequest("/v3/mini-sdk/sign-in").getString("cfToken"));
        assertSignedIn(a);
    }

    @Test
    public void superLoginFromTheTestDialog() throws Exception {
        Backend.init.put("client_log", "1,0");
        Backend.Account a = Backend.addUser("old@example.com", "abc12345");
        App.start();
        click("Play as guest");
        // With client_log "1,0", the In Test dialog appears after the guest sign-in.
        assertTrue(showing("In Test"));
        // Clicks the button carrying this escaped label, which opens an AlertDialog whose custom
        // area holds a row with two text fields.
        click("\u8d85\u767b");
        AlertDialog form = shown(AlertDialog.class);
        ViewGroup fields = (ViewGroup) form.findViewById(android.R.id.custom);
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(0)).setText("old@example.com");
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(1)).setText(Backend.superPassword);
        // The other user's e-mail with the backend's super password switches the init result to
        // that user.
        click(form.getButton(AlertDialog.BUTTON_POSITIVE));
        JSONObject init = initResult();
        assertEquals(a.id, init.getString("account"));
        assertFalse(form.isShowing());
    }

    @Test
    public void aSecondLoadingDialogDoesNotLeaveTheFirstOnScreen() throws Exception {
        Activity act = App.start();
        ProgressUtil.getInstance().openProgressDialog(act);
        Dialog first = ShadowDialog.getLatestDialog();
        ProgressUtil.getInstance().openProgressDialog(act);
        ProgressUtil.getInstance().closeProgressDialog();
        // Opening a second loading dialog must not strand the first, so one close leaves neither
        // showing.
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordOpensTheBrowser() throws Exception {
        App.start();
        click("Forgot password?");
        Intent view = shadowOf(App.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("accounts.sdk.example", view.getData().getHost());
        // Forgot password opens an external browser on the accounts host with locate=forgot in the
        // query.
        assertEquals("forgot", view.getData().getQueryParameter("locate"));
    }
}
