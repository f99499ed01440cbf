/*
 * When run, hands the callback the stored type and the string at data.codeUrl; if either key is
 * missing, the exception is swallowed and the callback is not called.
 */
package app.login;

import org.json.JSONObject;

public final class CodeUrlParser implements Runnable {
    public final JSONObject json;
    public final ResultCallback2 callback;
    public final int type;

    public CodeUrlParser(JSONObject json, ResultCallback2 callback, int type) {
        this.json = json;
        this.callback = callback;
        this.type = type;
    }

    public final void run() {
        try {
            callback.onResult(type, json.getJSONObject("data").getString("codeUrl"));
        } catch (Exception e) {
        }
    }
}
