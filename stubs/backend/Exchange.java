// Stand-in for the game backend's transport: one request/answer in the SDK's AES/RSA envelope.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the form (url-encoded or multipart) into {@link #in}; when it carries "data" and a SIGN
 * header or "sign" field, opens the RSA-wrapped iv+secret with the private key and merges the
 * AES-decrypted JSON over the plain fields. Answers {code,msg,type,repeat,data}, data sealed with
 * the request's own key/iv when the code is 0.
 */
final class Exchange {
    /** PKCS#8 private key matching the public key shipped in the inner_neoconfig asset. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALYpUezvA4Q8XfB1QlSdUrrxye7ZJ22eBpUfVlNLFriubG5cRa2ZnOw2bADt1NMEge/904hVjCavvAJZ7Motk+pqxHMb1rsvgwj3B0uAR+exPCr7zu7Su1Sy6lQ9MhrcrGtDnMGs6e8wIj8t8kjrLRs7Y0L7ZA+KgVEXS4XUqE3hAgMBAAECgYARBZNuPHdrp+hvS8XC+mB8r5NbClew2o9q5969McsRvtrLBTxNmIkdWYiGHbNBdK5fqqxVlQjfpJRA8/44dkHYAV4x8MNoCd/MFERW3KpEuiPI1ueF6Oia4gFBtw2YzdTmPShSH5eeDaeMjGcWhvHFsz4XtP8l2LMUGM8HU8v2QQJBAOmqR0hy0dhw2EfbxYrsU5QmsUl960BsMhd3gE8Zk0dBswzg6SypMBhqpq3ovscbN6dsNBCTDCqt5FkmlH9TgGUCQQDHksJb8gHd2ZdZX4/y+DJyAXPmIv80u6nwYsmMzsuplASLEXzffYreoZlWlYo5ID3/J+2DXFko8SeweDVFJDnNAkAknO7QdlVVQdFR6SjZ7M/nzexHpLhg/tMWhD4RpuNB7hR9NxyyR8xmdwepBmgmUKh2zmiWFER6x4aZRYdNMCtVAkAPIz+gz8N6e2WyfsAhctgIs7mBzEfFTTK/rA6Top/qFfMeRU5OeWxOJL3HxoH8gUiSkQm//AI7S8dx6DxKKUxFAkEAgOPVI87O5qkMjZhh/tObQ5fDrjlJlYw+xe7tUQowMCFsHlG4T3hhj+L2f+minhdT0iz1XGJpnP1z3DNZHwhe5w==";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static PrivateKey privateKey;

    final HttpExchange ex;
    final String path;
    final JSONObject in = new JSONObject();
    String secret, iv, fileName = "";
    byte[] file;

    Exchange(HttpExchange ex) {
        this.ex = ex;
        this.path = ex.getRequestURI().getPath();
    }

    String s(String key) {
        return in.optString(key, "");
    }

    void read() throws Exception {
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        else form(new String(body, StandardCharsets.UTF_8));
        String sign = ex.getRequestHeaders().getFirst("SIGN");
        if (sign == null || sign.isEmpty()) sign = s("sign");
        String data = s("data");
        if (sign.isEmpty() || data.isEmpty()) return;
        try {
            if (privateKey == null) privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            String ivSecret = new String(rsa.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
            String json = new String(aes(Cipher.DECRYPT_MODE, ivSecret.substring(16, 32), ivSecret.substring(0, 16),
                    Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
            JSONObject inner = new JSONObject(json);
            for (Iterator<String> it = inner.keys(); it.hasNext(); ) {
                String k = it.next();
                in.put(k, inner.get(k));
            }
            in.remove("data");
            in.remove("sign");
            iv = ivSecret.substring(0, 16);
            secret = ivSecret.substring(16, 32);
        } catch (Exception e) {
            in.put("envelopeError", String.valueOf(e));
        }
    }

    /** True when the request came in the envelope; else answers 102 "sign error". */
    boolean sealed() {
        if (secret != null) return true;
        fail(102, "sign error", 0);
        return false;
    }

    private void form(String text) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            in.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) throws Exception {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = NAME.matcher(headers), fname = FILE.matcher(headers);
            if (!name.find()) continue;
            if (fname.find()) {
                fileName = URLDecoder.decode(fname.group(1), "UTF-8");
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                in.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private byte[] aes(int mode, String key, String ivText, byte[] bytes) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(ivText.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(bytes);
    }

    /** code 0, data sealed with the request's key (JSONObject, JSONArray or null for "{}"). */
    void ok(Object data) {
        reply(0, "success", 0, data, true);
    }

    /** code 0 with a msg the client shows. */
    void ok(String msg, Object data) {
        reply(0, msg, 0, data, true);
    }

    /** Non-zero code; with type 1 the client toasts msg. */
    void fail(int code, String msg, int type) {
        reply(code, msg, type, "", false);
    }

    /** Answer whose data goes out as it is (captcha images, client ip). */
    void plain(int code, String msg, int type, Object data) {
        reply(code, msg, type, data, false);
    }

    private void reply(int code, String msg, int type, Object data, boolean seal) {
        try {
            Object out = data == null ? "{}" : data;
            if (seal && secret != null) {
                out = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, secret, iv, out.toString().getBytes(StandardCharsets.UTF_8)));
            }
            JSONObject answer = new JSONObject().put("code", code).put("msg", msg).put("type", type).put("repeat", 0).put("data", out);
            raw(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    void raw(int status, String contentType, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception ignored) {
            // the client went away
        }
    }
}
