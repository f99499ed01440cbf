/*
 * Drives the account panel that JS thirdBind opens, under Robolectric, against an in-process
 * Backend that is reset before each test. Every test first signs in as a guest in account-switch
 * mode and opens the panel through openPanelAsGuest. Buttons are then found by the class of their
 * click listener rather than by label or position. Each click waits out the SDK's one-second
 * double-click gate and then calls App.settle, so queued work is done before the assertions read
 * the backend, the clipboard, toasts or the SDK's stored bind flags.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.BindConfirmClickListener;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import demo.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** JS thirdBind opens the account panel; its buttons copy, delete, and bind an e-mail or a Google account. */
@RunWith(RobolectricTestRunner.class)
public class AccountPanelTest {

    /** The view in v's tree whose click listener is of this class. */
    private static View find(View v, Class<?> listener) {
        // Depth-first search that tests the view itself before its children, so the first match in
        // child order wins. A view without listeners is skipped before its shadow is asked for
        // one.
        if (v.hasOnClickListeners() && listener.isInstance(shadowOf(v).getOnClickListener())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        // Null when nothing in the subtree matches, so click on a missing button ends in a
        // NullPointerException rather than an assertion message.
        return null;
    }

    /** Clicks the dialog's view with this listener after the SDK's 1-s double-click gate, then settles. */
    private static void click(Dialog dialog, Class<?> listener) throws Exception {
        // 1100 ms is 100 ms past the one-second gate, which keeps consecutive clicks more than a
        // second apart; with a shorter wait the second click of a pair would be dropped by the
        // gate.
        Thread.sleep(1100);
        find(dialog.getWindow().getDecorView(), listener).performClick();
        App.settle();
    }

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    /** Starts in SDK-account mode (the mode that offers e-mail binding), plays as guest and opens the panel. */
    private static Dialog openPanelAsGuest() throws Exception {
        // With neoAccountSwitch "1", init waits for a sign-in through the SDK's login dialog, and
        // the guest click below answers that dialog.
        Backend.init.put("neoAccountSwitch", "1");
        App.start();
        // At this point the latest dialog is the login dialog that App.start left on screen.
        click(ShadowDialog.getLatestDialog(), GuestLoginClickListener.class);
        // Waits out the gate again before thirdBind, as click does before each click.
        Thread.sleep(1100);
        App.js("thirdBind", "");
        // The panel is whichever dialog thirdBind showed last.
        return ShadowDialog.getLatestDialog();
    }

    /** Google sign-in with the test's account: answers the sign-in screen the panel's Google button started. */
    private static void signInToGoogle(Activity act, Dialog panel) throws Exception {
        // Set before the button is clicked, so the sign-in screen that the button starts returns
        // this account.
        GoogleSignIn.setTestAccount("g-1", "g@example.com", "id-token");
        click(panel, BindGoogleClickListener.class);
        // (the app may also have asked for a permission meanwhile)
        ShadowActivity.IntentForResult signIn = shadowOf(act).getNextStartedActivityForResult();
        while (signIn.requestCode != 9002) signIn = shadowOf(act).getNextStartedActivityForResult();
        // Handing RESULT_OK back to the activity lets the SDK read the test account set above and
        // ask the backend to bind it.
        shadowOf(act).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        App.settle();
    }

    private static String text(String key) {
        return NeoLanguageData.getInstance().getString(key);
    }

    @Test
    public void panelCopiesDeletesAndBindsGoogleAndEmail() throws Exception {
        Dialog panel = openPanelAsGuest();
        Activity act = App.controller.get();
        // The guest's account id; the copy and delete checks below compare against it.
        String account = LoginManager.getInstance().getUserLoginInfo(act).getAccount();
        assertTrue(panel.isShowing());

        click(panel, CopyAccountClickListener.class);
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the account id as the text of the first clip item.
        assertEquals(account, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(panel, DeleteAccountClickListener.class);
        Intent delete = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, delete.getAction());
        // The delete button starts a browser view, not a dialog; its URL must contain the /delete
        // path and the account as a query parameter with & on both sides, so it sits neither first
        // nor last.
        assertTrue(delete.getDataString(), delete.getDataString().contains("/delete?") && delete.getDataString().contains("&account=" + account + "&"));

        signInToGoogle(act, panel);
        // A successful bind stores g-1 on the guest's own backend account, shows the
        // Neo_Bind_Success text of the current language, closes the panel and turns on the SDK's
        // Google flag.
        assertEquals("g-1", Backend.account(account).googleId);
        assertEquals(text("Neo_Bind_Success"), ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());
        assertTrue(NeoManager.getInstance().getBindGoogle());

        // The panel closed after the Google bind, so it is opened again for the e-mail bind.
        Thread.sleep(1100);
        App.js("thirdBind", "");
        panel = ShadowDialog.getLatestDialog();
        click(panel, BindEmailClick.class);
        // The e-mail form is reached through its static instance, not through the panel's view
        // tree.
        LoginDialogBuilder form = LoginDialogBuilder.instance;
        form.emailInput.setText("me@example.com");
        // Asking for the e-mailed code first raises an image-code dialog, answered here with the
        // backend's last captcha.
        click(panel, ClaimClickListener.class);
        ImageCodeDialog imageCode = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        imageCode.codeInput.setText(Backend.lastCaptcha());
        imageCode.okButton.performClick();
        App.settle();
        // A correct image code closes that dialog and makes the backend e-mail a code, which
        // Backend.emailCode then returns.
        assertFalse(imageCode.isShowing());
        form.passwordInput.setText("secret1");
        form.codeInput.setText(Backend.emailCode("me@example.com"));
        click(panel, BindClickListener.class);
        // The e-mail and the password both land on the same guest account rather than on a new
        // one.
        assertEquals("me@example.com", Backend.account(account).bindEmail);
        assertEquals("secret1", Backend.account(account).password);
        assertEquals("me@example.com", NeoManager.getInstance().getBindEmail());
        assertFalse(panel.isShowing());
    }

    @Test
    public void emailFormRejectsEmptyOrMalformedAddressesAndWrongCodes() throws Exception {
        Dialog panel = openPanelAsGuest();
        click(panel, BindEmailClick.class);
        LoginDialogBuilder form = LoginDialogBuilder.instance;

        click(panel, ClaimClickListener.class);
        // With the address still empty, the claim stops at the e-mail hint toast.
        assertEquals(text("Neo_UC_EMAIL_HINT"), ShadowToast.getTextOfLatestToast());
        form.emailInput.setText("me@example");
        click(panel, ClaimClickListener.class);
        // me@example is refused with the format toast, and neither refusal opens another dialog,
        // so the panel is still the latest.
        assertEquals(text("Neo_not_neEmail"), ShadowToast.getTextOfLatestToast());
        assertSame(panel, ShadowDialog.getLatestDialog());

        // A wrong image code: no mail goes out, and the dialog shows the fresh image the backend sent.
        form.emailInput.setText("me@example.com");
        click(panel, ClaimClickListener.class);
        ImageCodeDialog imageCode = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        String first = Backend.lastCaptcha();
        Drawable image = imageCode.codeImage.getDrawable();
        // Chooses an answer that cannot be the captcha: 0000, or 1111 when the captcha itself is
        // 0000.
        imageCode.codeInput.setText(first.equals("0000") ? "1111" : "0000");
        imageCode.okButton.performClick();
        App.settle();
        // A wrong image code sends no mail, so the backend holds no code for the address.
        assertNull(Backend.emailCode("me@example.com"));
        assertTrue(imageCode.isShowing());
        // The refusal brings a new image, so the drawable object changes and the input is emptied
        // for the next try.
        assertNotSame(image, imageCode.codeImage.getDrawable());
        assertEquals("", imageCode.codeInput.getText().toString());

        // A wrong e-mailed code: the backend's message, nothing bound, the form stays.
        imageCode.codeInput.setText(Backend.lastCaptcha());
        imageCode.okButton.performClick();
        App.settle();
        String sent = Backend.emailCode("me@example.com");
        form.passwordInput.setText("secret1");
        // Same trick for the six-digit e-mailed code: 000000, or 111111 when the sent code is
        // 000000.
        form.codeInput.setText(sent.equals("000000") ? "111111" : "000000");
        click(panel, BindClickListener.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incorrect verification code"));
        // No backend account is found under the e-mail, so the address was not attached to any
        // account.
        assertNull(Backend.account("me@example.com"));
        assertTrue(panel.isShowing());
    }

    @Test
    public void aGoogleBindTheBackendRefusesShowsItsMessage() throws Exception {
        Dialog panel = openPanelAsGuest();
        Activity act = App.controller.get();
        // bound to another Google account meanwhile, e.g. from another device
        Backend.account(LoginManager.getInstance().getUserLoginInfo(act).getAccount()).googleId = "g-2";

        signInToGoogle(act, panel);
        // The toast carries the backend's own refusal text, and the SDK's Google flag stays off.
        assertEquals("This account is already bound to another Google account", ShadowToast.getTextOfLatestToast());
        assertFalse(NeoManager.getInstance().getBindGoogle());
    }

    @Test
    public void googleAccountBoundElsewhereIsMovedAfterConfirming() throws Exception {
        Backend.Account other = Backend.addUser("other@example.com", "pw");
        // Another user already holds g-1, the id that signInToGoogle will present.
        other.googleId = "g-1";
        Dialog panel = openPanelAsGuest();
        Activity act = App.controller.get();
        String account = LoginManager.getInstance().getUserLoginInfo(act).getAccount();

        signInToGoogle(act, panel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Rather than binding, the SDK shows a NeoPayDialog asking for confirmation, and g-1 stays
        // with the other user until it is confirmed.
        assertTrue(confirm instanceof NeoPayDialog);
        assertTrue(((NeoPayDialog) confirm).contentText.getText().toString().startsWith("This Google account is already bound"));
        assertEquals("g-1", other.googleId);

        Thread.sleep(1100);
        find(confirm.getWindow().getDecorView(), BindConfirmClickListener.class).performClick();
        // Only due tasks run: after the switch the SDK restarts the app 300 ms later (process exit).
        for (int i = 0; i < 200 && !text("Neo_Bind_Success").equals(ShadowToast.getTextOfLatestToast()); i++) {
            // Each round runs only tasks already due on the main looper, then lets 50 ms of real
            // time pass; up to 200 rounds, about 10 s, wait for the success toast.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text("Neo_Bind_Success"), ShadowToast.getTextOfLatestToast());
        assertEquals("g-1", Backend.account(account).googleId);
        // The move leaves the other user with an empty Google id, not null.
        assertEquals("", other.googleId);
    }
}
