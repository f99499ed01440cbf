/*
 * Holds HTTP settings (charset, connect and socket timeouts, optional proxy) and request helpers.
 * The public post methods forward to HttpClient: doPost goes to postWithToast, and dataPost goes
 * to postSync with the params and the suffix string. setHeader sets one header on a connection.
 * buildGetUrl builds a query URL, and openConnection opens a connection, through a proxy when one
 * is set.
 */
package com.fenlevo.minisdk.base.http;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import app.login.HttpClient;

/**
 * 简介：http请求相关的结果类
 */
public class HttpResult {
    private  String charset = "utf-8";
    private Integer Timeout = 5000;
    private Integer socketTimeout = 8000;

    // 代理
    private String proxyHost = null;
    private Integer proxyPort = null;

    /**
     * If setting the header throws, the key is set again with an empty value, and the error is
     * logged for every key except sign2.
     */
    public static void setHeader(HttpURLConnection conn, String key, String value) {
        try {
            NeoLog.i("setHeader", "setRequestProperty " + key, value);
            conn.setRequestProperty(key, value);
        } catch (Exception e2) {
            conn.setRequestProperty(key, "");
            if (!"sign2".equals(key)) {
                // sign2取不到会抛异常
                NeoLog.e("initHeader", "setRequestProperty " + key + " Exception", e2);
            }
        }
    }

    public String doPost(String URL, Map<String, Object> params) throws Exception {
         return HttpClient.postWithToast(URL,params);
    }

    public  String dataPost(String URL,  Map<String, ?> params, final String method,  String afterStr) throws Exception {
        return HttpClient.postSync(URL,params,afterStr);
    }

    private String buildGetUrl(String URL,  Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return URL;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(URL);
        // 记录是第几个参数
        int index = 0;
        for (String key : params.keySet()) {
            if (index == 0) {
                stringBuffer.append("?");
            } else {
                stringBuffer.append("&");
            }
            stringBuffer.append(key).append("=").append(params.get(key));
            index++;
        }
        return stringBuffer.toString();
    }
    private URLConnection openConnection(URL url) throws IOException {
        // 代理初始化
        URLConnection connection;

        // Uses the HTTP proxy only when both host and port are set; if either is null, the default
        // connection route is used.
        if (proxyHost != null && proxyPort != null) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            connection = url.openConnection(proxy);
        } else {
            connection = url.openConnection();
        }
        return connection;
    }

}
