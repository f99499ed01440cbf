package app.login;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Merges a login response into session.initResultJson, updates the session and reports login success.
 */
public final class LoginInfoRunnable implements Runnable {
    public final boolean flagOne;
    public final boolean flagTwo;
    public final String jsonString;
    public final SdkInitializer session;

    public LoginInfoRunnable(SdkInitializer session, String jsonString, boolean flagOne, boolean flagTwo) {
        this.session = session;
        this.jsonString = jsonString;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void run() {
        // Both initResultJson and jsonString must parse as JSON; otherwise the catch only logs and
        // nothing changes.
        try {
            // Parse existing user target and new login info
            JSONObject existingUserInfo = new JSONObject(this.session.initResultJson);
            JSONObject newLoginInfo = new JSONObject(this.jsonString);
            
            // Extract account information from new login data
            String account = newLoginInfo.optString("account");
            String userName = newLoginInfo.optString("username");
            String token = newLoginInfo.optString("accessToken");
            String userType = newLoginInfo.optString("type");
            
            // Validate required fields
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                // Reached when account or accessToken is missing or empty; nothing is merged or
                // reported.
                NeoLog.e("init login failed account or token is null");
                return;
            }
            
            // Update existing user info with new data
            existingUserInfo.put("account", account);
            // Keys are renamed: username becomes userName, accessToken becomes token, and type
            // becomes userType.
            existingUserInfo.put("userName", userName);
            existingUserInfo.put("token", token);
            existingUserInfo.put("userType", userType);
            // optInt yields 0 when isBindGoogle is absent or not numeric.
            existingUserInfo.put("isBindGoogle", newLoginInfo.optInt("isBindGoogle"));
            
            // Handle optional bindEmail field
            String bindEmail = newLoginInfo.optString("bindEmail");
            // An empty bindEmail keeps any earlier value instead of clearing it.
            if (!TextUtils.isEmpty(bindEmail)) {
                existingUserInfo.put("bindEmail", bindEmail);
            }
            
            // Convert back to string and update session
            this.session.initResultJson = existingUserInfo.toString();
            
            // Convert to map and notify session
            Map userInfoMap = NeoUtils.StringToMap(this.session.initResultJson);
            this.session.onLoginInfo(userInfoMap);
            
            LoginManager.getInstance().loginSuccess(newLoginInfo, this.flagOne, this.flagTwo);
            
        } catch (Exception e) {
            NeoLog.d("init login faild:" + e.getMessage());
        }
    }

}
