// Stand-in for the game backend's account endpoints: init, sign-in/up, e-mailed and image codes, MFA, binding.
package backend;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Backend.accounts;

/** Handlers run under Backend's class lock, after the envelope was opened. */
final class AccountApi {

    private AccountApi() {
    }

    /**
     * Maps each path under /v3/mini-sdk/ to its handler; fast-login answers with the caller's own
     * token, so it opens no new session, and get-refreshcode-encrypt answers through plain with a
     * fresh image code.
     */
    static void register(Map<String, Backend.Handler> r) {
        String sdk = "/v3/mini-sdk/";
        r.put(sdk + "init", AccountApi::init);
        r.put(sdk + "fast-login", c -> {
            Backend.Account a = user(c);
            // When the session is bad, user has already answered 103, so nothing more is sent.
            if (a != null) c.ok(login(a, c.s("token")));
        });
        r.put(sdk + "sign-in", AccountApi::signIn);
        r.put(sdk + "sign-up", AccountApi::signUp);
        r.put(sdk + "super-login", AccountApi::superLogin);
        r.put(sdk + "get-refreshcode-encrypt", c -> c.plain(0, "success", 0, newCaptcha(c)));
        r.put(sdk + "register-send-email-code", AccountApi::registerCode);
        r.put(sdk + "send-code", AccountApi::bindCode);
        r.put(sdk + "bind-email", AccountApi::bindEmail);
        r.put(sdk + "send-message-by-verify-login", AccountApi::mfaCode);
        r.put(sdk + "login-verify-google-authorize", AccountApi::mfaCheck);
        r.put(sdk + "bind-third-account", AccountApi::bindThird);
        r.put(sdk + "switch-third-account", AccountApi::switchThird);
    }

    /** The account whose session the request carries (account + token); else answers 103 and returns null. */
    static Backend.Account user(Exchange c) {
        Backend.Account a = accounts.get(c.s("account"));
        // The account must exist and the token must be one it was issued; an account can hold
        // several tokens at once, because each fresh login adds one.
        if (a != null && a.tokens.contains(c.s("token"))) return a;
        c.fail(103, "Login expired, please log in again", 0);
        return null;
    }

    /** A login answer in both spellings the client reads (sign-in style and init style); token null starts a session. */
    static JSONObject login(Backend.Account a, String token) throws Exception {
        // A null token creates a new one and adds it to the account's tokens, so each fresh login
        // opens another session beside the old ones; a given token is echoed back unchanged.
        if (token == null) a.tokens.add(token = Backend.token());
        // Name, token and type each appear under two keys (username and userName, accessToken and
        // token, type and userType); isBindGoogle is the number 1 when a Google id is bound, else
        // 0, and server_id is the init setting as text, "null" when it is missing.
        return new JSONObject().put("account", a.id).put("username", a.userName).put("accessToken", token)
                .put("type", String.valueOf(a.type)).put("userName", a.userName).put("token", token)
                .put("userType", String.valueOf(a.type)).put("bindEmail", a.bindEmail)
                .put("isBindGoogle", a.googleId.isEmpty() ? 0 : 1).put("server_id", String.valueOf(Backend.init.get("server_id")));
    }

    private static Backend.Account create(int type, String userName) {
        // Ids count up from the number of accounts: with 3 accounts the new id is "10000004"; they
        // stay unique only while no account is removed from the map.
        Backend.Account a = new Backend.Account(String.valueOf(10000001 + accounts.size()), type);
        a.userName = userName;
        accounts.put(a.id, a);
        return a;
    }

    private static Backend.Account guest(String deviceId) {
        // Guests are found by a scan of all accounts for type 5 with the same device id, and the
        // first match wins.
        for (Backend.Account a : accounts.values()) {
            if (a.type == 5 && a.deviceId.equals(deviceId)) return a;
        }
        // The name needs the id, so it is set after create: the first guest in an empty map
        // becomes "Guest10000001".
        Backend.Account a = create(5, "");
        a.userName = "Guest" + a.id;
        a.deviceId = deviceId;
        return a;
    }

    private static Backend.Account byGoogle(String googleId) {
        for (Backend.Account a : accounts.values()) {
            // An empty googleId never matches, so accounts without a binding can't be found
            // through an empty query.
            if (!googleId.isEmpty() && googleId.equals(a.googleId)) return a;
        }
        return null;
    }

