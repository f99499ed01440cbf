package com.fenlevo.minisdk;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import app.login.HttpClientUtil;
import app.login.LanguageUtil;
import app.login.SdkInitializer;

import okhttp3.Headers;

/**
 * Builds the shared header set for an SDK form request: charset and form content type first, then
 * game, operator, device, language and version fields, and a requestId read at run time.
 */
public final class QuestionnaireTask implements Runnable {


    @Override
    public final void run() {
        String userAgent = HttpClientUtil.userAgent;
        Headers.Builder headers = new Headers.Builder();
        headers.add("Accept-Charset", HttpClientUtil.charset);
        headers.add("Content-Type", "application/x-www-form-urlencoded");
        HttpClientUtil.addHeader(headers, "gameId", NeoData.getInstance().getGameId());
        HttpClientUtil.addHeader(headers, "opId", NeoData.getInstance().getOpId());
        // NeoManager must already hold a context, because the device id and the language are read
        // from it.
        HttpClientUtil.addHeader(headers, "deviceId", NeoUtils.getDEVICE_ID(NeoManager.getInstance().getContext()));
        HttpClientUtil.addHeader(headers, "LANG", LanguageUtil.getLanguage(NeoManager.getInstance().getContext()));
        HttpClientUtil.addHeader(headers, "sdkVersion", NeoData.getInstance().getSdkVersion());
        HttpClientUtil.addHeader(headers, "GAMEVERSION", SdkInitializer.getInstance().pendingSign);
        HttpClientUtil.addHeader(headers, "machineModel", NeoUtils.getDeviceName());
        HttpClientUtil.addHeader(headers, "sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        HttpClientUtil.addHeader(headers, "common", NeoUtils.getCommon());
        HttpClientUtil.addHeader(headers, "sdkVersionTime", NeoData.getInstance().getSdkVersionTime());
        HttpClientUtil.addHeader(headers, "newSDKResourceVersion", NeoData.getInstance().getNewSDKResourceVersion());
        HttpClientUtil.addHeader(headers, "requestId", NeoUtils.getRequestId());
        headers.build();
    }


}
