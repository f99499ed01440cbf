/*
 * Assembles HTTP request headers on one okhttp Headers.Builder. Two fixed headers come first: the
 * charset from HttpClient and a form-encoded content type. Identification fields follow, each
 * handed to HttpClient.addHeader2 with the builder: game and operator ids, device id, language,
 * SDK and resource versions, game version, device model, a common value and a request id. The
 * values are read from the NeoData, NeoManager, NeoUtils and SdkInitializer singletons, so those
 * must be set up before run is called.
 */
package com.fenlevo.minisdk;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import app.login.HttpClient;
import app.login.LanguageUtil;
import app.login.SdkInitializer;

import okhttp3.Headers;

public final class QuestionnaireTask implements Runnable {


    @Override
    public final void run() {
        String userAgent = HttpClient.userAgent;
        Headers.Builder headers = new Headers.Builder();
        // The charset value comes from HttpClient's shared field rather than a literal, so it
        // matches whatever that field holds at run time.
        headers.add("Accept-Charset", HttpClient.charset);
        headers.add("Content-Type", "application/x-www-form-urlencoded");
        // Only the two fixed headers use add directly; each identification field goes through
        // addHeader2, which receives the builder, the header name and the value.
        HttpClient.addHeader2(headers, "gameId", NeoData.getInstance().getGameId());
        HttpClient.addHeader2(headers, "opId", NeoData.getInstance().getOpId());
        // Device id and language are both derived from the context held by NeoManager, so that
        // context must already be set.
        HttpClient.addHeader2(headers, "deviceId", NeoUtils.getDEVICE_ID(NeoManager.getInstance().getContext()));
        HttpClient.addHeader2(headers, "LANG", LanguageUtil.getLanguage(NeoManager.getInstance().getContext()));
        HttpClient.addHeader2(headers, "sdkVersion", NeoData.getInstance().getSdkVersion());
        HttpClient.addHeader2(headers, "GAMEVERSION", SdkInitializer.getInstance().versionCode);
        HttpClient.addHeader2(headers, "machineModel", NeoUtils.getDeviceName());
        HttpClient.addHeader2(headers, "sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        HttpClient.addHeader2(headers, "common", NeoUtils.getCommon());
        HttpClient.addHeader2(headers, "sdkVersionTime", NeoData.getInstance().getSdkVersionTime());
        HttpClient.addHeader2(headers, "newSDKResourceVersion", NeoData.getInstance().getNewSDKResourceVersion());
        HttpClient.addHeader2(headers, "requestId", NeoUtils.getRequestId());
        headers.build();
    }


}