    /** The init settings; unless neoAccountSwitch is "1", plus the login of the session the request carries, else of the device's guest. */
    static void init(Exchange c) throws Exception {
        // Copies the init settings, so the login fields added below never change Backend.init
        // itself.
        JSONObject d = new JSONObject(Backend.init);
        // When the settings name no cdn, it defaults to the backend's own base URL plus /cdn/.
        if (!d.has("cdn")) d.put("cdn", Backend.baseUrl() + "/cdn/");
        // With neoAccountSwitch "1" the answer holds only settings; any other value, or none, also
        // logs in.
        if (!"1".equals(d.optString("neoAccountSwitch"))) {
            Backend.Account a = accounts.get(c.s("account"));
            boolean session = a != null && a.tokens.contains(c.s("token"));
            // A valid account and token pair keeps its session and token; otherwise the device's
            // guest is found or made and gets a new token.
            JSONObject l = login(session ? a : guest(c.s("deviceId")), session ? c.s("token") : null);
            // Only these five login keys are copied; isBindGoogle is then added as the text "0" or
            // "1", unlike the number in sign-in answers.
            for (String k : new String[]{"account", "token", "userType", "userName", "bindEmail"}) d.put(k, l.get(k));
            d.put("isBindGoogle", String.valueOf(l.get("isBindGoogle")));
        }
        c.ok(d);
    }

    /** userType 5 = the device's guest, 2 = the Google id's account (made on first use), else e-mail + password. */
    static void signIn(Exchange c) throws Exception {
        // A missing userType reads as 0 and so takes the e-mail and password branch.
        int type = c.in.optInt("userType");
        String name = c.s("username"), device = c.s("deviceId");
        Backend.Account a;
        if (type == 5) {
            // A guest is looked up by username when one is sent, else by deviceId.
            a = guest(name.isEmpty() ? device : name);
        } else if (type == 2) {
            // The Google id is thirdOpenId, or username when thirdOpenId is empty; an unknown id
            // gets a new type 2 account named "Google" plus the id.
            String googleId = c.s("thirdOpenId").isEmpty() ? name : c.s("thirdOpenId");
            a = byGoogle(googleId);
            if (a == null) (a = create(2, "Google" + googleId)).googleId = googleId;
        } else {
            // Once this device has captchaAfterFailures failed attempts, each sign-in must also
            // pass the image code; on a miss captchaOk has already answered 127, so the handler
            // just stops.
            if (Backend.failures.getOrDefault(device, 0) >= Backend.captchaAfterFailures && !captchaOk(c, c.s("code"))) return;
            a = Backend.account(name);
            // Accounts with an empty password, such as guests and Google accounts, can never pass
            // this branch.
            if (a == null || a.password.isEmpty() || !a.password.equals(c.s("password"))) {
                // Each failure, an unknown account included, adds one to the device's count; a
                // success below clears it.
                Backend.failures.merge(device, 1, Integer::sum);
                if (a == null) c.fail(110, "This account does not exist", 1);
                else c.fail(112, "Incorrect account or password", 1);
                return;
            }
            Backend.failures.remove(device);
            // With MFA on, no session is opened yet: a pending token maps to the account id, the
            // client gets googleVerify "1" with the masked address, and mfaCheck completes the
            // login.
            if (a.mfa) {
                String pending = Backend.token();
                Backend.mfaPending.put(pending, a.id);
                c.ok(new JSONObject().put("googleVerify", "1").put("googleToken", pending)
                        .put("secureEmail", mask(mailOf(a))).put("securePhone", "").put("secureMfa", "0"));
                return;
            }
        }
        // Guest and Google sign-ins need no password and always get a new session here.
        c.ok(login(a, null));
    }

