// Stand-in for the game backend's other endpoints: time, client ip, logs, pushes, hot-fix, saved data, web pages.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Handlers run under Backend's class lock, after the envelope was opened (except time, ip, hot-fix files and pages). */
final class MiscApi {
    private static final String SDK = "/v3/mini-sdk/";

    private MiscApi() {
    }

    static void register(Map<String, Backend.Handler> r) {
        r.put("/v3/sdk/get-timestamp", c -> c.raw(200, "text/plain",
                String.valueOf(System.currentTimeMillis() / 1000 + Backend.clockOffsetSeconds).getBytes()));
        r.put("/v3/sdk/get-client-ip", c -> c.plain(0, "success", 0, new JSONObject()
                .put("client_ip", c.ex.getRemoteAddress().getAddress().getHostAddress()).put("type", 1)));
        r.put("/v3/sdk/index", c -> c.ok(null));
        r.put(SDK + "send-firebase-message", c -> {
            Backend.pushes.add(c.in);
            c.plain(0, "", 0, "");
        });
        Backend.plain.add("/v3/sdk/get-timestamp");
        Backend.plain.add("/v3/sdk/get-client-ip");
        r.put(SDK + "check-hot-update", MiscApi::hotFixList);
        r.put(SDK + "get-account-record-list", MiscApi::recordList);
        r.put("/api/upload-obj-for-mini-sdk", MiscApi::upload);
        r.put("/api/download-record-for-mini-sdk", MiscApi::download);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** {versionMd5, file:[{cdnUrl, filePath, md5}]} for the files putHotFix offered. */
    static void hotFixList(Exchange c) throws Exception {
        JSONArray files = new JSONArray();
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, byte[]> e : Backend.hotFixes.entrySet()) {
            String md5 = md5(e.getValue());
            all.append(e.getKey()).append(md5);
            files.put(new JSONObject().put("cdnUrl", Backend.baseUrl() + "/hotfix/" + e.getKey())
                    .put("filePath", "assets/" + e.getKey()).put("md5", md5));
        }
        c.ok(new JSONObject().put("versionMd5", md5(all.toString().getBytes(StandardCharsets.UTF_8))).put("file", files));
    }

    static void hotFixFile(Exchange c) {
        byte[] bytes = Backend.hotFixes.get(c.path.substring("/hotfix/".length()));
        if (bytes == null) c.raw(404, "text/plain", "not found".getBytes());
        else c.raw(200, "application/octet-stream", bytes);
    }

    /** The caller's uploads, newest first, one page: {data:[{recordId, fileName, size, createTime}], total}. */
    static void recordList(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        List<Backend.Record> mine = new ArrayList<>();
        for (Backend.Record r : Backend.records) {
            if (r.account.equals(a.id)) mine.add(0, r);
        }
        int size = Math.max(1, c.in.optInt("pageSize", 10)), from = (Math.max(1, c.in.optInt("page", 1)) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Backend.Record r = mine.get(i);
            data.put(new JSONObject().put("recordId", r.recordId).put("fileName", r.fileName)
                    .put("size", r.bytes.length).put("createTime", r.createTime).put("serverId", r.serverId));
        }
        c.ok(new JSONObject().put("data", data).put("total", mine.size()));
    }

    /** Multipart files[] with sign + data {timestamp, account, serverId, deviceId}; keeps the file for that account. */
    static void upload(Exchange c) throws Exception {
        Backend.Account a = Backend.accounts.get(c.s("account"));
        if (a == null) c.fail(103, "Login expired, please log in again", 0);
        else if (c.file == null || c.file.length == 0) c.fail(120, "No file uploaded", 0);
        else {
            Backend.Record r = new Backend.Record(Backend.records.size() + 1, a.id, c.fileName, c.s("serverId"), c.file);
            Backend.records.add(r);
            c.ok(new JSONObject().put("recordId", r.recordId));
        }
    }

    /** The record's bytes as application/octet-stream, or a JSON error. */
    static void download(Exchange c) throws Exception {
        Backend.Account a = AccountApi.user(c);
        if (a == null) return;
        for (Backend.Record r : Backend.records) {
            if (r.recordId == c.in.optInt("recordId") && r.account.equals(a.id)) {
                c.raw(200, "application/octet-stream", r.bytes);
                return;
            }
        }
        c.fail(141, "Record does not exist", 0);
    }

    /** Web pages the SDK opens (support, questionnaire, terms, Neo ad, payment wall, CDN): a plain page naming the address. */
    static void page(Exchange c) {
        String query = c.ex.getRequestURI().getRawQuery();
        StringBuilder html = new StringBuilder("<html><body><h1>").append(c.path).append("</h1><p>")
                .append(query == null ? "" : query.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        if (c.path.equals("/payment/wall")) {
            html.append("<a href=\"/payment/wall/pay?order_id=").append(c.s("order_id").replaceAll("[^A-Za-z0-9]", "")).append("\">Pay</a>");
        }
        c.raw(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
