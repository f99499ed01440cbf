/*
 * Central source of server addresses: each endpoint method returns a full URL for one API path,
 * and static fields hold a production and a test base URL per service. Most endpoints pass their
 * path to UrlBuilder.buildUrl with a fresh StringBuilder. A few concatenate onto getApiBaseUrl,
 * getCommonUrl, getCustomUrl or getSupport, and three return fixed absolute addresses. The getters
 * choose between production and test fields by envState. The setters must run before any
 * concatenated URL is requested, or the result starts with the text "null".
 */
package com.fenlevo.minisdk.base;

import com.fenlevo.minisdk.module.NeoManager;

import app.login.UrlBuilder;

/**
 * url各自集中类
 */
public class NeoUrl {

    /**
     * Each buildUrl endpoint passes a new StringBuilder, so no buffer is shared between calls and
     * nothing is cached in this class.
     */
    public static String fastLogin() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/fast-login");
    }

    public static String signUp() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/sign-up");
    }

    public static String loginVerify() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/sign-in");
    }

    public static String bindEmail() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/bind-email");
    }

    public static String upgradeTransferAccount() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/upgrade-transfer-account");
    }

    public static String upgrade() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/upgrade");
    }

    public static String emailCode() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/send-code");
    }

    public static String uploadFile() {
        // Built on getApiBaseUrl instead of UrlBuilder, so this address follows envState through
        // that getter.
        return getApiBaseUrl() + "/v3/sdk/upload-log";
    }

    /**
     * This path has no /v3 prefix, yet it still goes through UrlBuilder like the API endpoints.
     */
    public static String payMentWallUrl() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/payment/gateway/index");
    }
    public static String makeupOrderList() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-makeup-order-list");
    }
    public static String initUrl() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/init");
    }


    public static String commonUrl() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/common");
    }

    public static String createOrder() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/create-order");
    }

    public static String checkHotFix() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/check-hot-update");
    }

    public static String getProduct() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-product-by-google");
    }

    public static String loginVerifyGoogleAuthorize() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/login-verify-google-authorize");
    }

    public static String sendFireBaseMessage() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/send-firebase-message");
    }

    public static String getAccountRecordList() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-account-record-list");
    }

    public static String payNotifyUrl() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/order/google-notify");
    }

    public static String getOrderInfo() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-order-info");
    }

    public static String cancelOrder() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/order/cancel-order");
    }

    public static String registerSendEmailCode() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/register-send-email-code");
    }

    public static String changeBindThird() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/switch-third-account");
    }

    public static String newBindThird() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/bind-third-account");
    }

    public static String getOrderStatus() {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/get-order-status");
    }

    public static String uploadImages() {
        // Same direct getApiBaseUrl concatenation as uploadFile.
        return getApiBaseUrl() +"/v3/guide/upload-images";
    }

    public static String videoIncentive(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/mini-video-incentive");
    }

    public static String videoNotify(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/mini-video-incentive-notify");
    }

    public static String checkReview(){
        // Also outside /v3, under /client, but built the same way.
        return UrlBuilder.buildUrl(new StringBuilder(),"/client/check-status");
    }

    public static String deductionNeoCoin(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/deduction-neo-coin");
    }

    public static String pushNeoAdEvent(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/push-ad-event");
    }

    public static String giftCode()
    {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/gift");
    }

    public static String getTimeUrl()
    {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/get-timestamp");
    }

    public static String getIPUrl()
    {
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/get-client-ip");
    }

    public static String uploadMiniS3(){
        // Fixed absolute address that ignores envState and every base URL setter; downloadMiniS3
        // below works the same way.
        return "https://app.gamestudio.example/api/upload-obj-for-mini-sdk";
    }

    public static String downloadMiniS3(){
        return "https://app.gamestudio.example/api/download-record-for-mini-sdk";
    }

    public static String logPort(){
        // Another getApiBaseUrl concatenation. In state 3 it therefore uses the test API URL with
        // "test" replaced by "preview".
        return getApiBaseUrl() +"/v3/sdk/index";
    }

    public static String getNeoCoinBalance(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-neo-coin-balance");
    }

    public static String getUserInfo(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/get-user-info");
    }

    public static String getNeoCoinOrderFlog(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/get-neo-coin-order-flog");
    }

    public static String getNeoIaa(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-ad-list");
    }

    public static String refreshCodeEncrypt(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/get-refreshcode-encrypt");
    }

    public static String getStatusUrl(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/sdk/check-update");
    }

    public static String getProductsNew(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/product-list-by-location");
    }

    public static String iaaProductList(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/iaa-product-list");
    }

    public static String getProducts(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/product-list-by-google");
    }

    public static String logIaaUrl(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/save-iaa-recharge-record");
    }

    public static String sendMessageByVerifyLogin(){
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/send-message-by-verify-login");
    }

    /**
     * Selects the environment: 1 is production, 2 is test, and 3 is preview derived from the test
     * values. Any other value falls back to production. It starts at 1, so the getters return the
     * production fields unless this value changes.
     */
    private static int envState = 1;
    private static String serverUrl;
    private static String serverUrlTest;
    private static String commonUrl;
    private static String commonUrlTest;
    private static String support;
    private static String supportTest;
    private static String apiBaseUrl;
    private static String apiBaseUrlTest;
    private static String customUrl;
    private static String customUrlTest;
    private static String mslBaseUrl;
    private static String mslBaseUrlTest;

    /**
     * Setters only store the value, with no checks. The getters read these fields on every call,
     * so a later set applies to URLs built afterwards.
     */
    public static void setSupportUrl(String url){
        support = url;
    }
    public static void setSupportTestUrl(String url){
        supportTest = url;
    }
    public static void setServerUrl(String url) {
        serverUrl = url;
    }
    public static void setCommonUrl(String url) {
        commonUrl = url;
    }
    public static void setServerTestUrl(String url) {
        serverUrlTest = url;
    }
    public static void setCommonTestUrl(String url) {
        commonUrlTest = url;
    }
    public static void setApiUrl(String urlStr) {
        apiBaseUrl = urlStr;
    }
    public static void setApiTestUrl(String urlStr) {
        apiBaseUrlTest = urlStr;
    }
    public static void setCustomUrl(String urlStr) {
        customUrl = urlStr;
    }
    public static void setCustomTestUrl(String urlStr) {
        customUrlTest = urlStr;
    }
    public static void setMslUrl(String urlStr) {
        mslBaseUrl = urlStr;
    }
    public static void setMslTestUrl(String urlStr) {
        mslBaseUrlTest = urlStr;
    }

    /**
     * Each getter switches on envState. In state 3 every "test" substring of the test value
     * becomes "preview", so "api-test" turns into "api-preview". The test setter must have been
     * called first, because replace is invoked on that field.
     */
    public static String getSupport() {
        switch (envState) {
            case 1: return support;
            case 2: return supportTest;
            case 3: return supportTest.replace("test", "preview");
        }
        return support;
    }
    /**
     * Base for uploadFile, uploadImages and logPort.
     */
    public static String getApiBaseUrl() {
        switch (envState) {
            case 1: return apiBaseUrl;
            case 2: return apiBaseUrlTest;
            case 3: return apiBaseUrlTest.replace("test", "preview");
        }
        return apiBaseUrl;
    }

    /**
     * Base for paySuccess, privacy and terms.
     */
    public static String getCommonUrl() {
        switch (envState) {
            case 1: return commonUrl;
            case 2: return commonUrlTest;
            case 3: return commonUrlTest.replace("test", "preview");
        }
        return commonUrl;
    }
    /**
     * Base for getQuestionnaire.
     */
    public static String getCustomUrl() {
        switch (envState) {
            case 1: return customUrl;
            case 2: return customUrlTest;
            case 3: return customUrlTest.replace("test", "preview");
        }
        return customUrl;
    }
    /**
     * Follows the same envState rules as the other base getters.
     */
    public static String getMslBaseUrl() {
        switch (envState) {
            case 1: return mslBaseUrl;
            case 2: return mslBaseUrlTest;
            case 3: return mslBaseUrlTest.replace("test", "preview");
        }
        return mslBaseUrl;
    }
    public static String getServerUrl() {
        switch (envState) {
            case 1: return serverUrl;
            case 2: return serverUrlTest;
            case 3: return serverUrlTest.replace("test", "preview");
        }
        return serverUrl;
    }

    /**
     * True only in state 2. Preview state 3 reports false even though it is built from the test
     * URLs.
     */
    public static boolean getIsTest() {
        return envState == 2;
    }

    public static String paySuccess() {
        // Appends the page path to the environment's common URL; a common URL of "x" gives
        // "x/success.html".
        return getCommonUrl() + "/success.html";
    }

    public static String privacy() {
        return getCommonUrl() + "/privacy";
    }

    public static String terms() {
        return getCommonUrl() + "/terms";
    }

    public static String superLoginUrl() {
        // Built through UrlBuilder like the API endpoints, unlike the page helpers around it.
        return UrlBuilder.buildUrl(new StringBuilder(),"/v3/mini-sdk/super-login");
    }

    public static String getQuestionnaire() {
        return getCustomUrl() +"/questionnaire";
    }

    public static String supportUrl() {
        // The support home page is the environment's support base plus /home.
        return getSupport() +"/home";
    }
    public static String getDaiChongNoticeUrl() {
        // Ignores envState and appends the current NeoManager language as the query value. A null
        // language yields the text "null".
        return "https://www.gamestudio.example/announcement?language=" + NeoManager.getInstance().getLanguage();
    }

}