    /** E-mail + password; with init's reg_verification "1" also the code e-mailed by register-send-email-code. */
    static void signUp(Exchange c) throws Exception {
        // The e-mail is lowercased first, so the stored account name and the code key are always
        // lowercase.
        String email = c.s("username").toLowerCase(), code = c.s("emailCode");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) c.fail(114, "Please enter a valid email address", 1);
        else if (Backend.account(email) != null) c.fail(111, "This account already exists", 1);
        else if (c.s("password").isEmpty()) c.fail(114, "Please enter a password", 1);
        else if ("1".equals(String.valueOf(Backend.init.get("reg_verification")))
                && (code.isEmpty() || !code.equals(Backend.emailCodes.get(email)))) c.fail(113, "Incorrect verification code", 1);
        else {
            // The code is used up on success; the new account has type 0 and uses the e-mail as
            // name, sign-in address and bound address.
            Backend.emailCodes.remove(email);
            Backend.Account a = create(0, email);
            a.email = a.bindEmail = email;
            a.password = c.s("password");
            c.ok(login(a, null));
        }
    }

    static void superLogin(Exchange c) throws Exception {
        Backend.Account a = Backend.account(c.s("username"));
        // Any existing account opens with the shared superPassword; the password is checked first,
        // so a wrong password on an unknown name answers 112, not 110.
        if (!Backend.superPassword.equals(c.s("password"))) c.fail(112, "Incorrect account or password", 1);
        else if (a == null) c.fail(110, "This account does not exist", 1);
        else c.ok(login(a, null));
    }

    // ---- image code ----
    /** Issues a 4-digit image code for the request's device: {codeUrl: Base64 PNG}. */
    private static JSONObject newCaptcha(Exchange c) throws Exception {
        // Each new code replaces the device's previous one, so only the latest image is accepted;
        // the code is also kept in Backend.lastCaptcha.
        String code = Backend.lastCaptcha = Backend.digits(4);
        Backend.captchas.put(c.s("deviceId"), code);
        return new JSONObject().put("codeUrl", png(code));
    }

    /**
     * With init's captcha_method "2" any Cloudflare token passes; otherwise the typed digits must be
     * the device's image code. A miss answers 127 with a fresh image and returns false.
     */
    private static boolean captchaOk(Exchange c, String typed) throws Exception {
        // With captcha_method "2" the typed digits are ignored and any non-empty cfToken passes.
        boolean ok = "2".equals(String.valueOf(Backend.init.get("captcha_method"))) ? !c.s("cfToken").isEmpty()
                : !typed.isEmpty() && typed.equals(Backend.captchas.get(c.s("deviceId")));
        // A passed code is removed, so each image code works once; a miss issues a fresh image in
        // the same answer.
        if (ok) Backend.captchas.remove(c.s("deviceId"));
        else c.plain(127, "Please enter the verification code", 1, newCaptcha(c));
        return ok;
    }

    /** Digits drawn as seven-segment bars (needs no fonts). */
    private static String png(String code) throws Exception {
        // One 7-bit mask per digit, indexed by the digit character minus '0'; bit s set means bar
        // s is drawn.
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // Each bar is {x, y, width, height} in pixels inside one digit's cell.
        int[][] bar = {{3, 0, 12, 3}, {14, 2, 3, 14}, {14, 18, 3, 14}, {3, 31, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {3, 16, 12, 3}};
        // 24 pixels per digit plus a 10-pixel margin: four digits give a 106 by 44 image.
        BufferedImage img = new BufferedImage(24 * code.length() + 10, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                // Digit i starts 7 + 24·i pixels across and 5 down; only the characters '0' to '9'
                // index inside seg.
                if ((seg[code.charAt(i) - '0'] >> s & 1) != 0) g.fillRect(7 + 24 * i + bar[s][0], 5 + bar[s][1], bar[s][2], bar[s][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        // The PNG bytes are sent as plain standard Base64, with no data: prefix.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- e-mailed codes ----
    private static String mailOf(Backend.Account a) {
        // The bound address wins over the sign-in address; either way it is lowercased, matching
        // how mail stores codes.
        return (a.bindEmail.isEmpty() ? a.email : a.bindEmail).toLowerCase();
    }

    private static String mask(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    /** "Sends" a 6-digit code; tests read it with Backend.emailCode. */
    private static void mail(String email) {
        // A new code overwrites any unused earlier code for the same address.
        Backend.emailCodes.put(email.toLowerCase(), Backend.digits(6));
    }

    static void registerCode(Exchange c) throws Exception {
        // The image code is checked and used up before the existing-account test, so a taken
        // address still costs the client its image code.
        if (!captchaOk(c, c.s("imageCode"))) return;
        if (Backend.account(c.s("username")) != null) {
            c.fail(111, "This account already exists", 1);
            return;
        }
        mail(c.s("username"));
        c.ok(null);
    }

    /** The e-mail may not belong to another account; answers 116 then. */
    private static boolean free(Exchange c, Backend.Account a, String email) {
        Backend.Account other = Backend.account(email);
        // An address that belongs to no account, or to the caller, counts as free, so binding
        // one's own address again passes.
        if (other == null || other == a) return true;
        c.fail(116, "This email is already bound to another account", 1);
        return false;
    }

    static void bindCode(Exchange c) throws Exception {
        Backend.Account a = user(c);
        // Checks run in order (session, image code, free address), and whichever fails has already
        // answered.
        if (a == null || !captchaOk(c, c.s("imageCode")) || !free(c, a, c.s("secureEmail"))) return;
        mail(c.s("secureEmail"));
        c.ok("The verification code has been sent", null);
    }

    /** Binds the e-mail with the code bind-code sent; a password given becomes the sign-in password. */
    static void bindEmail(Exchange c) throws Exception {
        Backend.Account a = user(c);
        // Only the e-mail is lowercased; the code must equal the one stored for that lowercase
        // address.
        String email = c.s("secureEmail").toLowerCase(), code = c.s("code");
        if (a == null || !free(c, a, email)) return;
        if (code.isEmpty() || !code.equals(Backend.emailCodes.get(email))) {
            c.fail(113, "Incorrect verification code", 1);
            return;
        }
        Backend.emailCodes.remove(email);
        a.bindEmail = email;
        // An empty password keeps the current one.
        if (!c.s("password").isEmpty()) a.password = c.s("password");
        c.ok("Bound successfully", new JSONObject().put("bindEmail", email).put("account", a.id));
    }

    /** The account an MFA step is for: by the token sign-in handed out, else by user name; else answers 119. */
    private static Backend.Account mfaUser(Exchange c) {
        // A pending googleToken from sign-in wins; without one, the account is looked up by
        // username.
        String id = Backend.mfaPending.get(c.s("googleToken"));
        Backend.Account a = id != null ? accounts.get(id) : Backend.account(c.s("username"));
        if (a == null) c.fail(119, "Verification has expired, please log in again", 1);
        return a;
    }

    static void mfaCode(Exchange c) throws Exception {
        Backend.Account a = mfaUser(c);
        // The image code must pass first; the new code goes to the bound address, or to the
        // sign-in address when none is bound.
        if (a == null || !captchaOk(c, c.s("imageCode"))) return;
        mail(mailOf(a));
        c.ok(null);
    }

    /** Any verifyType is checked against the code mfaCode e-mailed. */
    static void mfaCheck(Exchange c) throws Exception {
        Backend.Account a = mfaUser(c);
        if (a == null) return;
        String code = c.s("authCode");
        // verifyType is never read: the authCode is always compared with the e-mailed code.
        if (code.isEmpty() || !code.equals(Backend.emailCodes.get(mailOf(a)))) {
            c.fail(113, "Incorrect verification code", 1);
            return;
        }
        Backend.emailCodes.remove(mailOf(a));
        // Drops a pending token entry that maps to this account, then opens a new session.
        Backend.mfaPending.values().remove(a.id);
        c.ok(login(a, null));
    }

    // ---- third-party binding ----
    static void bindThird(Exchange c) throws Exception {
        Backend.Account a = user(c);
        if (a == null) return;
        String googleId = c.s("thirdOpenId");
        Backend.Account other = byGoogle(googleId);
        // 115 when another account holds this Google id; the client can then call
        // switch-third-account to move it.
        if (other != null && other != a) c.fail(115, "This Google account is already bound to another account. Bind it to this account instead?", 0);
        else if (!a.googleId.isEmpty() && !a.googleId.equals(googleId)) c.fail(117, "This account is already bound to another Google account", 1);
        else {
            a.googleId = googleId;
            // The answer reuses the caller's token, so no new session is opened.
            c.ok(login(a, c.s("token")));
        }
    }

    /** Moves the Google id from the account that holds it to the caller's. */
    static void switchThird(Exchange c) throws Exception {
        Backend.Account a = user(c);
        if (a == null) return;
        Backend.Account other = byGoogle(c.s("thirdOpenId"));
        // The old holder's id is cleared before the caller takes it; an empty thirdOpenId matches
        // no holder and clears the caller's binding.
        if (other != null) other.googleId = "";
        a.googleId = c.s("thirdOpenId");
        c.ok(login(a, c.s("token")));
    }
}
